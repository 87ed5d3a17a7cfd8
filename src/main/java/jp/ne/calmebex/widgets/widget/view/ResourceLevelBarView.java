/*
 * Masks the upper part of the view's image with a rectangle whose height tracks the unused level,
 * in whole steps of barNum bands; the level and the clear-or-paint choice come from the base
 * view's onDraw.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

public class ResourceLevelBarView extends ResourceLevelView {
	static final String TAG = ResourceLevelBarView.class.getSimpleName();
	private int barNum = 100;

	public ResourceLevelBarView(Context context) {
		super(context);
	}

	public ResourceLevelBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read from the literal "widgets" namespace; the default of 100 gives one band per level
		// percent.
		barNum = attrs.getAttributeIntValue("widgets", "barNumber", 100);
	}

	public ResourceLevelBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void drawShape(Canvas canvas, PorterDuff.Mode mode) {
		int sweep = 100 - getLevel();
		ShapeDrawable shape = new ShapeDrawable(new RectShape());
		int X = canvas.getWidth();
		int Y = canvas.getHeight();
		shape.getPaint().setAntiAlias(true);
		shape.getPaint().setXfermode(new PorterDuffXfermode(mode));
		// Example: barNum 10 and level 37 give sweep 63, then 63/(100/10) = 6 bands, so the top
		// 6*Y/10 is covered and the partial band is dropped.
		shape.setBounds(0, 0, X, (sweep / (100/barNum)) * Y / barNum);
		shape.draw(canvas);
	}

	public void setBarNum(int barnum) {
		// Capping at 100 keeps 100/barNum in drawShape at 1 or more.
		this.barNum = (barnum > 100)? 100 : barnum;
	}
}
