package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/** A finger on the screen: taps, long presses and flings, with the clock moving as they take. */
public class Finger {

	static void send(View v, int action, long down, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Presses at (x, y) in the view and lifts after the given time. */
	public static void press(View v, float x, float y, long ms) {
		long down = SystemClock.uptimeMillis();
		send(v, MotionEvent.ACTION_DOWN, down, x, y);
		idle(ms);
		send(v, MotionEvent.ACTION_UP, down, x, y);
		idle(600);
	}

	public static void tap(View v, float x, float y) {
		press(v, x, y, 50);
	}

	public static void longPress(View v, float x, float y) {
		press(v, x, y, ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
	}

	/** Moves quickly from (x, y) by (dx, dy) and lifts. */
	public static void fling(View v, float x, float y, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		send(v, MotionEvent.ACTION_DOWN, down, x, y);
		for (int i = 1; i <= 4; i++) {
			idle(10);
			send(v, MotionEvent.ACTION_MOVE, down, x + dx * i / 4, y + dy * i / 4);
		}
		send(v, MotionEvent.ACTION_UP, down, x + dx, y + dy);
		idle(600);
	}
}
