package jp.ne.calmebex.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The phone of the home screen tests: a fresh process, the example's apps, the home button. */
public class Phone {
	/** Starts as a new process on the example's phone. */
	public static void start() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
		// The app's process starts on the prepared phone.
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Gives an app a plain bitmap icon, as the apps of a phone of the app's time have. */
	public static void icon(String packageName, int color) {
		Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(packageName, new BitmapDrawable(app.getResources(), b));
	}

	/** The home screen of a user who has been through the first start and its tutorials. */
	public static ActivityController<HomeActivity> home() throws Exception {
		start();
		firstStart();
		ActivityController<HomeActivity> home = StartHome.pressHome();
		StartHome.settle();
		return home;
	}

	/** The first start (the app resets its data and hands over to the tutorial) and the tutorials seen. */
	public static void firstStart() {
		StartHome.pressHome();
		StartHome.settle();
		Settings settings = Settings.getInstance(RuntimeEnvironment.getApplication());
		for (int event : new int[] {2, 6, 7, 8}) {
			settings.putViewedTutorialEvent(event, true);
		}
	}

	/** The display: draws the window's frames for a moment, as a phone's screen does. */
	public static void frames(android.app.Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 10; i++) {
			decor.draw(new android.graphics.Canvas(screen));
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
		}
	}

	/** The views of a class under root, in drawing order. */
	@SuppressWarnings("unchecked")
	public static <T extends View> List<T> all(View root, Class<T> c) {
		List<T> out = new ArrayList<T>();
		if (c.isInstance(root)) out.add((T) root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), c));
			}
		}
		return out;
	}

	/** The text view under root showing the text, or null. */
	public static TextView text(View root, CharSequence text) {
		for (TextView v : all(root, TextView.class)) {
			if (text.toString().equals(v.getText().toString())) return v;
		}
		return null;
	}
}
