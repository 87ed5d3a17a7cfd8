/*
 * An empty view that, when the reSize attribute is set, takes its measured size from the incoming
 * size limits multiplied by Utils's horizontal and vertical rates; otherwise it measures as a
 * plain View. The rates are read once, at construction.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

public class AutoScaledSpace extends View {

	boolean reSize;
	boolean reSized = false;
	float scaledRate;
	float verticalScaledRate;
	float horizontalScaledRate;
	private static final String TAG = AutoScaledSpace.class.getSimpleName();

	public AutoScaledSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		AttributeUtils attributeUtils = new AttributeUtils(context, attrs);
		setupParams(attributeUtils);
		scaledRate = Utils.getScaledRate(context);
		verticalScaledRate = Utils.getVerticalScaledRate(context);
		horizontalScaledRate = Utils.getHorizontalScaledRate(context);
	}

	public AutoScaledSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AttributeUtils attributeUtils = new AttributeUtils(context, attrs);
		setupParams(attributeUtils);
		scaledRate = Utils.getScaledRate(context);
		verticalScaledRate = Utils.getVerticalScaledRate(context);
		horizontalScaledRate = Utils.getHorizontalScaledRate(context);
	}

	private void setupParams(AttributeUtils attrs){
		reSize = attrs.getBoolean("reSize", false);
	}
 	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
 		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 		// The normal measurement runs first and is overwritten only when reSize is set.
 		if(reSize){
		  // Spec sizes are used whatever their mode, so an unspecified spec of size 0 stays 0, and
		  // an exact width of 100 at horizontal rate 0.8 becomes 80.
		  int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * horizontalScaledRate);
		  int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * verticalScaledRate);
		  setMeasuredDimension(width, height);
 		}
	}
}
