/*
 * Drives the capture, Twitter sign-in, tweet and remove-ads flows from the home screen against a
 * local Twitter server. Each test starts a fresh process and reaches CaptureActivity through the
 * lock suggestion (lockAndShare) or through RemoveAdsActivity. It then follows the chain of
 * started intents, building each next activity from the intent the previous one started. Work on
 * background threads is waited out by waitFor, which idles the main looper and polls. Captures are
 * read back from capture.png in the app's files directory.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.ne.calmebex.widgets.activity.ScreenSteps.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.RemoveAdsUtils;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.twitter.Twitter4JHelper;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.twitter.TwitterServerStandIn;

/** Capture, Twitter sign-in, tweet and remove ads, from the home screen against the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CaptureTweetTest.PhoneWallpaper.class)
public class CaptureTweetTest {

	/**
	 * The suffix the app adds to each posted text. Both posting tests expect the typed text or the
	 * hint text followed by it.
	 */
	static final String APP_TAG = " #widgethome http://widgetsapp.info/";

	/** The phone's wallpaper as getFastDrawable hands it out (Robolectric's WallpaperManager has none). */
	@Implements(WallpaperManager.class)
	public static class PhoneWallpaper extends ShadowWallpaperManager {
		/**
		 * Hands out the bitmap set through setBitmap as the system wallpaper, or null when none is
		 * set.
		 */
		@Implementation
		protected Drawable getFastDrawable() {
			Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
			return wallpaper == null ? null : new BitmapDrawable(wallpaper);
		}
	}

	/**
	 * A new server is started for each test in start.
	 */
	TwitterServerStandIn server;
	HomeActivity home;

	@Before
	public void start() throws Exception {
		NewProcess.reset();
		// Clears the support library's LocalBroadcastManager singleton so an instance from an
		// earlier test is not reused.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		StartHome.preparePhone();
		server = TwitterServerStandIn.start();
		home = StartHome.openHome().get();
		// Drains every queued start so later reads see only what the test itself causes.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// drops what the first start opened (the tutorial)
		}
	}

	@Test
	public void lockCaptureSavesShownPageWithDockBar() throws Exception {
		CaptureActivity capture = openCapture(lockAndShare());
		// The pager's current page is drawn onto black as the reference for the saved file.
		View page = capture.adapter.views[capture.pager.getCurrentItem()];
		int width = page.getWidth();
		int height = page.getHeight();
		Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		shown.eraseColor(Color.BLACK);
		page.draw(new Canvas(shown));
		tap(capture.findViewById(R.id.single));
		Bitmap png = png(capture);
		assertEquals(width, png.getWidth());
		// The saved image stacks the dock bar bitmap under the page, so its height is the page
		// height plus the dock's.
		assertEquals(height + capture.docbarBitmap.getHeight(), png.getHeight());
		// The clock and date half of the page as it showed (the meters below update on their own).
		int[] saved = new int[width * height / 2];
		int[] drawn = new int[saved.length];
		png.getPixels(saved, 0, width, 0, 0, width, height / 2);
		shown.getPixels(drawn, 0, width, 0, 0, width, height / 2);
		int text = 0;
		int same = 0;
		for (int i = 0; i < saved.length; i++) {
			// Pixels equal to the first drawn pixel count as background and are skipped. More than
			// 90% of the rest must match; for example, 1000 text pixels need at least 901 matches.
			if (drawn[i] != drawn[0]) {
				text++;
				same += saved[i] == drawn[i] ? 1 : 0;
			}
		}
		assertTrue(text > 0 && same > text * 9 / 10);
		// The strip under the page is copied to the dock bitmap's config before sameAs, which also
		// compares configs.
		Bitmap dock = Bitmap.createBitmap(png, 0, height, width, capture.docbarBitmap.getHeight());
		assertTrue(dock.copy(capture.docbarBitmap.getConfig(), false).sameAs(capture.docbarBitmap));
	}

	@Test
	public void captureDrawsTheWallpaperAndReturnsTheFile() throws Exception {
		Bitmap wallpaper = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(0xFF1E5AC8);
		WallpaperManager.getInstance(home).setBitmap(wallpaper);
		// Wallpaper mode is turned on so the capture draws the blue wallpaper set just above.
		Settings.getInstance(home).setWallpaperMode(true);
		RemoveAdsActivity removeAds = openRemoveAds();
		tap(removeAds.findViewById(R.id.screen_capture_image));
		Intent request = shadowOf(removeAds).getNextStartedActivity();
		CaptureActivity capture = capture(request);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("capture.png", result.getStringExtra(CaptureActivity.EXTRA_FILE));
		Bitmap png = png(capture);
		// Pixel (2, 2) must carry the wallpaper's exact colour.
		assertEquals(0xFF1E5AC8, png.getPixel(2, 2));
		// Handing the capture result back to RemoveAdsActivity is what enables its tweet button.
		shadowOf(removeAds).receiveResult(request, Activity.RESULT_OK, result);
		assertTrue(removeAds.findViewById(R.id.unlock_twitterpost).isEnabled());
	}

	@Test
	public void signInStoresTheTokenEncryptedForTheNextStart() throws Exception {
		Intent request = lockAndShare();
		// With no stored token, confirming the capture opens the browser at the server's authorize
		// address.
		Intent browser = waitForStart(capture(request));
		assertTrue(browser.getDataString().startsWith(server.baseUrl() + "/oauth/authorize"));
		Intent upload = signIn(browser);
		assertEquals(TwitterUploadActivity.class.getName(), upload.getComponent().getClassName());
		byte[] stored = Files.readAllBytes(new File(home.getFilesDir(), "twittertoken.bin").toPath());
		// ISO-8859-1 maps each byte to one char, so the search covers the raw file; the text
		// "access-" must not appear in it.
		assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("access-"));
		// The app starts again: the stored token takes the next capture straight to the tweet.
		ReflectionHelpers.setStaticField(Twitter4JHelper.class, "instance", null);
		Intent next = waitForStart(capture(request));
		assertEquals(TwitterUploadActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void signInThatReturnsAfterTheAppRestartedClosesItsScreen() throws Exception {
		Intent browser = waitForStart(capture(lockAndShare()));
		// The helper is dropped between the browser opening and its callback, and the token screen
		// receiving that callback must finish.
		ReflectionHelpers.setStaticField(Twitter4JHelper.class, "instance", null);
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(server.authorize(browser.getDataString())));
		assertTrue(Robolectric.buildActivity(Twitter4JHelper.TwitterTokenActivity.class, callback).setup().get().isFinishing());
	}

	@Test
	public void tweetPostsTypedTextWithTheCapture() throws Exception {
		TwitterUploadActivity upload = signedInUpload(lockAndShare());
		EditText message = upload.findViewById(R.id.twitter_message);
		TextView count = upload.findViewById(R.id.count);
		// 71 characters show -1 and disable posting. "My new home screen" has 18 characters and
		// shows 52, so the count is 70 minus the length.
		message.setText("x".repeat(71));
		assertEquals("-1", count.getText().toString());
		assertFalse(upload.findViewById(R.id.twitter_post).isEnabled());
		message.setText("My new home screen");
		assertEquals("52", count.getText().toString());
		// The count before tapping lets waitFor tell the new post from earlier ones.
		int posts = server.posts().size();
		tap(upload.findViewById(R.id.twitter_post));
		TwitterServerStandIn.Post post = waitFor(() -> server.posts().size() > posts ? server.lastPost() : null);
		assertEquals("My new home screen" + APP_TAG, post.text);
		assertArrayEquals(Files.readAllBytes(new File(upload.getFilesDir(), "capture.png").toPath()), post.image);
		waitFor(() -> upload.isFinishing() ? true : null);
		assertEquals(upload.getString(R.string.toast_message_twitterpost), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedTweetKeepsTheScreen() throws Exception {
		TwitterUploadActivity upload = signedInUpload(lockAndShare());
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTasks go into this list so the test runs each step by hand and can change the REST
		// address between them.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		tap(upload.findViewById(R.id.twitter_post));
		tasks.remove(0).run(); // the sign-in check passes
		String rest = System.getProperty("twitter4j.restBaseURL");
		// The upload is sent under /gone/ so the server refuses it. The old address is put back in
		// finally.
		System.setProperty("twitter4j.restBaseURL", server.baseUrl() + "/gone/");
		try {
			tasks.remove(0).run(); // the upload is refused
		} finally {
			System.setProperty("twitter4j.restBaseURL", rest);
		}
		// Delivers the failed task's result on the main looper so the toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(upload.getString(R.string.toast_message_twitterpost_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(upload.isFinishing());
	}

	@Test
	public void removeAdsTweetStoresTheUnlockAndReturnsOk() throws Exception {
		RemoveAdsActivity removeAds = openRemoveAds();
		tap(removeAds.findViewById(R.id.screen_capture_image));
		Intent request = shadowOf(removeAds).getNextStartedActivity();
		CaptureActivity capture = capture(request);
		// The capture's own result code and intent are passed back, as the phone would on
		// finishing.
		shadowOf(removeAds).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		tap(removeAds.findViewById(R.id.unlock_twitterpost));
		TwitterUploadActivity upload = Robolectric.buildActivity(TwitterUploadActivity.class,
				signIn(waitForStart(removeAds))).setup().get();
		int posts = server.posts().size();
		tap(upload.findViewById(R.id.twitter_post));
		TwitterServerStandIn.Post post = waitFor(() -> server.posts().size() > posts ? server.lastPost() : null);
		// Nothing is typed, so the hint text is what gets posted.
		assertEquals(upload.getString(R.string.twitter_post_hint) + APP_TAG, post.text);
		waitFor(() -> removeAds.isFinishing() ? true : null);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home)
				.getString("remove_ads_monthly_twitter_upload", "").startsWith("1,"));
		assertEquals(Boolean.FALSE, RemoveAdsUtils.isVisibleAds(home, RemoveAdsUtils.KEY_TWITTER_UPLOAD));
		assertEquals(Activity.RESULT_OK, shadowOf(removeAds).getResultCode());
	}

	/** Left menu > lock; "Share" in the suggestion that follows: the capture request the app makes. */
	Intent lockAndShare() {
		// Locking shows the suggestion dialog, and its positive button starts the capture.
		ScreenSteps.leftMenu(home, R.string.lockscreen);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
		return shadowOf(home).getNextStartedActivity();
	}

	/** The drawer menu's remove-ads entry calls this back (shown only while ads show). */
	RemoveAdsActivity openRemoveAds() {
		// Calls the drawer's callback directly, then builds the screen it started.
		home.onClickRemoveAds();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup().get();
	}

	static CaptureActivity openCapture(Intent request) {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
		// Settled after setup, before any test reads the page's size or taps it.
		StartHome.settle();
		return capture;
	}

	/** Opens CaptureActivity for the request and presses OK. */
	static CaptureActivity capture(Intent request) {
		CaptureActivity capture = openCapture(request);
		// The single button confirms the capture and writes capture.png.
		tap(capture.findViewById(R.id.single));
		return capture;
	}

	/** Plays the browser with the authorization address; the callback goes where the phone sends it. */
	Intent signIn(Intent browser) throws Exception {
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(server.authorize(browser.getDataString())))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// resolveActivity finds the activity of the app that answers this BROWSABLE callback; the
		// assert fails if none does.
		callback.setComponent(callback.resolveActivity(home.getPackageManager()));
		assertNotNull(callback.getComponent());
		// The token screen then starts the next screen, which is returned.
		return waitForStart(Robolectric.buildActivity(Twitter4JHelper.TwitterTokenActivity.class, callback).setup().get());
	}

	TwitterUploadActivity signedInUpload(Intent request) throws Exception {
		Intent upload = signIn(waitForStart(capture(request)));
		return Robolectric.buildActivity(TwitterUploadActivity.class, upload).setup().get();
	}

	static Bitmap png(Activity activity) throws Exception {
		byte[] png = Files.readAllBytes(new File(activity.getFilesDir(), "capture.png").toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	static Intent waitForStart(Activity activity) throws InterruptedException {
		// Polls until the activity has started another one.
		return waitFor(() -> shadowOf(activity).getNextStartedActivity());
	}

	/** Lets the Twitter calls run on their threads until the value shows. */
	static <T> T waitFor(Supplier<T> value) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper first so
		// results posted from worker threads run.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			if (v != null) {
				return v;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
