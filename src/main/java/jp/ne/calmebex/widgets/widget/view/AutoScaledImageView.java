/*
 * A checkable image view whose measured size is its normal measured size multiplied by the uniform
 * rate from Utils, with the image stretched to fill it.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import jp.ne.calmebex.widgets.utils.Utils;

public class AutoScaledImageView extends CheckableImageView implements Checkable {

	static final String TAG = AutoScaledImageView.class.getSimpleName();
	float scaledRate = 1f;

	public AutoScaledImageView(Context context) {
		super(context);
		scaledRate = Utils.getScaledRate(context);
	}

	public AutoScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaledRate = Utils.getScaledRate(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// At rate 1.5 a 40 by 40 measurement becomes 60 by 60, and fractions are truncated.
		int w = (int)(this.getMeasuredWidth() * scaledRate);
		int h = (int)(this.getMeasuredHeight() * scaledRate);
		setMeasuredDimension(w, h);
		// FIT_XY stretches the drawable to the enlarged box without keeping its aspect ratio.
		this.setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
