/*
 * A battery view that covers the top of the view with a rectangle sized to the missing charge,
 * rounded down to a number of steps, in place of the parent's arc.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

public class BatteryLevelBarView extends BatteryLevelView {
	
	static final String TAG = BatteryLevelBarView.class.getSimpleName();
    /**
     * barNumber from the layout is used as given, while setBarNum caps the value at 100.
     */
    private int barNum = 100;

	public BatteryLevelBarView(Context context) {
		super(context);
	}

    public BatteryLevelBarView(Context context, AttributeSet attrs) {

        super(context, attrs);
        barNum = attrs.getAttributeIntValue("widgets", "barNumber", 100);

    }

	public BatteryLevelBarView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawShape(Canvas canvas,PorterDuff.Mode mode){
    	// Unlike the arc, this draws even at level 100, with a height of 0.
    	int sweep = 100 - getLevel();
        ShapeDrawable arc = new ShapeDrawable(new RectShape());
    	
        int X = canvas.getWidth();
        int Y = canvas.getHeight();

        arc.getPaint().setAntiAlias(true);
        arc.getPaint().setXfermode(new PorterDuffXfermode(mode));
        // The height is the missing charge cut down to barNum steps: with barNum 10 and level 35,
        // 65 / 10 gives 6, so the rectangle covers 6 tenths of the height; with barNum 100 it
        // follows every percent.
        arc.setBounds(0, 0,X,sweep/(100/barNum)*Y/barNum);
        arc.draw(canvas);
    }

    public void setBarNum(int barnum){
        barNum = barnum > 100 ? 100 : barnum;
    }
}
