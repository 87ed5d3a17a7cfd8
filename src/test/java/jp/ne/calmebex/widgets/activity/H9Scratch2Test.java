package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import java.io.File;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H9Scratch2Test {
	@Test
	public void explore() throws Exception {
		StartHome.preparePhone();
		HomeActivity home = StartHome.openHome().get();
		Bitmap wp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		wp.eraseColor(Color.rgb(30, 90, 200));
		WallpaperManager.getInstance(home).setBitmap(wp);
		Settings.getInstance(home).setWallpaperMode(true);
		Settings.getInstance(home).putDefaultScreenNumber(-1); Settings.getInstance(home).putScreenCount(2);
		home.onClickRemoveAds();
		Intent ra = shadowOf(home).getNextStartedActivityForResult().intent;
		RemoveAdsActivity r = Robolectric.buildActivity(RemoveAdsActivity.class, ra).setup().get();
		SystemClock.sleep(600);
		r.findViewById(R.id.screen_capture_image).performClick();
		Intent ci = shadowOf(r).getNextStartedActivityForResult().intent;
		System.out.println("CI " + ci.getExtras());
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, ci).setup().get();
		StartHome.settle();
		StartHome.writeScreen(c.getWindow().getDecorView(), new File("target-h9/capture-wp-screen.png"));
		SystemClock.sleep(600);
		c.findViewById(R.id.single).performClick();
		StartHome.settle();
		System.out.println("RES " + shadowOf(c).getResultCode() + " " + shadowOf(c).getResultIntent());
		File f = new File(c.getFilesDir(), "capture.png");
		java.nio.file.Files.copy(f.toPath(), new File("target-h9/capture-wp.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(r).receiveResult(ci, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		StartHome.settle();
		System.out.println("POST enabled " + r.findViewById(R.id.unlock_twitterpost).isEnabled());
		StartHome.writeScreen(r.getWindow().getDecorView(), new File("target-h9/removeads.png"));
		SystemClock.sleep(600);
		r.findViewById(R.id.unlock_twitterpost).performClick();
		for (int i = 0; i < 30; i++) { Thread.sleep(100); StartHome.settle(); }
		Intent next = shadowOf(r).getNextStartedActivity();
		System.out.println("NEXT " + next);
	}
}
