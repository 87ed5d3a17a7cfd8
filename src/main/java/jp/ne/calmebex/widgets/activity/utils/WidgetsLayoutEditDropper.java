/*
 * FrameLayout that adds only the two-argument constructor that XML inflation calls.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WidgetsLayoutEditDropper extends FrameLayout {
	public WidgetsLayoutEditDropper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
