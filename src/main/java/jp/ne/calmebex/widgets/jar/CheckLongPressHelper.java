/*
 * Detects long presses for a view whose children take the touches. postCheckForLongPress schedules
 * a check after the system long-press timeout, and cancelLongPress removes the pending check. When
 * the check runs while the view is still attached and has window focus, it performs the long
 * click, clears the pressed state and records that it happened. hasPerformedLongPress lets the
 * owner tell a long press from a plain tap afterwards.
 */
package jp.ne.calmebex.widgets.jar;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * 子Viewがタッチを受け取るViewでも長押しを検出するためのヘルパ
 */
public class CheckLongPressHelper {
	static final String TAG = CheckLongPressHelper.class.getSimpleName();

	private View view;
	private boolean hasPerformedLongPress;
	private CheckForLongPress pendingCheckForLongPress;

	class CheckForLongPress implements Runnable {
		@Override
		public void run() {
			// まだ表示中で、長押し処理をしていなければ長押しを実行する
			if (view.getParent() != null && view.hasWindowFocus() && !hasPerformedLongPress) {
				if (view.performLongClick()) {
					view.setPressed(false);
					hasPerformedLongPress = true;
				}
			}
		}
	}

	public CheckLongPressHelper(View v) {
		view = v;
	}

	public void postCheckForLongPress() {
		hasPerformedLongPress = false;
		if (pendingCheckForLongPress == null) {
			pendingCheckForLongPress = new CheckForLongPress();
		}
		view.postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	public void cancelLongPress() {
		hasPerformedLongPress = false;
		if (pendingCheckForLongPress != null) {
			view.removeCallbacks(pendingCheckForLongPress);
			pendingCheckForLongPress = null;
		}
	}

	public boolean hasPerformedLongPress() {
		return hasPerformedLongPress;
	}
}
