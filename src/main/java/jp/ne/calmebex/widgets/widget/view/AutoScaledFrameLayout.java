/*
 * A frame layout that can scale its own padding and, optionally, its measured size by
 * device-dependent rates from Utils. Constructors read the attribute flags first, then fetch the
 * uniform, vertical and horizontal rates, then rescale the padding once. setupParams must run
 * before initPadding because it decides which rates the padding uses. When reSize is set,
 * onMeasure multiplies the incoming size limits by the uniform rate before the frame layout
 * measures its children.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Utils;

public class AutoScaledFrameLayout extends FrameLayout {

	private static final String TAG = AutoScaledFrameLayout.class.getSimpleName();
	/**
	 * reSize scales the measure specs, paddingScale scales the padding, and fixedRatioScale picks
	 * the uniform rate over the per-axis ones.
	 */
	boolean reSize;
	boolean fixedRatioScale = false;
	boolean paddingScale;
	float scaledRate;
	float verticalScaledRate;
	float horizontalScaledRate;
	int paddingTop;
	int paddingLeft;
	int paddingBottom;
	int paddingRight;

	public AutoScaledFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AttributeUtils attributeUtils = new AttributeUtils(context, attrs);
		setupParams(attributeUtils);
		scaledRate = Utils.getScaledRate(context);
		verticalScaledRate = Utils.getVerticalScaledRate(context);
		horizontalScaledRate = Utils.getHorizontalScaledRate(context);
		initPadding(scaledRate, verticalScaledRate, horizontalScaledRate);
	}

	public AutoScaledFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		AttributeUtils attributeUtils = new AttributeUtils(context, attrs);
		setupParams(attributeUtils);
		scaledRate = Utils.getScaledRate(context);
		verticalScaledRate = Utils.getVerticalScaledRate(context);
		horizontalScaledRate = Utils.getHorizontalScaledRate(context);
		initPadding(scaledRate, verticalScaledRate, horizontalScaledRate);
	}

	private void setupParams(AttributeUtils attrs){
		paddingScale = attrs.getBoolean("paddingScale", false);
		fixedRatioScale = attrs.getBoolean("fixedRatioScale",false);
		reSize = attrs.getBoolean("reSize", false);
		
		// Equal padding on all four sides is forced onto the uniform rate so it stays equal after
		// scaling; per-axis rates would make it unequal.
		if(!fixedRatioScale){
			if(isPaddingRatioFixed()){
				fixedRatioScale = true;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

		if(reSize){
			// Scaled sizes keep their original measure modes, so an EXACTLY width of 100 at rate
			// 1.5 becomes an EXACTLY width of 150.
			int width = (int)(View.MeasureSpec.getSize(widthMeasureSpec) * scaledRate);
			int height = (int)(View.MeasureSpec.getSize(heightMeasureSpec) * scaledRate);
			int mode_width = View.MeasureSpec.getMode(widthMeasureSpec);
			int mode_height = View.MeasureSpec.getMode(heightMeasureSpec);
			setMeasuredDimension(width, height);
			LogController.d(TAG, "ReSize");
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, mode_width),
					View.MeasureSpec.makeMeasureSpec(height, mode_height));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void initPadding(float scaledRate, float verticalScaledRate, float horizontalScaledRate){
		if(paddingScale){

			if(fixedRatioScale){
				// The cast truncates, so 10 pixels at rate 1.25 become 12.
				paddingBottom = (int)(getPaddingBottom() * scaledRate);
				paddingLeft = (int)(getPaddingLeft() * scaledRate);
				paddingRight = (int)(getPaddingRight() * scaledRate);
				paddingTop = (int)(getPaddingTop() * scaledRate);
			}else{
				// Top and bottom follow the vertical rate, and left and right follow the
				// horizontal one.
				paddingBottom = (int)(getPaddingBottom() * verticalScaledRate);
				paddingLeft = (int)(getPaddingLeft() * horizontalScaledRate);
				paddingRight = (int)(getPaddingRight() * horizontalScaledRate);
				paddingTop = (int)(getPaddingTop() * verticalScaledRate);
			}

			// The padding read from the layout is replaced once, at construction; later setPadding
			// calls are not rescaled by this class.
			setPadding(paddingLeft, paddingTop, paddingRight,paddingBottom);
			LogController.d(TAG, "scaledRate: " + scaledRate);
		}
	}

	/**
	 * True only when all four paddings of the view hold the same value.
	 */
	private boolean isPaddingRatioFixed(){
		boolean isFixed = false;
		if(getPaddingTop() == getPaddingBottom() &&
				getPaddingTop() == getPaddingLeft() &&
				getPaddingTop() == getPaddingRight()	
				){
			isFixed = true;
		}
		return isFixed;
	}
}
