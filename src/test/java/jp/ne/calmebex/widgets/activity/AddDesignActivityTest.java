/*
 * Starts a fresh process on the prepared phone and opens the Paris design from the home screen's
 * left menu. It then builds AddDesignActivity from the intent that home started. The test checks
 * the caption, checks that the store row opens the theme's Play store page, and checks that once
 * the theme package is installed a pause and resume swaps the store row for the installed button.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddDesignActivityTest {

	@Test
	public void showsTheDesignWithItsStoreLinkThenThatItIsInstalled() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
		HomeActivity home = StartHome.openHome().get();
		ScreenSteps.leftMenu(home, R.string.paris);
		// The design screen is started for a result, so it is taken from the for-result queue.
		Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
		ActivityController<AddDesignActivity> controller = Robolectric.buildActivity(AddDesignActivity.class, started).setup();
		AddDesignActivity screen = controller.get();
		assertTrue(ScreenSteps.shows(screen.getWindow().getDecorView(), screen.getString(R.string.adddesign_caption_theme_paris)));
		View store = screen.findViewById(R.id.adddesign_not_added_layout);
		View installed = screen.findViewById(R.id.adddesign_added_button);
		assertEquals(View.GONE, installed.getVisibility());

		ScreenSteps.tap(store);
		assertEquals("https://play.google.com/store/apps/details?id=jp.ne.calmebex.widgets.theme.paris",
				shadowOf(screen).getNextStartedActivity().getDataString());

		StartHome.installApp("jp.ne.calmebex.widgets.theme.paris", "Paris");
		// The installed state is checked only after this pause and resume, which follows the
		// install.
		controller.pause().resume();
		assertEquals(View.GONE, store.getVisibility());
		assertEquals(View.VISIBLE, installed.getVisibility());
	}
}
