/*
 * Drives the settings screen the way home opens it from its left menu, then checks what each row
 * stores in Settings, what summary it shows, and whether home is rebuilt on return. Each test
 * starts from a reset process and a prepared phone, opens home, and follows the intent home
 * started for a result into a SettingsActivity. Both screens read the shared Settings instance.
 * Returning is done by finishing settings and handing a cancelled result to the same home object,
 * so a test can compare home's identity before and after.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsActivityTest {

	/**
	 * Controller of the home that launched settings; home.get() is read again after the return,
	 * because home may have been replaced by then.
	 */
	ActivityController<HomeActivity> home;
	/**
	 * The intent and request code home used to start settings; backHome passes this intent back to
	 * home with the result.
	 */
	ShadowActivity.IntentForResult started;
	SettingsActivity screen;
	Settings settings;

	/** Left menu > Settings. */
	@Before
	public void openSettings() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
		home = StartHome.openHome();
		// Must run before the started activity is read, because the menu click is what makes home
		// start settings for a result.
		ScreenSteps.leftMenu(home.get(), R.string.settings);
		started = shadowOf(home.get()).getNextStartedActivityForResult();
		screen = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
		settings = Settings.getInstance(screen);
	}

	/** Taps a row and picks a row of its dialog. */
	void choose(int rowId, int which) {
		ScreenSteps.tap(screen.findViewById(rowId));
		// The picker is whichever dialog opened last, so each choose call handles exactly one
		// row's dialog, in the order of the taps.
		ListView list = ScreenSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		list.performItemClick(null, which, which);
		StartHome.settle();
	}

	String text(int rowId, int textId) {
		return ((TextView) screen.findViewById(rowId).findViewById(textId)).getText().toString();
	}

	/** Settings hands back to home, which gets its result. */
	HomeActivity backHome() {
		HomeActivity before = home.get();
		screen.finish();
		// Both tests send the same cancelled result with no data, so any difference in home's
		// behaviour comes from the choices stored in Settings.
		shadowOf(before).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		StartHome.settle();
		return before;
	}

	@Test
	public void choicesAreStoredAndHomeIsRecreatedWithThem() {
		assertEquals(HomeActivity.REQUEST_SETTINGS, started.requestCode);
		choose(R.id.settings_homescreen, 2);
		choose(R.id.settings_dockcolor, 2);
		choose(R.id.settings_wallpaper_notification, 2);
		choose(R.id.settings_wallpaper_widgetblack, 1);
		choose(R.id.settings_kk_notfullscreenornot, 0);
		// Position 2 of the home-screen dialog stores screen number 1, and the summary shows it as
		// the second screen.
		assertEquals(1, settings.getDefaultScreenNumber());
		assertEquals("2nd screen", text(R.id.settings_homescreen, R.id.settingsSummaryText));
		assertEquals(2, settings.getDockColorType());
		assertEquals("White", text(R.id.settings_dockcolor, R.id.settingsSummaryText));
		assertTrue(settings.isHideStatusBar() && settings.isNotificationTransparent());
		assertTrue(settings.isWidgetTransparent() && !settings.isWidgetTransparentOnlyBlack());
		assertTrue(settings.isKitkatButNotFullScreen());
		// These display choices set the recreate flag; after backHome, home is a new object and
		// the flag reads false again.
		assertTrue(settings.isRecreate());

		assertNotSame(backHome(), home.get());
		assertFalse(settings.isRecreate());
	}

	@Test
	public void clockFormatNeedsNoNewHome() {
		choose(R.id.settings_clockhour_format, 1);
		assertEquals(1, settings.getClockHourFormat());
		assertEquals("12-hour", text(R.id.settings_clockhour_format, R.id.settingsSummaryText));
		// A clock-format change leaves the recreate flag unset, so home keeps the same object.
		assertSame(backHome(), home.get());
	}

	@Test
	public void tapActionRowPicksAnAppAndLongPressClearsIt() {
		// The app dialog's items are ResolveInfo entries; the loop clicks the entry whose package
		// is the clock app's package.
		ScreenSteps.tap(screen.findViewById(R.id.settings_tapaction_clock));
		ListView apps = ScreenSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < apps.getCount(); i++) {
			if ("com.example.clock".equals(((ResolveInfo) apps.getItemAtPosition(i)).activityInfo.packageName)) {
				apps.performItemClick(null, i, i);
			}
		}
		// The chosen app is stored under the key clock in a separate launcher database, not in
		// Settings.
		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(screen, "Settings.db");
		assertEquals(new ComponentName("com.example.clock", "com.example.clock.MainActivity"), db.getIntent("clock").getComponent());
		assertEquals("Clock", text(R.id.settings_tapaction_clock, R.id.settingsSummaryText));

		// The same 600 ms pause ScreenSteps.tap makes before a click, taken here before the long
		// press.
		SystemClock.sleep(600);
		screen.findViewById(R.id.settings_tapaction_clock).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		assertFalse(db.hasLauncher("clock"));
		assertEquals(screen.getString(R.string.settings_item_tapaction_no_appname), text(R.id.settings_tapaction_clock, R.id.settingsSummaryText));
	}

	/** A phone with a browser and without the Facebook app. */
	@Test
	public void facebookRowOpensTheWebPageAndStoreRowTheStore() throws Exception {
		StartHome.installApp("com.example.browser", "Browser");
		IntentFilter web = new IntentFilter("android.intent.action.VIEW");
		web.addCategory("android.intent.category.DEFAULT");
		web.addDataScheme("https");
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.browser", "com.example.browser.MainActivity"), web);
		// Adds an https VIEW filter on a browser activity and turns on activity checking, so
		// starting an intent that no activity resolves would fail instead of being recorded.
		shadowOf(screen.getApplication()).checkActivities(true);

		ScreenSteps.tap(screen.findViewById(R.id.settings_facebook_page));
		assertEquals("https://www.facebook.com/sample.page", shadowOf(screen).getNextStartedActivity().getDataString());
		ScreenSteps.tap(screen.findViewById(R.id.settings_google_play));
		assertEquals("https://play.google.com/store/apps/details?id=jp.ne.calmebex.widgets", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void auRowRunsTheLicenceCheckWhichRefuses() {
		assertEquals("au Market", text(R.id.settings_au_auth, R.id.settingsTitleText));
		ScreenSteps.tap(screen.findViewById(R.id.settings_au_auth));
		assertEquals(0, settings.getALML_resultcode_bind());
		// Tapping the row runs the licence check, which stores three result codes; these are the
		// values the refused check leaves.
		assertEquals(-4, settings.getALML_resultcode_auth());
		assertEquals(2, settings.getALML_resultcode_ausp());
	}
}
