/*
 * A battery arc view that sweeps over the charged part instead of the remaining part, with the
 * sweep sign flipped compared with BatteryLevelView.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.ne.calmebex.widgets.jar.WidgetAttribute;

public class BatteryLevelBackView extends BatteryLevelView
{
    static final String TAG = BatteryLevelBackView.class.getSimpleName();

    public BatteryLevelBackView(Context context) {
        super(context);
    }

    public BatteryLevelBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryLevelBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BatteryLevelBackView(Context context, WidgetAttribute attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getSweepAngle()
    {
        // Level 40 gives 144 degrees, negated to -144 when reverse sweep is on, which is the
        // default; at level 100 the parent's drawShape draws nothing.
        int sweep = getLevel() * 360/100;
        if (getReverseSweep()) {
            sweep *= -1;
        }
        return sweep;
    }
}
