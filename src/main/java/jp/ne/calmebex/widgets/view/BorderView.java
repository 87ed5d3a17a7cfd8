/*
 * Measures a plain view used as a divider line whose thickness is scaled by Utils.getScaledRate.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

public class BorderView extends View {
	static final int HORIZONTAL = 0;
	static final int VERTICAL = 1;
	
	float borderWeight = 1.0f;
	int borderDirection = HORIZONTAL;

	int layout_width;
	int layout_height;
	
	public BorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AttributeUtils attributeUtils = new AttributeUtils(context, attrs);
		// The direction comes from the borderDirection attribute and defaults to HORIZONTAL.
		borderDirection = attributeUtils.getInt("borderDirection", HORIZONTAL);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 0;
		int desiredHeight = 0;
		
		// Only exact specs keep their size; AT_MOST and UNSPECIFIED give 0 on that axis.
		switch(MeasureSpec.getMode(widthMeasureSpec)){
		case MeasureSpec.EXACTLY:
			desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			desiredWidth = 0;
			break;
		}
		
		switch(MeasureSpec.getMode(heightMeasureSpec)){
		case MeasureSpec.EXACTLY:
			desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			desiredHeight = 0;
			break;
		}
		
		float scaledRate = Utils.getScaledRate(getContext());
		
		// Only the thickness axis is scaled: height for HORIZONTAL, width for VERTICAL. For
		// example, an exact 2px height with rate 1.5 becomes 3px, because the compound assignment
		// truncates the float product back to int.
		switch (borderDirection) {
		case HORIZONTAL:
			desiredHeight *= scaledRate;
			break;
		case VERTICAL:
			desiredWidth *= scaledRate;
			break;
		}
				
		setMeasuredDimension(desiredWidth, desiredHeight);
	}
}
