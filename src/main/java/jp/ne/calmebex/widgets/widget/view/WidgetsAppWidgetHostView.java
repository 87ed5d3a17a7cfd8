/*
 * Hosts an app widget and detects long presses over it. onInterceptTouchEvent watches every touch:
 * a down schedules the long-press check, and lifting, cancelling or moving beyond the touch slop
 * cancels it. Once the long press has fired, the next intercepted event is taken by this view.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import jp.ne.calmebex.widgets.jar.CheckLongPressHelper;

public class WidgetsAppWidgetHostView extends AppWidgetHostView implements View.OnTouchListener {
	static final String TAG = WidgetsAppWidgetHostView.class.getSimpleName();
	/**
	 * The system touch slop, scaled for the screen density.
	 */
	int touchSlop = 0;
	float pressedX;
	float pressedY;
	private CheckLongPressHelper mLongPressHelper = new CheckLongPressHelper(this);

	public WidgetsAppWidgetHostView(Context context) {
		super(context);

		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnTouchListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 長押しと判断してたら確定
		if (mLongPressHelper.hasPerformedLongPress()) {
			// Clean up the long press if we have it
			mLongPressHelper.cancelLongPress();
			// Returning true takes the rest of the gesture away from the hosted widget, so it gets
			// no click.
			return true;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Remembers the motion down event
			pressedX = ev.getX();
			pressedY = ev.getY();
			// 長押しなら checkForLongClick します
			mLongPressHelper.postCheckForLongPress();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLongPressHelper.cancelLongPress();
			break;
		case MotionEvent.ACTION_MOVE:
			// Either axis moving past the slop counts as a drag, not a press.
			if (Math.abs(this.pressedX - ev.getX()) > touchSlop
					|| Math.abs(this.pressedY - ev.getY()) > touchSlop) {
				mLongPressHelper.cancelLongPress();
			}
			break;
		}
		// Other events are never intercepted, so the widget still handles normal taps.
		return false;
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		mLongPressHelper.cancelLongPress();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Touches that reach this view directly also end the pending check.
			cancelLongPress();
			break;
		}
		return false;
	}

}
