/*
 * Builds a highlight drawable from another drawable's shape. The source's alpha is captured at its
 * size, and an eroded copy of the shape is made. The ring between the two is filled with the
 * outline colour, and the eroded interior with the glow colour at a fixed low alpha. The result is
 * a new bitmap drawable with the source's bounds; the source's own bounds are put back after
 * drawing.
 */
package jp.ne.calmebex.widgets.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * アイコンの形を縁取り・光彩で描いたDrawable(ドラッグ中の置き場所表示)を作ります。
 */
public class HolographicOutlineHelper {
	static final String TAG = HolographicOutlineHelper.class.getSimpleName();

	/** 縁取りの幅(短辺に対する比率) */
	static final int OUTLINE_DIVISOR = 16;
	/** 光彩の不透明度 */
	static final int GLOW_ALPHA = 0x60;

	/**
	 * @param src 元のDrawable
	 * @param outlineColor 縁取りの色
	 * @param glowColor 光彩の色
	 * @return 元と同じboundsを持つ縁取りDrawable
	 */
	public static Drawable create(Drawable src, int outlineColor, int glowColor) {
		Rect bounds = new Rect(src.getBounds());
		// A source that is not laid out yet uses its intrinsic size, at least 1x1, so the bitmaps
		// can still be created.
		if (bounds.isEmpty()) {
			bounds.set(0, 0, Math.max(1, src.getIntrinsicWidth()), Math.max(1, src.getIntrinsicHeight()));
		}
		int width = bounds.width();
		int height = bounds.height();
		// The outline width is a sixteenth of the shorter side, at least 1 px: a 96x64 icon gets a
		// 4 px outline.
		int stroke = Math.max(1, Math.min(width, height) / OUTLINE_DIVISOR);

		// 元の形(アルファ)を取り出す
		Bitmap shape = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shape);
		Rect oldBounds = src.copyBounds();
		src.setBounds(0, 0, width, height);
		src.draw(canvas);
		src.setBounds(oldBounds);
		Bitmap alpha = shape.extractAlpha();

		// 形を縁取りの幅だけ内側に縮めたもの(周囲に余白を付けて、外側を透明として扱う)
		Bitmap inner = Bitmap.createBitmap(width + stroke * 2, height + stroke * 2, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(inner);
		Paint paint = new Paint();
		canvas.drawBitmap(shape, stroke, stroke, paint);
		shape.recycle();
		Bitmap padded = inner.copy(Bitmap.Config.ARGB_8888, false);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// DST_IN with the copy shifted by -stroke, 0 and +stroke on each axis (nine offsets) keeps
		// only the pixels covered by every shifted copy. This shrinks the shape inward by stroke
		// pixels.
		for (int dx = -stroke; dx <= stroke; dx += stroke) {
			for (int dy = -stroke; dy <= stroke; dy += stroke) {
				canvas.drawBitmap(padded, dx, dy, paint);
			}
		}
		padded.recycle();

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(result);

		// 縁取り(形から内側を抜く)
		paint = new Paint();
		paint.setColor(outlineColor);
		canvas.drawBitmap(alpha, 0, 0, paint);
		// DST_OUT removes the eroded interior from the full shape, leaving a ring about stroke
		// pixels wide; the -stroke offset undoes the padding.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawBitmap(inner, -stroke, -stroke, paint);

		// 光彩(内側を半透明で塗る)
		paint = new Paint();
		paint.setColor(glowColor);
		paint.setAlpha(GLOW_ALPHA);
		canvas.drawBitmap(inner.extractAlpha(), -stroke, -stroke, paint);

		alpha.recycle();
		inner.recycle();

		BitmapDrawable drawable = new BitmapDrawable(null, result);
		drawable.setBounds(bounds);
		return drawable;
	}
}
