/*
 * Static helpers used across the screens. They cover density conversion and screen scaling against
 * a 320x480 dp base, a shared click throttle, and system bar and action bar heights. They also
 * check the device size class and whether this app is the default home, look up packages through
 * ApplicationEnumerator, and post a status bar notification. Only the click throttle keeps state:
 * a single timestamp shared by every caller in the process.
 */
package jp.ne.calmebex.widgets.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import jp.ne.calmebex.widgets.R;

/**
 * 共通ユーティリティ
 */
public class Utils {
	static final String TAG = Utils.class.getSimpleName();

	/** 基準画面サイズ(dp) */
	static final float BASE_WIDTH_DP = 320f;
	static final float BASE_HEIGHT_DP = 480f;

	/** 連続クリックを無効にする間隔(ms) */
	static final long CLICK_INTERVAL = 500;
	static long lastClickTime = 0;

	static final String NOTIFICATION_CHANNEL_ID = "jp.ne.calmebex.widgets.notification";
	static final int NOTIFICATION_ID = 1;

	/**
	 * dp をピクセルに変換します。
	 */
	public static int dp2pixel(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives 15
		// px, and at 1.33 gives 13.3 + 0.5, truncated to 13.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 基準画面(320x480dp)に対する表示倍率。縦横の小さい方の比率を返します。
	 */
	public static float getScaledRate(Context context) {
		// Taking the smaller ratio keeps a 320x480 dp layout inside the screen: a 360x640 dp
		// screen gives min(1.125, 1.333) = 1.125.
		return Math.min(getHorizontalScaledRate(context), getVerticalScaledRate(context));
	}

	/**
	 * 基準画面の高さ(480dp)に対する倍率
	 */
	public static float getVerticalScaledRate(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// heightPixels divided by density is the height in dp; a 1280 px tall xhdpi screen
		// (density 2.0) is 640 dp, so the rate is 640/480 = 1.333.
		return metrics.heightPixels / metrics.density / BASE_HEIGHT_DP;
	}

	/**
	 * 基準画面の幅(320dp)に対する倍率
	 */
	public static float getHorizontalScaledRate(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels / metrics.density / BASE_WIDTH_DP;
	}

	/**
	 * DoubleClickは無効にする。前回のクリックから間隔が短い場合は false を返します。
	 */
	public static synchronized boolean canClick() {
		// synchronized, so two taps on different threads cannot both pass. The timestamp is shared
		// app-wide, so a tap on any view within 500 ms of the last allowed tap is refused. A
		// refused tap does not move the timestamp, so tapping every 300 ms lets every other tap
		// through: 1000 yes, 1300 no, 1600 yes.
		long now = SystemClock.elapsedRealtime();
		long elapsed = now - lastClickTime;
		// 初回と、時計が戻った場合は許可する
		if (lastClickTime != 0 && elapsed >= 0 && elapsed < CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * ステータスバーの高さ(px)
	 */
	public static float getStatusBarHeight(Context context) {
		return getSystemDimension(context, "status_bar_height");
	}

	/**
	 * ナビゲーションバーの高さ(px)
	 */
	public static float getNavigationBarHeight(Context context) {
		return getSystemDimension(context, "navigation_bar_height");
	}

	static float getSystemDimension(Context context, String name) {
		Resources r = context.getResources();
		int id = r.getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 when the platform defines no such dimension; the height is then
		// reported as 0 instead of failing.
		return id > 0 ? r.getDimensionPixelSize(id) : 0;
	}

	/**
	 * アクションバーの高さ(px)
	 */
	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		int height = 0;
		// Zero when the theme does not define actionBarSize; otherwise the dimension is converted
		// to pixels with the current display metrics.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			height = TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		}
		return height;
	}

	/**
	 * タブレット(large以上)かどうか
	 */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size classes are ordered undefined 0, small, normal, large, xlarge, so both large and
		// xlarge count as a tablet.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * このアプリがデフォルトのホームアプリかどうか
	 */
	public static boolean isDefaultHomeApplication(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// True only when the HOME intent resolves to an activity in this package; a null result or
		// a missing activityInfo counts as not the default.
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info != null && info.activityInfo != null
				&& context.getPackageName().equals(info.activityInfo.packageName);
	}

	/**
	 * パッケージがインストールされているかどうか
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		return ApplicationEnumerator.isPackageInstalled(context, packageName, false);
	}

	/**
	 * ステータスバーに通知します。
	 */
	public static void notify(Context context, String ticker, String title, String text, PendingIntent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a notification needs a channel. Creating a channel that already exists
		// again does not change its importance, so calling this on every notify is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(intent)
				.setAutoCancel(true);
		// The fixed id makes each call replace the previous notification instead of adding
		// another; setAutoCancel removes it when tapped.
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * キー素材。隠された値は持たないため空を返します。
	 */
	public static byte[] getKey() {
		return new byte[0];
	}

	/**
	 * キー文字列を受け取ったまま返します(復号はしない)。
	 */
	public static String format(String value, byte[] key) {
		return value;
	}
}
