package jp.ne.calmebex.widgets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	
	/**
	 * calclate sample size for bitmap
	 * @param reqWidth
	 * 			reqest bitmap width
	 * @param reqHeight
	 * 			reqest bitmap height
	 * @param inWidth
	 * 			input bitmap width
	 * @param inHeight
	 * 			input bitmap height
	 * @return
	 * 			sample size
	 */
	static int calcSampleSize(int reqWidth, int reqHeight, int inWidth, int inHeight) {
		// Uses the smaller of the two ratios, so the decoded image stays at least as large as
		// requested on one side. For example, 1000x600 into 200x200 gives min(5, 3) = 3. An image
		// that already fits gives 1.
		if(reqWidth < inWidth || reqHeight < inHeight) {
			return Math.min(Math.round((float)inWidth/(float)reqWidth), 
					Math.round((float)inHeight/(float)reqHeight));
		}
		return 1;
	}
	
	/**
	 * decode bitmap
	 * if set width and height the output bitmap's size will be 
	 * smaller than width and height
	 * 
	 * @param data
	 * 			bitmap data
	 * @param width
	 * 			max width
	 * @param height
	 * 			max height
	 * @return
	 */
	public static Bitmap decodeBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap ret = null;
		try {
			// The first pass reads only the size into outWidth/outHeight without allocating
			// pixels. The flag must be cleared before the real decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = calcSampleSize(width, height, opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			ret = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		catch (OutOfMemoryError e) {
			
		}
		return ret;
	}
	
	/**
	 * decode bitmap
	 * if set width and height the output bitmap's size will be 
	 * smaller than width and height
	 * 
	 * @param is
	 * 			InputStream
	 * @param width
	 * 			max width
	 * @param height
	 * 			max height
	 * @return
	 * 			decoded bitmap.
	 */
	public static Bitmap decodeBitmap(InputStream is, int width, int height) {
		Bitmap ret = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			// Bounds-only pass that fills outWidth/outHeight for the sample size. It reads the
			// stream, so the stream is buffered and reset to its start for the real decode.
			is = new BufferedInputStream(is);
			is.mark(Integer.MAX_VALUE);
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			opts.inSampleSize = calcSampleSize(width, height, opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			is.reset();
			ret = BitmapFactory.decodeStream(is, null, opts);
		}
		catch (IOException e) {
			
		}
		catch (OutOfMemoryError e) {
			
		}
		return ret;
	}
	
	/**
	 * convert bitmap.
	 * the bitmap size is set to 'width' and 'height'
	 * 
	 * @param drawable
	 * 			input drawable data.
	 * @param width
	 * 			bitmap width
	 * @param height
	 * 			bitmap height
	 * @return
	 */
	public static Bitmap convertBitmap(Drawable drawable, int width, int height) {
		Bitmap ret;
		try {
			// ARGB_4444 uses two bytes per pixel.
			ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(ret);
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			// Scales the drawable uniformly to fit and anchors it at the top-left, leaving the
			// rest transparent. For example, a 50x25 drawable into 100x100 gives a rate of min(2,
			// 4) = 2 and bounds of 100x50.
			float sizeRate = Math.min((float)width/(float)dw, (float)height/(float)dh);
			drawable.setBounds(0, 0, (int)(dw*sizeRate), (int)(dh*sizeRate));
			drawable.draw(canvas);		
		}
		catch (OutOfMemoryError e) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * set imageview's resource by bitmap
	 * 
	 * @param context
	 * @param imageView
	 * 			ImageView is to set resource
	 * @param resourceId
	 * 			resource id
	 */
	public static void setImageResource(Context context, ImageView imageView, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		
		// Decodes through the application context's resources rather than the caller's context.
		Bitmap bmp = BitmapFactory.decodeResource(
				context.getApplicationContext().getResources() , resourceId);
		
		imageView.setImageBitmap(bmp);
	}
}
