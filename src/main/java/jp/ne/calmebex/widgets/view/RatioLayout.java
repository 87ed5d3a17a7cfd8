/*
 * A FrameLayout that forces its own size to a fixed width-to-height ratio. It keeps one dimension
 * from the normal measure pass, derives the other from ratioX and ratioY, and measures again with
 * both sizes exact, so children are laid out in the corrected box.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.utils.AttributeUtils;

public class RatioLayout extends FrameLayout {
	static final String TAG = RatioLayout.class.getSimpleName();

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	float ratioX = 1.0f;
	float ratioY = 1.0f;

	/**
	 * VERTICAL keeps the measured height and derives the width; HORIZONTAL does the reverse.
	 */
	int matchDirection = VERTICAL;

	public RatioLayout(Context context) {
		super(context);
	}

	public RatioLayout(Context context, AttributeSet attr) {
		super(context, attr);

		AttributeUtils au = new AttributeUtils(context, attr);
		ratioX = au.getFloat("ratioX", 1);
		ratioY = au.getFloat("ratioY", 1);
		matchDirection = au.getInt("matchDirection", VERTICAL);
	}

	public void setRatio(float ratioX, float ratioY) {
		this.ratioX = ratioX;
		this.ratioY = ratioY;
		this.requestLayout();
		this.invalidate();
	}

	public void setMatchDirection(int direction) {
		matchDirection = direction;
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// E.g. height 300 with ratio 16:9 gives width (int)(300 * 16 / 9) = 533. Non-positive
		// ratios or an unknown direction keep the first-pass size, still applied as exact.
		if(ratioX > 0 && ratioY > 0) {
			if(matchDirection == VERTICAL) {
				width = (int)(getMeasuredHeight() * ratioX / ratioY);
			} else if (matchDirection == HORIZONTAL) {
				height = (int)(getMeasuredWidth() * ratioY / ratioX);
			}
		}

		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width , MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height , MeasureSpec.EXACTLY)
		);
	}
}
