package jp.ne.calmebex.widgets.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import stubs.music.MusicContentStandIn;
import stubs.twitter.TwitterServerStandIn;

/**
 * The start: Robolectric is the phone. It installs a few apps and the stand-ins, presses home
 * (the HOME intent starts HomeActivity), lets the screen settle and writes it to target/screen.png.
 * Run: mvn -B test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHome {

	/** Package and label of the apps the example installs. */
	public static final String[][] APPS = {
		{"com.example.mail", "Mail"}, {"com.example.camera", "Camera"},
		{"com.example.maps", "Maps"}, {"com.example.notes", "Notes"}, {"com.example.clock", "Clock"},
	};

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartHome.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The app's process is already running: its first look at the apps ends, then the phone
		// tells it of each app installed.
		Application app = RuntimeEnvironment.getApplication();
		ApplicationEnumerator.getInstance(app).join();
		preparePhone();
		for (String[] installed : APPS) {
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", installed[0], null)));
		}
		HomeActivity home = openHome().get();
		// The phone's battery, as it broadcasts it once the widgets listen.
		home.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PRESENT, true));
		settle();
		writeScreen(home.getWindow().getDecorView(), new File("target/screen.png"));
	}

	/** The apps, the app's own signature, the music app and the Twitter server, as a phone has them. */
	public static void preparePhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		for (int i = 0; i < APPS.length; i++) {
			installApp(APPS[i][0], APPS[i][1]);
			// A plain bitmap icon each, as the apps of a phone of the app's time have.
			Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			icon.eraseColor(0xff000000 | (0x3355aa * (i + 1)));
			pm.setUnbadgedApplicationIcon(APPS[i][0], new BitmapDrawable(app.getResources(), icon));
		}
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
		PackageInfo own = pm.getInternalMutablePackageInfo(app.getPackageName());
		own.signatures = new Signature[] {new Signature(new byte[64])};
		Robolectric.setupContentProvider(MusicContentStandIn.class, MusicContentStandIn.AUTHORITY);
		for (MusicContentStandIn.Track t : MusicContentStandIn.TRACKS) {
			DataSource ds = DataSource.toDataSource(app, t.audioUri());
			ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo((int) t.duration, 0));
			ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_TITLE, t.title);
			ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_ARTIST, t.artist);
		}
		// A phone's data partition: 16 GiB in 4 KiB blocks, a quarter of it free.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
		TwitterServerStandIn.start();
	}

	/** Installs a launchable app with one MAIN/LAUNCHER activity. */
	public static void installApp(String packageName, String label) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.name = label;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/**
	 * The first start resets the app's data and hands over to the tutorial, whose Done marks it
	 * seen; the home button then shows the home screens.
	 */
	public static ActivityController<HomeActivity> openHome() {
		pressHome();
		settle();
		Settings.getInstance(RuntimeEnvironment.getApplication()).putViewedTutorialEvent(2, true);
		ActivityController<HomeActivity> home = pressHome();
		settle();
		return home;
	}

	/** The home button: the HOME intent, resolved as the phone resolves it. */
	public static ActivityController<HomeActivity> pressHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		return Robolectric.buildActivity(HomeActivity.class, intent).setup();
	}

	/** Lets posted work and animations run. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	public static void writeScreen(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
