/*
 * Static helpers for resetting the app and for small view and device tasks. clearData wipes each
 * widget package's preference file, the app widget host, and the default preferences, keeping the
 * ads, monthly-subscription, lock and version entries. It then deletes the three launcher
 * databases and the capture image. The remaining helpers open the home chooser by toggling a
 * component, test whether a private file exists, and detach drawables from ImageViews in a view
 * tree.
 */
package jp.ne.calmebex.widgets.utils;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.ne.calmebex.widgets.activity.DummyHome;
import jp.ne.calmebex.widgets.activity.utils.RemoveAdsUtils;
import jp.ne.calmebex.widgets.jar.module.WidgetSharedPreference;

/**
 * アプリケーションに対する処理
 *
 */
public class ApplicationUtils {
	static final String TAG = ApplicationUtils.class.getSimpleName();

	/**
	 * アプリケーションのデータを初期化します。
	 * @param context コンテキスト
	 */
	public static void clearData(Context context) {
		/* クリアが必要なxmlを列挙 */
		final InstalledWidgetsPluginsCache cache = InstalledWidgetsPluginsCache.getInstance(context);
		// Each installed widget package has its own preference file, named from its GUID and
		// package name. commit writes each clear synchronously before the loop continues.
		final int count = cache.getWidgetPackageCount();
		for (int i = 0; i < count; i++) {
			final InstalledWidgetsPluginsCache.WidgetPackage src = cache
					.getWidgetPackage(i);
			/* SharedPreference を読み込み */
			final String preference_path = WidgetSharedPreference.getPreferenceFileName(
					src.widgetGUID, src.packageName);
			final SharedPreferences preference = context.getSharedPreferences(preference_path,
					Context.MODE_PRIVATE);
			preference.edit().clear().commit();
		}

		/* AppWidgetID を初期化 */
		final AppWidgetHost widgetHost = new AppWidgetHost(context, Settings.APPWIDGET_HOST_ID);
		// deleteHost frees every widget id held by this host id, so it has to match the one
		// the widgets were allocated under.
		widgetHost.deleteHost();

		SharedPreferences PREFS = PreferenceManager.getDefaultSharedPreferences(context);
		// 広告表示設定はクリア後も引き継ぐ
		Boolean visibleAdsForBetaTester = RemoveAdsUtils.isVisibleAdsForBetaTesters(context);
		String[] checkDatas = new String[RemoveAdsUtils.checkType.length];
		for (int i=0;i<RemoveAdsUtils.checkType.length;i++) {
			String key = String.format("remove_ads_monthly_%s", RemoveAdsUtils.checkType[i]);
			checkDatas[i] = PREFS.getString(key, null);
		}
		HashMap<String, Boolean> lockMap = saveLockState(PREFS);
		// -1 marks an absent value; any stored value of 0 or more, including 0, is restored.
		int usingVersion = PREFS.getInt("usingVersion", -1);
		PREFS.edit().clear().commit();
		if (visibleAdsForBetaTester != null) {
			PREFS.edit().putBoolean("drawer_ads", visibleAdsForBetaTester).commit();
		}
		for (int i=0;i<RemoveAdsUtils.checkType.length;i++) {
			if (checkDatas[i] != null) {
				String key = String.format("remove_ads_monthly_%s", RemoveAdsUtils.checkType[i]);
				PREFS.edit().putString(key, checkDatas[i]).commit();
			}
		}
		restoreLockState(PREFS.edit(), lockMap);
		if (usingVersion >= 0) {
			PREFS.edit().putInt("usingVersion", usingVersion).commit();
		}

		/* 起動用DBを削除 */
		removeLauncherDB(context, "Settings.db");
		// deleteDatabase returns false when a file is absent; the results are ignored, so missing
		// databases are not an error.
		removeLauncherDB(context, "dockbar.db");
		removeLauncherDB(context, "launcher.db");
		removeCaptureFile(context, "capture.png");
	}
	static HashMap<String, Boolean> saveLockState(SharedPreferences PREFS) {
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		Map<String, ?> allData = PREFS.getAll();
		for (String key : allData.keySet()) {
			// Collects every boolean whose key starts with "lock_"; because the key exists,
			// getBoolean returns the stored value and the default true is not used.
			if (key.startsWith("lock_")) {
				boolean isLock = PREFS.getBoolean(key, true);
				map.put(key, isLock);
			}
		}
		return map;
	}
	static void restoreLockState(SharedPreferences.Editor edit, HashMap<String, Boolean> map) {
		for (String key : map.keySet()) {
			// All puts go through one editor, so each commit also writes the entries added before
			// it.
			edit.putBoolean(key, map.get(key)).commit();
		}
	}

	/* データベースを削除 */
	public static boolean removeLauncherDB(Context context, String name) {
		boolean result = context.deleteDatabase(name);
		return result;
	}
	/* キャプチャ画像ファイルを削除 */
	public static boolean removeCaptureFile(Context context, String name) {
		boolean result = context.deleteFile(name);
		return result;
	}
	/**
	 * 一時的にホーム変更して、デバイス標準のホームアプリ選択画面を表示します。
	 * @param context コンテキスト
	 */
	public static void showHomeApplicationSelector(Context context) {
		final PackageManager manager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		final ComponentName dammy = new ComponentName(context, DummyHome.class);
		// DONT_KILL_APP keeps this process alive while the component changes. DummyHome is enabled
		// only around the startActivity call and disabled right after the launch request is made.
		manager.setComponentEnabledSetting(dammy, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		context.startActivity(intent);
		manager.setComponentEnabledSetting(dammy, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
	public static byte[] getKeys() {
		byte[] password = new byte[27];
		return password;
	}

	public static boolean isCaptured(Context context, String filename) {
		// Null or empty names return false without touching storage.
		if (filename == null || filename.isEmpty()) {
			return false;
		}
		boolean isCaptured = true;
		FileInputStream fis =null;
		try {
			// Works purely as an existence test: a successful open means true, and the stream is
			// closed at once without being read.
			fis = context.openFileInput(filename);
		} catch (FileNotFoundException e) {
			/* 存在しないファイルは当然取得出来ないので例外は無視 */
			isCaptured = false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					/* close時の例外は無視 */
				}
			}
		}
		return isCaptured;
	}

	/**
	 * グループ内のViewを走査し、ImageViewに対して空の画像を設定します。
	 * 
	 * @param group
	 *            パラメータとして渡されたグループ
	 */
	public static void cleanupImage(ViewGroup group) {
		// Recurses depth-first through nested groups; views that are neither ImageViews nor groups
		// are left alone.
		final int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = group.getChildAt(i);
			// 子からみて走査
			if (child instanceof ImageView) {
				ApplicationUtils.cleanupImage((ImageView) child);
			} else if (child instanceof ViewGroup) {
				ApplicationUtils.cleanupImage((ViewGroup) child);
			}
		}
	}

	/**
	 * ImageViewの画像を解除します。
	 * 
	 * @param view
	 *            対象のView
	 */
	public static void cleanupImage(Object view) {
		// Null and non-ImageView arguments are ignored; setting a null drawable drops the view's
		// reference to its image.
		if (view != null && view instanceof ImageView) {
			final ImageView image = (ImageView) view;
			image.setImageDrawable(null);
		}
	}
}
