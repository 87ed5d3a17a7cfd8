/*
 * Opens the start screen by explicit intent after a process reset. One tap on its frame must
 * record the screen as seen in Settings, set RESULT_OK and finish the activity.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartActivityTest {

	@Test
	public void opensByIntentAndATapMarksItSeen() throws Exception {
		NewProcess.reset();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClassName(app, StartActivity.class.getName());
		// Fails first if the manifest cannot resolve the activity.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		StartActivity screen = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		// This tap on the frame is the test's only input; all three assertions that follow check
		// its effects.
		ScreenSteps.tap(screen.findViewById(R.id.start_frame));
		assertTrue(Settings.getInstance(app).isAlreadyViewedStartActivity());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
