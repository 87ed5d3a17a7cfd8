/*
 * Tests the home screen on a 360 by 640 dp phone, each from a fresh process through Phone. They
 * cover the first start and its tutorial overlays, the workspace pages and default screen, and the
 * left menu's entries. They also cover the dock's slots and colour, cleanup on destroy, and the
 * reminder to make the app the default home. The helpers at the end tap left-menu rows by their
 * text (pick), find dock slots by item id (slot) and add a competing default home
 * (otherDefaultHome).
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import jp.ne.calmebex.widgets.Phone;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.app.launchhome.HomeChooserActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.view.DockBarApplicationMenu;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.OverlayTutorialView;
import jp.ne.calmebex.widgets.view.WidgetsLayout;
import jp.ne.calmebex.widgets.view.WorkspaceMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActivityTest {

	@Test
	public void firstRunOpensTutorialThenWritesTwoScreensAndShowsOverlays() throws Exception {
		Phone.start();
		HomeActivity first = StartHome.pressHome().get();
		// The first start hands over to the tutorial and finishes this home.
		Intent tutorial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		assertTrue(first.isFinishing());

		Settings settings = Settings.getInstance(first);
		// Once event 2 is marked seen, the next start gets past the tutorial. That start writes
		// two screens and shows the long-tap overlay.
		settings.putViewedTutorialEvent(2, true);
		HomeActivity home = StartHome.pressHome().get();
		StartHome.settle();
		assertEquals(2, settings.getScreenCount());
		Dialog longTap = ShadowDialog.getLatestDialog();
		assertTrue(longTap instanceof OverlayTutorialView && longTap.isShowing());

		// The long press leads into changing the design, and leaving it into the home exchange.
		Finger.longPress(longTap.getWindow().getDecorView(), 300, 600);
		assertTrue(settings.isAlreadyViewedTutorialEvent(6));
		assertEquals(DockBarView.MENUTYPE_WIDGET, ((DockBarView) home.findViewById(R.id.widget_setting_menu)).getDisplayedChild());
		home.onBackPressed();
		StartHome.settle();
		Dialog exchange = ShadowDialog.getLatestDialog();
		assertTrue(exchange != longTap && exchange.isShowing());
		// A 400 px right fling across the exchange overlay marks event 7 seen and closes every
		// overlay.
		Finger.fling(exchange.getWindow().getDecorView(), 100, 600, 400, 0);
		assertTrue(settings.isAlreadyViewedTutorialEvent(7));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof OverlayTutorialView && d.isShowing());
		}
		// The drawer counts as visible only after frames have been drawn and time has passed.
		Phone.frames(home);
		assertTrue(home.leftNaviLayout.isDrawerVisible(Gravity.LEFT));
	}

	@Test
	public void workspaceShowsScreensThenMenuAndHomeGoesToDefaultScreen() throws Exception {
		ActivityController<HomeActivity> controller = Phone.home();
		HomeActivity home = controller.get();
		// Three pages: the two screens plus the menu page at index 2.
		assertEquals(3, home.wsadapter.getCount());
		home.ws.setCurrentItem(2, false);
		StartHome.settle();
		assertTrue(home.ws.getCurrentView() instanceof WorkspaceMenuView);

		Settings.getInstance(home).putDefaultScreenNumber(1);
		// A new HOME intent moves the workspace to the default screen.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		assertEquals(1, home.ws.getCurrentItem());
	}

	@Test
	public void homeWithDefaultScreenPastTheLastPageShowsTheFirst() throws Exception {
		ActivityController<HomeActivity> controller = Phone.home();
		HomeActivity home = controller.get();
		home.ws.setCurrentItem(1, false);
		// A default equal to the page count is past the last page; for example, 3 pages give index
		// 3, and home falls back to page 0.
		Settings.getInstance(home).putDefaultScreenNumber(home.wsadapter.getCount());
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		assertEquals(0, home.ws.getCurrentItem());
	}

	@Test
	public void leftMenuOpensOnRightFlingAndStartsItsScreens() throws Exception {
		HomeActivity home = Phone.home().get();
		// A 300 px right fling from x = 100 opens the left drawer.
		Finger.fling(home.ws, 100, 600, 300, 0);
		Phone.frames(home);
		assertTrue(home.leftNaviLayout.isDrawerVisible(Gravity.LEFT));

		assertEquals(SettingsActivity.class.getName(), pick(home, R.string.settings).getComponent().getClassName());
		Intent launchHome = pick(home, R.string.launchhome_app_name);
		assertEquals(HomeChooserActivity.class.getName(), launchHome.getComponent().getClassName());
		assertTrue(launchHome.getBooleanExtra("startedbyparent", false));
		Intent design = pick(home, R.string.montreal);
		assertEquals(AddDesignActivity.class.getName(), design.getComponent().getClassName());
		// The Montreal entry passes design number 1 under this extra.
		assertEquals(1, design.getIntExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", -1));
	}

	@Test
	public void lockingEditingDropsMenuPageAndSuggestsTweetingTheScreen() throws Exception {
		// Five screens plus the menu page make six pages while editing is unlocked. Locking drops
		// the menu page to five and keeps page 4 shown.
		Settings.getInstance(Phone.home().get()).putScreenCount(5);
		HomeActivity home = StartHome.pressHome().get();
		StartHome.settle();
		home.ws.setCurrentItem(4, false);
		pick(home, R.string.lockscreen);
		assertTrue(Settings.getInstance(home).isEditLocked());
		assertEquals(5, home.wsadapter.getCount());
		assertEquals(4, home.ws.getCurrentItem());
		Dialog doya = ShadowDialog.getLatestDialog();
		// Accepting the suggestion starts the capture for page 4 with the tweet flag set.
		Phone.text(doya.getWindow().getDecorView(), home.getString(R.string.suggest_doya_yes)).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		assertEquals(4, capture.getIntExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_home", -1));
		assertTrue(capture.getBooleanExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_sendtwitter", false));
		pick(home, R.string.unlockscreen);
		// Unlocking brings the menu page back, giving six pages.
		assertEquals(6, home.wsadapter.getCount());
		assertEquals(4, home.ws.getCurrentItem());
	}

	@Test
	public void wallpaperItemTurnsWallpaperModeOnAndTheNextOffersChangeAndHide() throws Exception {
		HomeActivity home = Phone.home().get();
		pick(home, R.string.showwallpaper);
		assertTrue(Settings.getInstance(home).isWallpaperMode());
		HomeActivity again = StartHome.pressHome().get();
		StartHome.settle();
		assertNotNull(Phone.text(again.leftNaviList, again.getString(R.string.changewallpaper)));
		Intent chooser = pick(again, R.string.changewallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		pick(again, R.string.invisiblewallpaper);
		assertFalse(Settings.getInstance(home).isWallpaperMode());
	}

	@Test
	public void dockOpensDrawerPicksAnAppForAnEmptySlotAndRemovesItOnLongPress() throws Exception {
		HomeActivity home = Phone.home().get();
		// Slot 0 switches the flipper to the app drawer, and a second click switches it back.
		slot(home, 0).performClick();
		StartHome.settle();
		assertEquals(HomeActivity.SCREEN_DRAWER, home.flipper.getDisplayedChild());
		slot(home, 0).performClick();
		assertEquals(HomeActivity.SCREEN_WORKSPACE, home.flipper.getDisplayedChild());

		// Moves the clock 600 ms between clicks, as pick does, so each click comes well after the
		// last.
		SystemClock.sleep(600);
		slot(home, 2).performClick();
		StartHome.settle();
		ListView apps = Phone.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
		// Position 3 of the example phone's app list is the mail app. Slot 2 stores it under
		// launcher_2.
		apps.performItemClick(null, 3, 3);
		Intent mail = ApplicationLauncherDB.getInstance(home, DockBarApplicationMenu.DB_FILENAME).getIntent("launcher_2");
		assertEquals("com.example.mail", mail.getComponent().getPackageName());
		SystemClock.sleep(600);
		slot(home, 2).performClick();
		// The filled slot now launches the stored component.
		assertEquals(mail.getComponent(), shadowOf(home).getNextStartedActivity().getComponent());

		slot(home, 2).performLongClick();
		Phone.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(android.R.string.ok)).performClick();
		// After a long press and OK, the slot no longer holds an app.
		assertNull(((WidgetMenuItem) slot(home, 2).getTag()).getLaunchApplication());
		// The drawer's slot 0 has no long-press action.
		assertFalse(slot(home, 0).performLongClick());
	}

	@Test
	public void dockShortcutWithoutAnIconFillsItsSlotAtOnce() throws Exception {
		HomeActivity home = Phone.home().get();
		StartHome.installApp("com.example.dial", "Dial");
		ComponentName maker = new ComponentName("com.example.dial", "com.example.dial.MainActivity");
		// The dial app answers CREATE_SHORTCUT, and the package-added broadcast lets the app see
		// it.
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.dial")));
		StartHome.settle();
		SystemClock.sleep(600);
		slot(home, 2).performClick();
		StartHome.settle();
		// The dialog's second list holds shortcut makers. Picking its first row starts the
		// trampoline, which starts the maker for a result.
		Phone.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(1).performItemClick(null, 0, 0);
		ApplicationEnumerator.CreateShortcutActivity trampoline = Robolectric.buildActivity(ApplicationEnumerator.CreateShortcutActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		Intent call = new Intent(Intent.ACTION_MAIN).setComponent(maker).putExtra("number", "110");
		// The result carries a name and an intent but no icon, yet slot 2 takes the intent at
		// once.
		shadowOf(trampoline).receiveResult(shadowOf(trampoline).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call 110").putExtra(Intent.EXTRA_SHORTCUT_INTENT, call));
		StartHome.settle();
		assertEquals("110", ((WidgetMenuItem) slot(home, 2).getTag()).getLaunchApplication().getStringExtra("number"));
	}

	/** A closed home leaves no listener behind that would reach its views. */
	@Test
	public void aClosedHomeLeavesNoListenerOfItsViewsBehind() throws Exception {
		ActivityController<HomeActivity> home = Phone.home();
		// The dock's application menu is kept from before destroy, to check it is no longer a
		// listener afterwards.
		Object dock = DockBarView.getInstance().getDockBarMenu(0);
		home.pause().stop().destroy();
		List<?> listeners = ReflectionHelpers.getField(ApplicationEnumerator.getInstance(RuntimeEnvironment.getApplication()), "listeners");
		assertFalse(listeners.contains(dock));
		assertNull(ReflectionHelpers.getStaticField(WidgetsLayout.class, "owsListener"));
	}

	@Test
	public void dockTakesItsColourFromSettings() throws Exception {
		HomeActivity home = Phone.home().get();
		Settings.getInstance(home).putDockColorType(2);
		home = StartHome.pressHome().get();
		DockBarView dock = (DockBarView) home.findViewById(R.id.widget_setting_menu);
		// Colour type 2 gives the light background 0xFFFCFCF7.
		assertEquals(0xFFFCFCF7, ((ColorDrawable) dock.getBackground()).getColor());
		// An empty slot's add button carries its word, dark on the light circle.
		View add = slot(home, 2);
		Bitmap shown = Bitmap.createBitmap(add.getWidth(), add.getHeight(), Bitmap.Config.ARGB_8888);
		add.draw(new Canvas(shown));
		int dark = 0;
		for (int x = 0; x < shown.getWidth(); x++) {
			for (int y = 0; y < shown.getHeight(); y++) {
				// Counts opaque pixels with luminance under 0.2. More than 20 show the dark word
				// drawn on the circle.
				if (Color.luminance(shown.getPixel(x, y)) < 0.2f && Color.alpha(shown.getPixel(x, y)) == 255) dark++;
			}
		}
		assertTrue(dark > 20);
	}

	@Test
	public void reminderToMakeThisTheDefaultHomeComesAfterThreeDaysAway() throws Exception {
		ActivityController<HomeActivity> controller = Phone.home();
		HomeActivity home = controller.get();
		Settings settings = Settings.getInstance(home);
		otherDefaultHome();
		// Three days away with another default home: the resume posts a notification that opens
		// tutorial 7 and clears the end-use time.
		settings.putEndUseTime(System.currentTimeMillis() - 3 * DAY);
		controller.pause().resume();
		Notification reminder = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent urge = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(TutorialActivity.class.getName(), urge.getComponent().getClassName());
		assertArrayEquals(new int[] {7}, urge.getIntArrayExtra("jp.ne.calmebex.widgets.tutorial.extra_tutorials"));
		assertFalse(settings.containsEndUseTime());
	}

	@Test
	public void noReminderBeforeThreeDaysNorWhileThisIsTheDefaultHome() throws Exception {
		ActivityController<HomeActivity> controller = Phone.home();
		HomeActivity home = controller.get();
		Settings settings = Settings.getInstance(home);
		// Four days away while this app is still the default gives no reminder. Three days less a
		// minute with another default gives none either.
		settings.putEndUseTime(System.currentTimeMillis() - 4 * DAY);
		controller.pause().resume();
		otherDefaultHome();
		settings.putEndUseTime(System.currentTimeMillis() - 3 * DAY + 60000);
		controller.pause().resume();
		assertEquals(0, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/**
	 * One day in milliseconds: 86,400,000.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	/** Another home app, chosen as the phone's default home. */
	static void otherDefaultHome() {
		ComponentName other = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(other);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// The filter has the HOME and DEFAULT categories with priority 1; the reminder tests count
		// this activity as the phone's default home.
		home.setPriority(1);
		pm.addIntentFilterForActivity(other, home);
	}

	/** The dock slot of the item id (slot 0 is the drawer's). */
	static View slot(HomeActivity home, int id) {
		DockBarView dock = (DockBarView) home.findViewById(R.id.widget_setting_menu);
		// Walks every view under the application menu and matches the tag's item id; returns null
		// when none matches.
		for (View v : Phone.all(dock.getDockBarMenu(DockBarView.MENUTYPE_APPLICATION), View.class)) {
			if (v.getTag() instanceof WidgetMenuItem && ((WidgetMenuItem) v.getTag()).getItemId() == id) return v;
		}
		return null;
	}

	/** Taps the left menu's row showing the text and returns the screen it starts, if any. */
	static Intent pick(HomeActivity home, int text) {
		// Moves the clock 600 ms so this click comes well after any earlier one.
		SystemClock.sleep(600);
		ListView list = home.leftNaviList;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter to read its text, then clicked at its own
			// position.
			View row = list.getAdapter().getView(i, null, list);
			if (Phone.text(row, home.getString(text)) != null) {
				list.performItemClick(row, i, i);
				StartHome.settle();
				return shadowOf(home).getNextStartedActivity();
			}
		}
		// Reached only when no row shows the text.
		throw new AssertionError("no row " + home.getString(text));
	}
}
