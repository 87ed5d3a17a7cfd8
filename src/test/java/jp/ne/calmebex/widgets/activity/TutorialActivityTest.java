/*
 * Covers the tutorial pager from three entry points: home's first start, a direct intent whose
 * first page holds a video, and the reminder notification home posts when another app is the
 * default home. Tests tap pages to move forward, draw frames so the pager's scroll settles, and
 * read each page's VideoView state through Robolectric shadows. Finishing starts the HOME intent
 * with no component, which lets the user pick a home. Whether tutorial event 2 is marked as viewed
 * in Settings depends on the entry point.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Date;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TutorialActivityTest {

	@Before
	public void phone() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
	}

	/**
	 * Finds the VideoView under the pager child at index page and returns its shadow state, such
	 * as START or STOP.
	 */
	int videoState(TutorialActivity tutorial, int page) {
		return shadowOf(ScreenSteps.find(tutorial.pager.getChildAt(page), VideoView.class)).getCurrentVideoState();
	}

	/** The home chooser: the HOME intent with no app picked. */
	static void assertHomeChooser(Intent intent) {
		assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
		assertNull(intent.getComponent());
	}

	@Test
	public void firstStartPagesThroughTheTutorialAndDoneOpensTheHomeChooser() throws Exception {
		// On a fresh phone, pressing home makes home start the tutorial with all seven tutorial
		// ids, 0 to 6.
		HomeActivity home = StartHome.pressHome().get();
		StartHome.settle();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6}, started.getIntArrayExtra(TutorialActivity.EXTRA_TUTORIALS));
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
		ScreenSteps.frames(tutorial);

		// The loop runs for pages 0 to 5 and moves to pages 1 to 6. The page reached must have
		// started its video, except page 6, and the page just left must have stopped its video,
		// except page 0.
		for (int page = 0; page < 6; page++) {
			ScreenSteps.tap(tutorial.pager.getChildAt(page));
			ScreenSteps.frames(tutorial);
			assertEquals(page + 1, tutorial.pager.getCurrentItem());
			if (page + 1 <= 5) {
				assertEquals(ShadowVideoView.START, videoState(tutorial, page + 1));
			}
			if (page >= 1) {
				assertEquals(ShadowVideoView.STOP, videoState(tutorial, page));
			}
		}
		// Page 5 plays the launch-home clip. Its completion listener is fired with a prepared 1000
		// ms player, and the player must be playing afterwards, so the listener keeps the clip
		// going after it ends.
		VideoView clip = ScreenSteps.find(tutorial.pager.getChildAt(5), VideoView.class);
		assertEquals("android.resource://jp.ne.calmebex.widgets/" + R.raw.tutorial_11_launchhome, shadowOf(clip).getVideoURIString());
		DataSource source = DataSource.toDataSource("clip");
		// The shadow player needs media info registered for the data source before prepare is
		// called.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource("clip");
		player.prepare();
		shadowOf(clip).getOnCompletionListener().onCompletion(player);
		assertTrue(player.isPlaying());

		// Back moves one page back, from 6 to 5, instead of leaving the tutorial; tapping page 5
		// then returns to the last page before done is tapped.
		tutorial.onBackPressed();
		ScreenSteps.frames(tutorial);
		assertEquals(5, tutorial.pager.getCurrentItem());
		ScreenSteps.tap(tutorial.pager.getChildAt(5));
		ScreenSteps.frames(tutorial);
		ScreenSteps.tap(tutorial.findViewById(R.id.done));
		assertHomeChooser(shadowOf(tutorial).getNextStartedActivity());
		// Finishing the tutorial that started with home marks event 2 as viewed; the reminder test
		// below shows that the urge page does not.
		assertTrue(Settings.getInstance(tutorial).isAlreadyViewedTutorialEvent(2));
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void aTutorialThatOpensOnAVideoPlaysIt() throws Exception {
		// The first page is the app-drawer page, and its video must be started by the first frames
		// alone, with no page change.
		Intent videoFirst = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class).putExtra(TutorialActivity.EXTRA_TUTORIALS,
				new int[] {TutorialActivity.TUTORIAL_APP_DRAWER, TutorialActivity.TUTORIAL_GOTIT});
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, videoFirst).setup().get();
		ScreenSteps.frames(tutorial);
		assertEquals(ShadowVideoView.START, videoState(tutorial, 0));
	}

	/** Another app has been the default home for four days when this one comes back. */
	@Test
	public void reminderNotificationOpensTheUrgePage() throws Exception {
		ActivityController<HomeActivity> home = StartHome.openHome();
		Context app = RuntimeEnvironment.getApplication();
		ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
		IntentFilter homes = new IntentFilter(Intent.ACTION_MAIN);
		homes.addCategory(Intent.CATEGORY_HOME);
		homes.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, homes);
		// Registers another activity for MAIN with the HOME and DEFAULT categories and makes it
		// the preferred home, so this app is not the default home.
		app.getPackageManager().addPreferredActivity(homes, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
		Settings settings = Settings.getInstance(app);
		// The end-use time is written while home is paused; the resume that follows is what leads
		// to the reminder being posted.
		home.pause();
		// Four days in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000; the L suffix makes the
		// last multiplication long.
		settings.putEndUseTime(new Date().getTime() - 4 * 24 * 60 * 60 * 1000L);
		home.resume();

		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent urge = shadowOf(reminder.contentIntent).getSavedIntent();
		// Clears event 2 before the page opens, so its state after done reflects only the urge
		// page.
		settings.putViewedTutorialEvent(2, false);
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, urge).setup().get();
		// The urge intent selects the urge header, and the done button reads as the yes string.
		assertEquals(TutorialActivity.HEADER_URGE_GOTIT, tutorial.header.getDisplayedChild());
		TextView done = (TextView) tutorial.findViewById(R.id.done);
		assertEquals(tutorial.getString(R.string.tutorial_yes), done.getText().toString());
		ScreenSteps.tap(done);
		assertHomeChooser(shadowOf(tutorial).getNextStartedActivity());
		// Saying yes on the urge page opens the chooser but, unlike the first-start path, leaves
		// event 2 unviewed.
		assertFalse(settings.isAlreadyViewedTutorialEvent(2));
	}
}
