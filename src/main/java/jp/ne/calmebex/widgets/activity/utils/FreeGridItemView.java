/*
 * Shrinks a frame's exactly sized width and height by Utils.getScaledRate times 0.9 before
 * measuring, leaving other measure modes untouched. Example: a rate of 1.0 turns an exact 200px
 * width into 180px, and the int cast drops fractions.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.utils.Utils;

public class FreeGridItemView extends FrameLayout {

	public FreeGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float rate = Utils.getScaledRate(getContext()) * +0.9f;
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * rate), MeasureSpec.EXACTLY) : widthMeasureSpec;
		int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * rate), MeasureSpec.EXACTLY) : heightMeasureSpec;
		super.onMeasure(w, h);
	}
}
