/*
 * Draws a translucent black fill over its bounds, with translucent yellow diagonal stripes on top.
 * The stripes are sized from the bounds, so they look the same at any screen density.
 */
package jp.ne.calmebex.widgets.jar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 準備中(Under Construction)のウィジェットに重ねる背景。半透明の地に斜めの縞を描きます。
 */
public class UnderConstructionDrawable extends Drawable {
	static final String TAG = UnderConstructionDrawable.class.getSimpleName();

	static final int BACKGROUND_COLOR = Color.argb(0x80, 0x00, 0x00, 0x00);
	static final int STRIPE_COLOR = Color.argb(0x80, 0xff, 0xcc, 0x00);
	/** 縞の幅(画面密度に依存しないよう、短辺に対する比率) */
	static final float STRIPE_RATE = 0.1f;

	final Paint backgroundPaint = new Paint();
	final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UnderConstructionDrawable() {
		backgroundPaint.setColor(BACKGROUND_COLOR);
		stripePaint.setColor(STRIPE_COLOR);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		canvas.drawRect(r, backgroundPaint);

		// The stripe thickness is a tenth of the shorter side, at least 1 px: bounds of 200x120
		// give 12 px stripes, drawn every 24 px.
		float stripe = Math.max(1f, Math.min(r.width(), r.height()) * STRIPE_RATE);
		stripePaint.setStrokeWidth(stripe);
		canvas.save();
		canvas.clipRect(r);
		// 左下から右上への斜線を縞の2倍間隔で並べる
		for (float x = r.left - r.height(); x < r.right; x += stripe * 2) {
			canvas.drawLine(x, r.bottom, x + r.height(), r.top, stripePaint);
		}
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		// Scales each paint's own alpha instead of replacing it: setAlpha(255) keeps 0x80, and
		// setAlpha(128) gives 0x80*128/255 = 64.
		backgroundPaint.setAlpha(alpha * Color.alpha(BACKGROUND_COLOR) / 255);
		stripePaint.setAlpha(alpha * Color.alpha(STRIPE_COLOR) / 255);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		backgroundPaint.setColorFilter(cf);
		stripePaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
