/*
 * Tests home's screen editor on the two initial screens, whose stored grids are CLOCK_SCREEN and
 * CALENDAR_SCREEN. Setup moves home to its last page, taps edit screens, and builds the editor
 * from the intent home started for a result. Each test finds editor pages by the screen number
 * they show. returnToHome then hands the editor's result code and data to the same home, so the
 * stored Settings and the rebuilt pager can be checked.
 */
package jp.ne.calmebex.widgets.activity;

import static jp.ne.calmebex.widgets.activity.WidgetsLayoutSelectorActivityTest.grid;
import static jp.ne.calmebex.widgets.activity.WidgetsLayoutSelectorActivityTest.shownWidgets;
import static jp.ne.calmebex.widgets.activity.WidgetsLayoutSelectorActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Home's "edit screens": the two first screens, swapped, deleted, tweeted, kept or dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetsLayoutEditActivityTest {
	/**
	 * Grid strings in the format of the selector test's grid helper: blocks of x,y,width,height
	 * joined by single spaces.
	 */
	static final String CLOCK_SCREEN = "0,0,2,2 0,2,2,2";
	static final String CALENDAR_SCREEN = "0,0,2,2 0,2,1,2 1,2,1,1 1,3,1,1";
	HomeActivity home;
	IntentForResult request;
	WidgetsLayoutEditActivity editor;
	Settings settings;

	@Before
	public void setUp() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
		home = StartHome.openHome().get();
		settings = Settings.getInstance(home);
		// The last pager page is the menu page that holds the edit-screens entry.
		home.ws.setCurrentItem(home.ws.getAdapter().getCount() - 1, false);
		StartHome.settle();
		tap(home.findViewById(R.id.workspace_menu_edit_screens));
		request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(HomeActivity.REQUEST_LAYOUT_EDIT, request.requestCode);
		editor = Robolectric.buildActivity(WidgetsLayoutEditActivity.class, request.intent).setup().get();
		StartHome.settle();
	}

	@Test
	public void doneSavesTheNewOrderAndHomeRebuilds() {
		// Screen 1, the calendar screen, is the default. After the swap it is shown as page 1, and
		// the clock becomes page 2. Deleting page 2 leaves only the calendar screen, so the
		// default must follow it to 0, and home's pager has that one screen plus the menu page.
		settings.putDefaultScreenNumber(1);
		tap(page(1).findViewById(R.id.exchange));
		tap(page(2).findViewById(R.id.close));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
		tap(editor.findViewById(R.id.done));
		returnToHome(Activity.RESULT_OK);

		assertEquals(1, settings.getScreenCount());
		assertEquals(0, settings.getDefaultScreenNumber());
		assertEquals(CALENDAR_SCREEN, grid(settings, 0));
		assertEquals(2, home.ws.getAdapter().getCount());
		home.ws.setCurrentItem(0, false);
		StartHome.settle();
		assertEquals("[CalendarWidget, LauncherWidget, BatteryWidget, SwitchWidget]",
				shownWidgets(home, home.ws.getCurrentWidgetsLayout()).toString());
	}

	@Test
	public void theDefaultScreenMovesWithItsScreen() {
		// Default 0 is the clock screen; after the swap the clock is stored at index 1, and the
		// default moves with it.
		settings.putDefaultScreenNumber(0);
		tap(page(1).findViewById(R.id.exchange));
		tap(editor.findViewById(R.id.done));
		returnToHome(Activity.RESULT_OK);

		assertEquals(CLOCK_SCREEN, grid(settings, 1));
		assertEquals(1, settings.getDefaultScreenNumber());
	}

	@Test
	public void cancelKeepsTheOldScreens() {
		// After a swap, cancel returns RESULT_CANCELED, and both stored grids keep their original
		// order.
		tap(page(1).findViewById(R.id.exchange));
		tap(editor.findViewById(R.id.cancel));
		returnToHome(Activity.RESULT_CANCELED);

		assertEquals(2, settings.getScreenCount());
		assertEquals(CLOCK_SCREEN, grid(settings, 0));
		assertEquals(CALENDAR_SCREEN, grid(settings, 1));
	}

	@Test
	public void deleteAsksFirstAndNeverTakesTheLastScreen() {
		// Negative in the confirm dialog keeps page 2 and positive removes it. Afterwards the
		// remaining page hides its close button, so the last screen cannot be deleted.
		tap(page(2).findViewById(R.id.close));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.negative));
		assertTrue(page(2) != null);
		tap(page(2).findViewById(R.id.close));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
		assertNull(page(2));
		assertEquals(View.GONE, page(1).findViewById(R.id.close).getVisibility());
	}

	@Test
	public void tweetCapturesTheScreenOnThatPage() {
		tap(page(1).findViewById(R.id.exchange));
		// After the swap, page 1 holds the screen stored at index 1, and the capture request
		// carries home index 1.
		tap(page(1).findViewById(R.id.tweet));
		IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		Intent intent = capture.intent;
		// Each extra key is this CaptureActivity prefix plus a short suffix.
		String extra = "jp.ne.calmebex.widgets.activity.CaptureActivity.extra_";
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(WidgetsLayoutEditActivity.REQUEST_DOYA, capture.requestCode);
		assertEquals("capture.png", intent.getStringExtra(extra + "file"));
		assertEquals(1, intent.getIntExtra(extra + "home", -1));
		assertTrue(intent.getBooleanExtra(extra + "sendtwitter", false));
		assertEquals(false, intent.getBooleanExtra(extra + "changepage", true));
	}

	/** The page that shows the number n, as the user sees it. */
	View page(int n) {
		// Only views still attached to a parent count, so an entry in editor.views whose page was
		// removed is skipped; the method returns null when no page shows n.
		for (View v : editor.views) {
			if (v != null && v.getParent() != null
					&& ((TextView) v.findViewById(R.id.screen_no)).getText().toString().equals("" + n)) {
				return v;
			}
		}
		return null;
	}

	void returnToHome(int resultCode) {
		// The editor must have finished itself before its result code and result intent are passed
		// back to home.
		assertTrue(editor.isFinishing());
		assertEquals(resultCode, shadowOf(editor).getResultCode());
		shadowOf(home).receiveResult(request.intent, resultCode, shadowOf(editor).getResultIntent());
		StartHome.settle();
	}
}
