/*
 * RelativeLayout that returns true for every drag event, so it keeps receiving the later events of
 * a drag, drops included.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.RelativeLayout;

public class WidgetsLayoutEditItem extends RelativeLayout {
	public WidgetsLayoutEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onDragEvent(DragEvent event) {
		return true;
	}
}
