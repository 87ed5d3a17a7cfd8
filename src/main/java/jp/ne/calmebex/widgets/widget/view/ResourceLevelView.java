/*
 * An ImageView that shows a level from 0 to 100 by covering the missing part of its image with a
 * pie-shaped arc. onDraw draws the image first and then calls drawShape, which subclasses replace.
 * When an image is set the arc clears those pixels; otherwise it paints solid. setLevel only
 * stores the value, so a redraw must be requested separately.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResourceLevelView extends ImageView {
	static final String TAG = ResourceLevelView.class.getSimpleName();

	@SuppressWarnings("unused")
	public ResourceLevelView(Context context) {
		super(context);
		// Drawing goes to a software layer, so the CLEAR mode used in drawShape erases this view's
		// pixels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@SuppressWarnings("unused")
	public ResourceLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@SuppressWarnings("unused")
	public ResourceLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private int mLevel = 0;
    /**
     * In Android's clockwise angles, 90 degrees is the bottom of the circle.
     */
    private int mStartAngle = 90;
    private boolean mReverseSweep = false;

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Drawable d = getDrawable();
		if (d != null) {
			drawShape(canvas, PorterDuff.Mode.CLEAR);
		}
		else {
			drawShape(canvas, PorterDuff.Mode.SRC);
		}
	}

	protected void drawShape(Canvas canvas, PorterDuff.Mode mode) {
		// At a full level there is nothing to cover, so no arc is drawn.
		if (mLevel != 100) {
			int sweep = getSweepAngle();
			ShapeDrawable shape = new ShapeDrawable(new ArcShape(mStartAngle, sweep));
			int X = canvas.getWidth()/2;
			int Y = canvas.getHeight()/2;
			// Bounds form a square of half-side R around the centre, larger than the view, so the
			// arc reaches every corner.
			int R = Math.max(canvas.getWidth(), canvas.getHeight());
			shape.getPaint().setAntiAlias(true);
			shape.getPaint().setXfermode(new PorterDuffXfermode(mode));
			shape.setBounds(X-R, Y-R, X+R, Y+R);
			shape.draw(canvas);
		}
	}

	protected int getSweepAngle() {
		// Level 25 gives 75*360/100 = 270, which is negated to -270 (anticlockwise) unless reverse
		// sweep is set.
		int sweepAngle = (100 - getLevel()) * 360 / 100;
		if (!getReverseSweep()) {
			sweepAngle *= -1;
		}

		return sweepAngle;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	protected int getLevel() {
		return mLevel;
	}

	protected boolean getReverseSweep() {
		return mReverseSweep;
	}
}
