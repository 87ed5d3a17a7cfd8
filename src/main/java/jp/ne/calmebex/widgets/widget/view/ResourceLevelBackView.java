/*
 * Overrides only the sweep angle of ResourceLevelView: it turns the level into degrees of a full
 * circle and negates them when reverse sweep is on.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * リソースレベル表示用のビューの背面層
 */
public class ResourceLevelBackView extends ResourceLevelView {
    final static String TAG = ResourceLevelBackView.class.getSimpleName();

    public ResourceLevelBackView(Context context) {
        super(context);
    }

    public ResourceLevelBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceLevelBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getSweepAngle() {
        // Multiplies before dividing: level 25 gives 90 and level 33 gives 118; reversed, 90
        // becomes -90.
        int sweep = getLevel() * 360 / 100;
        if (getReverseSweep()) {
            // 反転
            sweep *= -1;
        }
        return sweep;
    }
}
