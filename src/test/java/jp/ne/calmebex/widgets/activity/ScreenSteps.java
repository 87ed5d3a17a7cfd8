package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import jp.ne.calmebex.widgets.Phone;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.LeftNaviAdapter;
import jp.ne.calmebex.widgets.example.StartHome;

/** What a user does on the phone, for the screen tests. */
public class ScreenSteps {

	/** Opens the left menu row whose item is the given string id. */
	public static void leftMenu(HomeActivity home, int itemId) {
		ListView list = (ListView) home.findViewById(R.id.left_drawer);
		LeftNaviAdapter adapter = (LeftNaviAdapter) list.getAdapter();
		for (int p = 0; p < adapter.getCount(); p++) {
			int index = adapter.getPositionInGroup(p);
			if (index >= 0 && Integer.valueOf(itemId).equals(adapter.getGroup(p).getItem(index))) {
				SystemClock.sleep(600);
				list.performItemClick(null, p, p);
				StartHome.settle();
				return;
			}
		}
		throw new AssertionError("no left menu row " + itemId);
	}

	/** A tap, after the app's double-tap guard has passed. */
	public static void tap(View view) {
		SystemClock.sleep(600);
		view.performClick();
		StartHome.settle();
	}

	/** The phone's display: frames drawn one after another, so scrolls come to rest. */
	public static void frames(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 30; i++) {
			decor.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The first view of the given class in the tree. */
	public static <T extends View> T find(View root, Class<T> type) {
		List<T> all = Phone.all(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Whether a TextView in the tree shows the text. */
	public static boolean shows(View root, CharSequence text) {
		if (root instanceof TextView && text.toString().equals(String.valueOf(((TextView) root).getText()))) {
			return root.isShown();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
