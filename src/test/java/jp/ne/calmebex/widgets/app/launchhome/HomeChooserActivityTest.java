/*
 * Tests the home chooser that the left menu's LaunchHome entry starts. Before each test, a second
 * home activity with a MAIN, HOME and DEFAULT filter is added. The setup then opens the menu
 * entry, takes the intent it started, builds the chooser from that exact intent and finds the
 * GridView in the chooser's dialog. Each test clicks one row and checks the next activity the
 * chooser starts and whether it finishes. After each test the chooser is paused, stopped and
 * destroyed.
 */
package jp.ne.calmebex.widgets.app.launchhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.DummyHome;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.activity.ScreenSteps;
import jp.ne.calmebex.widgets.example.StartHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeChooserActivityTest {

	/**
	 * The filter added in openChooser lets the package manager resolve this activity for the home
	 * intent.
	 */
	static final ComponentName OTHER_HOME = new ComponentName("com.example.home", "com.example.home.Home");

	Intent started;
	ActivityController<HomeChooserActivity> chooser;
	GridView homes;

	/** A phone with a second home app; left menu > LaunchHome. */
	@Before
	public void openChooser() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
		HomeActivity home = StartHome.openHome().get();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(OTHER_HOME);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(OTHER_HOME, filter);
		ScreenSteps.leftMenu(home, R.string.launchhome_app_name);
		started = shadowOf(home).getNextStartedActivity();
		// The menu's intent has already been taken, so the home's queue is emptied. The tests read
		// the chooser's own queue.
		shadowOf(home).clearNextStartedActivities();
		// setup() drives the chooser through create, start and resume, so its dialog is already
		// showing when the grid is looked up.
		chooser = Robolectric.buildActivity(HomeChooserActivity.class, started).setup();
		homes = ScreenSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
	}

	@After
	public void close() {
		chooser.pause().stop().destroy();
	}

	@Test
	public void listsThisHomeFirstAndStartsTheTappedHome() {
		// The grid has three rows: this app's home, the added home, and a last row that changes
		// the default, as the third test shows.
		assertEquals(3, homes.getCount());
		assertEquals("jp.ne.calmebex.widgets", ((ResolveInfo) homes.getItemAtPosition(0)).activityInfo.packageName);
		assertEquals(OTHER_HOME.getPackageName(), ((ResolveInfo) homes.getItemAtPosition(1)).activityInfo.packageName);
		homes.performItemClick(null, 1, 1);
		Intent next = shadowOf(chooser.get()).getNextStartedActivity();
		assertEquals(OTHER_HOME, next.getComponent());
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		// After a home is started, the chooser must finish.
		assertTrue(chooser.get().isFinishing());
	}

	@Test
	public void thisHomeFromTheMenuJustCloses() {
		// The menu marks its intent with startedbyparent. Choosing this app's own home then starts
		// nothing and only closes the chooser.
		assertTrue(started.getBooleanExtra("startedbyparent", false));
		homes.performItemClick(null, 0, 0);
		assertNull(shadowOf(chooser.get()).getNextStartedActivity());
		assertTrue(chooser.get().isFinishing());
	}

	@Test
	public void lastRowChangesTheDefaultHomeThroughTheSystemChooser() {
		homes.performItemClick(null, 2, 2);
		Intent next = shadowOf(chooser.get()).getNextStartedActivity();
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		// The home intent has no component, so the system picks the target. The DummyHome
		// component is expected to be disabled at that point.
		assertNull(next.getComponent());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, chooser.get().getPackageManager()
				.getComponentEnabledSetting(new ComponentName(chooser.get(), DummyHome.class)));
	}
}
