package jp.ne.calmebex.widgets.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayDeque;

import jp.ne.calmebex.widgets.Phone;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.Finger;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.InstalledWidgetsPluginsCache;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.WidgetSelectorView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/** The phone for the widget tests: home as a returning user sees it, and what the phone sends. */
class WidgetPhone {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh process; the phone's apps and stand-ins; home after the first start, tutorials seen. */
	static ActivityController<HomeActivity> open() throws Exception {
		Phone.start();
		// A phone's brightness mode and Bluetooth state.
		android.provider.Settings.System.putInt(app().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		Phone.firstStart();
		ActivityController<HomeActivity> home = home();
		shadowOf(app()).clearNextStartedActivities();
		return home;
	}

	/** Presses home; the battery's sticky broadcast reaches the receivers just registered, as on a phone. */
	static ActivityController<HomeActivity> home() {
		ActivityController<HomeActivity> home = StartHome.pressHome();
		battery(73, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		return home;
	}

	/** Home closes and opens again. */
	static ActivityController<HomeActivity> restart(ActivityController<HomeActivity> home) {
		home.pause().stop().destroy();
		return home();
	}

	/** Puts a widget kind into a cell as the change mode stores it. */
	static void place(int screen, int container, int w, int h, String guid, int theme) {
		InstalledWidgetsPluginsCache cache = InstalledWidgetsPluginsCache.getInstance(app()).getCellPlugin(w, h);
		long id = WidgetsLayoutModel.getWidgetsLayout(app(), screen, container).preferencesId;
		WidgetsLayoutModel m = new WidgetsLayoutModel(cache.getWidget(cache.getWidgetIndex(guid), theme), screen, container, id);
		WidgetsLayoutModel.putWidgetsLayout(app(), m, screen, container);
	}

	static void battery(int level, int status, int plugged) {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4012).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		StartHome.settle();
	}

	static WidgetFrame frame(HomeActivity h, int screen, int container) {
		int id = h.getResources().getIdentifier("widget_container_id_" + screen + "_" + container, "id", h.getPackageName());
		return (WidgetFrame) h.getFragmentManager().findFragmentById(id);
	}

	static String text(WidgetFrame f, String id) {
		return ((TextView) f.findViewByIdentifier(id)).getText().toString();
	}

	static <T extends View> T find(View v, Class<T> c, String text) {
		for (T t : Phone.all(v, c)) {
			if (text == null || t instanceof TextView && text.equals(((TextView) t).getText().toString())) {
				return t;
			}
		}
		return null;
	}

	/** Taps a dock menu item (1: changing mode, 2: settings mode). */
	static void dock(int menu, int itemId) {
		ViewGroup items = (ViewGroup) DockBarView.getInstance().getDockBarMenu(menu).getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((WidgetMenuItem) items.getChildAt(i).getTag()).getItemId() == itemId) {
				SystemClock.sleep(600);
				items.getChildAt(i).performClick();
				StartHome.settle();
				return;
			}
		}
		throw new AssertionError("no dock item " + itemId);
	}

	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Swipes the home screens to screen n. */
	static void screen(HomeActivity h, int n) {
		((ViewPager) ((ViewGroup) h.findViewById(R.id.home_workspace)).getChildAt(0)).setCurrentItem(n, false);
		StartHome.settle();
	}

	/** A finger on the screen at the middle of view v. */
	static void tap(View v) {
		touch(v, false);
	}

	/** A long press on view v opens the change mode; returns the selector. */
	static WidgetSelectorView changeMode(View v) {
		touch(v, true);
		return find(v.getRootView(), WidgetSelectorView.class, null);
	}

	static void touch(View v, boolean longPress) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		if (longPress) {
			Finger.longPress(v.getRootView(), x, y);
		} else {
			Finger.tap(v.getRootView(), x, y);
		}
	}

	/** The shown view of class c (with the text, if given) that lies in the area of view area. */
	@SuppressWarnings("unchecked")
	static <T extends View> T in(View area, Class<T> c, String text) {
		int[] at = new int[2];
		area.getLocationInWindow(at);
		ArrayDeque<View> views = new ArrayDeque<View>();
		views.add(area.getRootView());
		while (!views.isEmpty()) {
			View v = views.poll();
			int[] l = new int[2];
			v.getLocationInWindow(l);
			if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())) && v.isShown()
					&& l[0] >= at[0] && l[0] < at[0] + area.getWidth() && l[1] >= at[1] && l[1] < at[1] + area.getHeight()) {
				return (T) v;
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views.add(((ViewGroup) v).getChildAt(i));
			}
		}
		return null;
	}

	/**
	 * The system's drag and drop after a long press started one: the item is dropped on view to.
	 * Frames then come only as the clock moves on (moved icons shake until the drop).
	 */
	static void drop(View to) {
		ShadowChoreographer.setPaused(true);
		StartHome.settle();
		ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
		int[] at = new int[2];
		to.getLocationInWindow(at);
		for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			to.getRootView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setClipData(clip).setClipDescription(clip.getDescription())
					.setX(at[0] + to.getWidth() / 2f).setY(at[1] + to.getHeight() / 2f).setResult(true).build());
		}
		StartHome.settle();
	}

	/** Picks the row at position in the list of the dialog on top. */
	static void pick(int position) {
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		StartHome.settle();
	}
}
