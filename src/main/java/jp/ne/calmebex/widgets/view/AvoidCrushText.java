/*
 * Renders its text into an off-screen bitmap the size of the drawing canvas. When the parent holds
 * an ImageView with id drawer_title_image, that image receives the bitmap and this view hides
 * itself; otherwise the text is drawn normally.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;

public class AvoidCrushText extends TextView {
	
	static final String TAG = AvoidCrushText.class.getSimpleName();
	
	public AvoidCrushText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		View parent = (View)getParent();
		
		// Drawing is skipped without a parent or once gone, so after the handoff later draw passes
		// do nothing.
		if(parent == null || getVisibility() == View.GONE){
			return;
		}
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas_ = new Canvas(bitmap);
		super.onDraw(canvas_);
	
		ImageView image = (ImageView)parent.findViewById(R.id.drawer_title_image);
		if(image != null){
			image.setImageBitmap(bitmap);
			setVisibility(View.GONE);
		}else{
			super.onDraw(canvas);
		}
	}
}
