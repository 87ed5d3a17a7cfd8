/*
 * Robolectric tests of the app drawer on a 360x640 dp xhdpi screen. A fling up on the workspace
 * flips the home to the drawer. Each test then taps, long-presses, swipes or uses the dock menu,
 * and checks the started intents and the labels on the page. The helpers work together: open
 * flings and then returns shown, which polls frames until the current page's labels have all
 * loaded. labels and center both read the page's applicationViewInfos in the same order, so a tap
 * at center(page, i) hits the app at labels(page).get(i).
 */
package jp.ne.calmebex.widgets.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.ne.calmebex.widgets.Phone;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.Finger;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.view.DockBarApplicationMenu;
import jp.ne.calmebex.widgets.view.DockBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppDrawerTest {

	@Test
	public void drawerListsEveryAppLaunchesOnTapAndOffersUninstallInfoAndStore() throws Exception {
		Activity home = Phone.home().get();
		DrawerLayout page = open(home);
		// Index 3 of this list is Mail, so the tap and the long presses below all target Mail.
		assertEquals("[Camera, Clock, LaunchHome, Mail, Maps, Notes]", labels(page).toString());

		Finger.tap(page, center(page, 3)[0], center(page, 3)[1]);
		assertEquals("com.example.mail", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		// Each row pairs an id name with the intent action its click must start. The id name is
		// looked up at run time and must match an id in the app's resources. Every resulting
		// intent must carry the Mail package in its data.
		String[][] menu = {{"uninstall", Intent.ACTION_DELETE}, {"about", Settings.ACTION_APPLICATION_DETAILS_SETTINGS}, {"gotogp", Intent.ACTION_VIEW}};
		for (String[] item : menu) {
			// SystemClock.sleep moves Robolectric's clock 600 ms ahead, so each long press starts
			// at a later time than the previous gesture.
			SystemClock.sleep(600);
			Finger.longPress(page, center(page, 3)[0], center(page, 3)[1]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(home.getResources().getIdentifier(item[0], "id", home.getPackageName())).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(item[1], intent.getAction());
			// The data string is passed as the message, so a failure prints the whole URI.
			assertTrue(intent.getDataString(), intent.getData().toString().contains("com.example.mail"));
		}
	}

	@Test
	public void drawerMenuHidesAppsAndOpensAppSettings() throws Exception {
		Activity home = Phone.home().get();
		open(home);
		PopupWindow menu = openMenu(home);
		menu.getContentView().findViewById(R.id.actionbar_menu_hideapps).performClick();
		Dialog hide = ShadowDialog.getLatestDialog();
		StartHome.settle();
		ListView apps = Phone.all(hide.getWindow().getDecorView(), ListView.class).get(0);
		// Checks row 0 of the hide dialog's list. The assertion below shows that this row is
		// Camera, the first label in sorted order.
		apps.performItemClick(null, 0, 0);
		Phone.text(hide.getWindow().getDecorView(), home.getString(R.string.done)).performClick();
		StartHome.settle();
		// A new HideApps reads the stored state, so this proves the choice was saved and not just
		// shown.
		assertTrue(new HideApps(home).isHide("com.example.camera", "com.example.camera.MainActivity"));
		// shown is called again because the drawer reloads its page after the hide.
		assertEquals("[Clock, LaunchHome, Mail, Maps, Notes]", labels(shown(home)).toString());

		openMenu(home).getContentView().findViewById(R.id.actionbar_menu_showappsettings).performClick();
		// The settings intent is read from the application's shadow, not from the home's.
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, settings.getAction());
	}

	@Test
	public void drawerPagesWrapAroundAtBothEnds() throws Exception {
		for (int i = 0; i < 20; i++) {
			// For i from 0 to 19, the char arithmetic gives packages com.example.appa to
			// com.example.appt and labels App A to App T. Added to the six apps, that makes 26
			// labels.
			StartHome.installApp("com.example.app" + (char) ('a' + i), "App " + (char) ('A' + i));
		}
		Activity home = Phone.home().get();
		open(home);
		DrawerViewPager pager = Phone.all(home.getWindow().getDecorView(), DrawerViewPager.class).get(0);
		// The adapter has four items but the indicator shows only two dots. The swipes below check
		// that going past either end lands on item 1 or item 2.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, Phone.all(home.findViewById(R.id.indicator), ImageView.class).size());
		// A direction of -1 starts at x=600 and flings left at -400, as swipe shows.
		swipe(home, pager, -1);
		assertEquals(2, pager.getCurrentItem());
		swipe(home, pager, -1);
		assertEquals(1, pager.getCurrentItem());
		swipe(home, pager, 1);
		assertEquals(2, pager.getCurrentItem());
		// The page now on screen starts with Camera, the first label after the twenty App entries
		// in sorted order.
		assertEquals("Camera", labels(shown(home)).get(0).toString());
	}

	@Test
	public void installedAppJoinsTheDrawerAndRemovedAppLeavesDrawerAndDock() throws Exception {
		Phone.start();
		ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
		List<ShadowApplication.Wrapper> before = phone.getRegisteredReceivers();
		// The receivers registered during the first start are those missing from the earlier
		// snapshot.
		Phone.firstStart();
		// The first start's home finishes; a phone drops the receivers that it registered.
		HashSet<BroadcastReceiver> dropped = new HashSet<BroadcastReceiver>();
		for (ShadowApplication.Wrapper w : phone.getRegisteredReceivers()) {
			// dropped.add returns false for a receiver already seen. A receiver listed under
			// several filters is therefore unregistered only once.
			if (!before.contains(w) && dropped.add(w.broadcastReceiver)) {
				RuntimeEnvironment.getApplication().unregisterReceiver(w.broadcastReceiver);
			}
		}
		// Stores Mail under the key launcher_2 before the home starts. After the removal, dock
		// item 1, whose id is 2, is expected to have no app.
		ApplicationLauncherDB.getInstance(RuntimeEnvironment.getApplication(), DockBarApplicationMenu.DB_FILENAME)
				.putApplication("launcher_2", "com.example.mail", "com.example.mail.MainActivity");
		Activity home = StartHome.pressHome().get();
		StartHome.settle();
		open(home);
		StartHome.installApp("com.example.radio", "Radio");
		Phone.icon("com.example.radio", 0xff00897b);
		// The broadcast names the package in a package: URI, the same form the removal broadcast
		// uses below.
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")));
		StartHome.settle();
		assertTrue(labels(shown(home)).contains("Radio"));

		shadowOf(home.getPackageManager()).removePackage("com.example.mail");
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
		StartHome.settle();
		assertEquals("[Camera, Clock, LaunchHome, Maps, Notes, Radio]", labels(shown(home)).toString());
		DockBarView dock = (DockBarView) home.findViewById(R.id.widget_setting_menu);
		WidgetMenuItem slot = dock.getDockBarMenu(DockBarView.MENUTYPE_APPLICATION).getMenuItem(1);
		assertEquals(2, slot.getItemId());
		assertNull(slot.getLaunchApplication());
	}

	/** Flings up on the workspace and returns the drawer page shown. */
	static DrawerLayout open(Activity home) throws Exception {
		// Flings from (360, 800) with velocity (0, -400), that is, upward. Flipper child 1 must
		// then be showing.
		Finger.fling(Phone.all(home.getWindow().getDecorView(), WorkspaceContainer.class).get(0), 360, 800, 0, -400);
		assertEquals(1, ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild());
		return shown(home);
	}

	/** Swipes the drawer a page left (-1) or right (1) and lets it settle. */
	static void swipe(Activity home, DrawerViewPager pager, int direction) {
		// A left swipe starts at x=600 and a right one at x=100, each with a horizontal velocity
		// of 400. Frames are run before and after settle so the pager finishes its scroll and
		// redraws.
		Finger.fling(pager, direction < 0 ? 600 : 100, 500, direction * 400, 0);
		Phone.frames(home);
		StartHome.settle();
		Phone.frames(home);
	}

	static PopupWindow openMenu(Activity home) {
		SystemClock.sleep(600);
		home.findViewById(R.id.dockbar_menu).performClick();
		StartHome.settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The drawer page on screen, once the display has drawn it and its labels have loaded. */
	static DrawerLayout shown(Activity home) throws Exception {
		// The loop makes at most 50 tries with 20 ms sleeps, about one second of real time. After
		// that it fails with an AssertionError.
		DrawerViewPager pager = Phone.all(home.getWindow().getDecorView(), DrawerViewPager.class).get(0);
		for (int tries = 0; tries < 50; tries++) {
			Phone.frames(home);
			for (DrawerLayout page : Phone.all(pager, DrawerLayout.class)) {
				// A page matches only when it is the pager's current item and none of its labels
				// is still null.
				if (page.getPage() == pager.getCurrentItem() && !labels(page).contains(null)) return page;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the drawer page did not load");
	}

	/**
	 * Labels that have not loaded yet stay null in the list, which shown relies on to wait.
	 */
	static List<CharSequence> labels(DrawerLayout page) {
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (DrawerLayout.ApplicationViewInfo info : page.applicationViewInfos) {
			labels.add(info.label);
		}
		return labels;
	}

	static float[] center(DrawerLayout page, int index) {
		DrawerLayout.ApplicationViewInfo info = page.applicationViewInfos.get(index);
		// These are the coordinates of the icon's middle within the page. For example, x=40 with
		// width=80 gives 80.
		return new float[] {info.x + info.width / 2f, info.y + info.height / 2f};
	}
}
