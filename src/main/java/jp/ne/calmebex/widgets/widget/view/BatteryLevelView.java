/*
 * An image view that shows a battery level as an arc drawn over its image. onDraw lets ImageView
 * draw the image, then drawShape cuts the arc out of the image when one is set, or paints the arc
 * when none is set. The arc covers the missing charge and starts at mStartAngle. Subclasses change
 * the sweep through getSweepAngle or the shape through drawShape.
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

import jp.ne.calmebex.widgets.jar.WidgetAttribute;

public class BatteryLevelView extends ImageView {

	static final String TAG = BatteryLevelView.class.getSimpleName();
    private int mLevel = 0;
    /**
     * ArcShape angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12 o'clock.
     */
    private int mStartAngle = -90;
    private boolean mReverseSweep = true;

	public BatteryLevelView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null); //Xfermodeによる透過描画のためソフトウェアレイヤーを使う
	}

	public BatteryLevelView(Context context, AttributeSet attrs){
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

	public BatteryLevelView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    public BatteryLevelView(Context context, WidgetAttribute attributeSet) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Only this constructor reads startAngle and reverseSweep; the other constructors keep -90
        // and true.
        setupParams(attributeSet);
    }

    protected void setupParams(WidgetAttribute attributeSet) {
        if (attributeSet != null) {
            mStartAngle = attributeSet.getIntValue("startAngle", -90);
            mReverseSweep = attributeSet.getBooleanValue("reverseSweep", true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable dr = getDrawable();
        if(dr != null){
            // CLEAR makes the arc area transparent, which needs the software layer set in the
            // constructors; SRC paints the arc with the paint's default colour when there is no
            // image.
            drawShape(canvas,PorterDuff.Mode.CLEAR);
        }else{
            drawShape(canvas,PorterDuff.Mode.SRC);
        }
    }

    protected void drawShape(Canvas canvas,PorterDuff.Mode mode) {
        if (mLevel != 100) {
            int sweep = getSweepAngle();
            ShapeDrawable arc = new ShapeDrawable(new ArcShape(mStartAngle, sweep));

            int X = canvas.getWidth() / 2;
            int Y = canvas.getHeight() / 2;
            // The bounds are a square centred on the view, with a half-side equal to the larger
            // dimension, so the arc's wedge reaches past every corner of the view.
            int OuterL = Math.max(canvas.getWidth(), canvas.getHeight());

            arc.getPaint().setAntiAlias(true);
            arc.getPaint().setXfermode(new PorterDuffXfermode(mode));
            arc.setBounds(X - OuterL, Y - OuterL, X + OuterL, Y + OuterL);
            arc.draw(canvas);
        }
    }

    protected int getSweepAngle() {
        // Level 25 gives 270 degrees, kept positive (clockwise) when reverseSweep is true and
        // negated otherwise.
        int sweep = (100 - getLevel()) * 360 / 100;
        if (!getReverseSweep()) {
            sweep *= -1;
        }
        return sweep;
    }

    public void setLevel(int level){
    	// Only stores the level; nothing here triggers a redraw.
    	this.mLevel = level;
    }

    protected int getLevel()
    {
    	return this.mLevel;
    }

    protected boolean getReverseSweep() {
        return mReverseSweep;
    }
}
