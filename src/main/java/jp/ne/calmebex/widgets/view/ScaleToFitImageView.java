/*
 * Image view that scales its image to fit, centred. When the parent does not fix the height, it
 * sets the height from the measured width and the image's aspect ratio.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 画像を幅に合わせ、縦横比を保って表示するImageView
 */
public class ScaleToFitImageView extends ImageView {
	static final String TAG = ScaleToFitImageView.class.getSimpleName();

	public ScaleToFitImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public ScaleToFitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable d = getDrawable();
		// Skipped for images without an intrinsic size, such as colour drawables that report -1,
		// and when the parent fixes the height exactly.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// 幅に合わせて高さを決める
			int width = getMeasuredWidth();
			// A 400x300 image in a 200 px wide view gives 200*300/400 = 150 px, which resolveSize
			// then limits to any AT_MOST bound.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		}
	}
}
