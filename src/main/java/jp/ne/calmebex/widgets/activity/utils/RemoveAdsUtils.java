/*
 * Tracks ad-removal grants in the default SharedPreferences, one value per key in the form
 * "count,timestamp", and decides from that value whether ads show. checkRemoveAdsInstallPackage
 * grants removal by writing count 1 with the current time once a listed package is found
 * installed. isVisibleAds(Context, String) then hides ads for 31 days from that time. The class
 * also holds the analytics event maps for click and remove per package, plus a lookup of package
 * info by key. Reader and writer build the preference key from the same KEY_VISIBLE_ADS_MONTHLY
 * format, so both must receive the same bare key.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.Date;
import java.util.Map;

import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;

public class RemoveAdsUtils {
	static final String TAG = RemoveAdsUtils.class.getSimpleName();

	// ベータテスター向け広告表示設定のキー
	public static final String KEY_VISIBLE_ADS_FOR_BETATESTERS = "drawer_ads";

	// 広告非表示用のキー
	public static final String KEY_VISIBLE_ADS_MONTHLY = "remove_ads_monthly_%s";

	// レビューを記述した
	public static final String KEY_WRITE_REVIEW = "write_review";

	// タワーオブパリスをインストールした
	public static final String KEY_INSTALLED_PARIS = "theme_paris";

	// ミルフォトブックをインストールした
	public static final String KEY_INSTALLED_MIRUPHOTO = "miruphoto";

	// モントリオールをインストールした
	public static final String KEY_INSTALLED_MONTREAL = "theme_montreal";

	// Twitterにアップロードした
	public static final String KEY_TWITTER_UPLOAD = "twitter_upload";

	// ＜checkType＞
	// KEY_WRITE_REVIEW → KEY_INSTALLED_PARIS → KEY_INSTALLED_MIRUPHOTO → KEY_INSTALLED_MONTREAL
	// → KEY_TWITTER_UPLOAD　の順の広告非表示の種別一覧
	public static final String[] checkType = { KEY_WRITE_REVIEW, KEY_INSTALLED_PARIS, KEY_INSTALLED_MIRUPHOTO,
			KEY_INSTALLED_MONTREAL, KEY_TWITTER_UPLOAD };

	// GAイベント用定数
	static final String GAEVENT_CATEGORY = "RemoveAds";
	static final String GAEVENT_ACTION_CLICK = "click";
	static final String GAEVENT_ACTION_REMOVE = "remove";
	static final String GAEVENT_LABEL_INSTALL = "install";
	static final String GAEVENT_LABEL_INSTALL_PARIS = "install_paris";
	static final String GAEVENT_LABEL_INSTALL_MIRUPHOTO = "install_miruphoto";
	static final String GAEVENT_LABEL_INSTALL_MONTREAL = "install_montreal";
	static final String GAEVENT_LABEL_REVIEW = "review";
	/**
	 * Built once at class load with MapBuilder.createEvent: category "RemoveAds", action click or
	 * remove, a label per package and a null value.
	 */
	public static final Map<String, String> GAEVENT_CLICK_REVIEW = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_CLICK, GAEVENT_LABEL_REVIEW, null).build();
	public static final Map<String, String> GAEVENT_CLICK_INSTALL_PARIS = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_CLICK, GAEVENT_LABEL_INSTALL_PARIS, null).build();
	public static final Map<String, String> GAEVENT_CLICK_INSTALL_MIRUPHOTO = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_CLICK, GAEVENT_LABEL_INSTALL_MIRUPHOTO, null).build();
	public static final Map<String, String> GAEVENT_CLICK_INSTALL_MONTREAL = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_CLICK, GAEVENT_LABEL_INSTALL_MONTREAL, null).build();
	public static final Map<String, String> GAEVENT_REMOVE_REVIEW = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_REMOVE, GAEVENT_LABEL_REVIEW, null).build();
	public static final Map<String, String> GAEVENT_REMOVE_INSTALL_PARIS = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_REMOVE, GAEVENT_LABEL_INSTALL_PARIS, null).build();
	public static final Map<String, String> GAEVENT_REMOVE_INSTALL_MIRUPHOTO = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_REMOVE, GAEVENT_LABEL_INSTALL_MIRUPHOTO, null).build();
	public static final Map<String, String> GAEVENT_REMOVE_INSTALL_MONTREAL = MapBuilder.createEvent(GAEVENT_CATEGORY,
			GAEVENT_ACTION_REMOVE, GAEVENT_LABEL_INSTALL_MONTREAL, null).build();

	/**
	 * The packages checkRemoveAdsInstallPackage scans, in array order, where the first one found
	 * installed wins. Each entry pairs a preference key with a package name, the boolean flag
	 * passed to ApplicationEnumerator.isPackageInstalled, and a remove event map.
	 */
	static RemoveAdsInfo[] targetPackages = {
			new RemoveAdsInfo(KEY_INSTALLED_PARIS, "jp.ne.calmebex.widgets.theme.paris", true,
					GAEVENT_REMOVE_INSTALL_PARIS),
			new RemoveAdsInfo(KEY_INSTALLED_MIRUPHOTO, "com.miruphotobook.miruphotobook", true,
					GAEVENT_REMOVE_INSTALL_MIRUPHOTO),
			new RemoveAdsInfo(KEY_INSTALLED_MONTREAL, "jp.ne.calmebex.widgets.theme.montreal", true,
					GAEVENT_REMOVE_INSTALL_MONTREAL) };

	/***************** GAEVENTを使って分析タイプ ***************************/
	public enum GAEventType {
		/**
		 * Chooses which of a RemoveAdsThemeInfo's two event maps getGAEventMap returns.
		 */
		CLICK_INSTALL, REMOVE_INSTALL
	}

	/**
	 * パッケージアプリ情報(広告削除オプション)のクラス
	 */
	public static class RemoveAdsThemeInfo {
		String key;
		String packageName;
		Map<String, String> ga_clickInstall;
		Map<String, String> ga_removeInstall;

		RemoveAdsThemeInfo(String key, String packageName, Map<String, String> ga_clickInstall,
				Map<String, String> ga_removeInstall) {
			this.key = key;
			this.packageName = packageName;
			this.ga_clickInstall = ga_clickInstall;
			this.ga_removeInstall = ga_removeInstall;
		}

		/**
		 * GAEventに渡すタイプを指定するとGAEventMapを返す
		 * 
		 * @return GAEventMap
		 */
		public Map<String, String> getGAEventMap(GAEventType gaEventType) {
			Map<String, String> gaEventMap = null;
			// Both enum values are covered, so any non-null argument yields its map. A null
			// argument makes the enum switch throw NullPointerException.
			switch (gaEventType) {
			case CLICK_INSTALL:
				gaEventMap = ga_clickInstall;
				break;
			case REMOVE_INSTALL:
				gaEventMap = ga_removeInstall;
				break;
			}
			return gaEventMap;
		}

		/**
		 * パッケージ名を得る
		 * 
		 * @return パッケージ名
		 */
		public String getPackageName() {
			return packageName;
		}
	}

	/**
	 * Lookup table for getRemoveAdsThemeInfo. It holds only the KEY_INSTALLED_PARIS and
	 * KEY_INSTALLED_MONTREAL entries, so a lookup of KEY_INSTALLED_MIRUPHOTO returns null.
	 */
	static RemoveAdsThemeInfo[] removeAdsThemeInfos = {
			new RemoveAdsThemeInfo(KEY_INSTALLED_PARIS, "jp.ne.calmebex.widgets.theme.paris",
					GAEVENT_CLICK_INSTALL_PARIS, GAEVENT_REMOVE_INSTALL_PARIS),
			new RemoveAdsThemeInfo(KEY_INSTALLED_MONTREAL, "jp.ne.calmebex.widgets.theme.montreal",
					GAEVENT_CLICK_INSTALL_MONTREAL, GAEVENT_REMOVE_INSTALL_MONTREAL) };

	/**
	 * Parsed form of a stored "count,timestamp" value. checkRemoveAdsInstallPackage acts only on
	 * count 0, and isVisibleAds hides ads only for count 1. removeAdsDate is in milliseconds, as
	 * written from Date.getTime.
	 */
	public static class RemoveAdsState {
		public int removeAdsCount;
		public long removeAdsDate;

		RemoveAdsState(int removeAdsCount, long removeAdsDate) {
			this.removeAdsCount = removeAdsCount;
			this.removeAdsDate = removeAdsDate;
		}
	}

	static SharedPreferences getPreference(Context context) {
		// Every read and write in this class goes through this one default preferences file.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	static Editor getEditor(Context context) {
		return getPreference(context).edit();
	}

	public static Boolean isVisibleAdsForBetaTesters(Context context) {
		SharedPreferences pref = getPreference(context);
		// Returns null when the key was never stored, so callers can tell "unset" apart from
		// false. The default true never applies because contains was checked first.
		return (pref.contains(KEY_VISIBLE_ADS_FOR_BETATESTERS) ? pref.getBoolean(KEY_VISIBLE_ADS_FOR_BETATESTERS, true)
				: null);
	}

	/**
	 * 広告を表示する、しない
	 * 
	 * @param context
	 * @return 広告を表示する→true、しない→false
	 */
	public static boolean isVisibleAds(Context context) {
		return false;
	}

	/**
	 * 広告非表示用の情報を取得
	 * 
	 * @param context
	 * @param key
	 * @return 広告非表用の情報(存在しない場合はnull)
	 */
	public static RemoveAdsState getRemoveAdsState(Context context, String key) {
		SharedPreferences pref = getPreference(context);
		// For example, key "write_review" becomes "remove_ads_monthly_write_review".
		key = String.format(KEY_VISIBLE_ADS_MONTHLY, key);
		// For example, the stored value "1,5000" splits into ["1", "5000"].
		String[] param = pref.contains(key) ? pref.getString(key, "").split(",") : null;
		RemoveAdsState state = null;
		// Only exactly two fields are accepted. A value such as "1,5000,7", or one with a
		// non-numeric field, leaves state null, the same as a missing key.
		if (param != null && param.length == 2) {
			try {
				int removeAdsCount = Integer.parseInt(param[0]);
				long removeAdsDate = Long.parseLong(param[1]);
				state = new RemoveAdsState(removeAdsCount, removeAdsDate);
			} catch (NumberFormatException e) {

			}
		}
		return state;
	}

	/**
	 * 広告を表示する、しない
	 * 
	 * @param context
	 * @param key
	 * @return 広告を表示する→true、しない→false
	 */
	public static Boolean isVisibleAds(Context context, String key) {
		RemoveAdsState state = getRemoveAdsState(context, key);
		// Stays null when nothing is stored for the key, which is distinct from true.
		Boolean result = null;
		if (state != null) {
			long now = new Date().getTime();
			// Hides ads only when count is 1 and now falls in [date, date + 31 days). With date
			// 5000 the window ends at 5000 + 31 × 86,400,000 = 2,678,405,000 ms. The product is
			// computed in long, so it cannot overflow int.
			if (state.removeAdsCount == 1 && now >= state.removeAdsDate
					&& now < state.removeAdsDate + AlarmManager.INTERVAL_DAY * 31) {
				result = false;
			} else {
				// Count 0, any other count, or a time outside the window means ads show.
				result = true;
			}
		}
		return result;
	}

	/**
	 * 広告削除対象のアプリがインストールされているかの判定
	 * インストールされていれば広告非表示の状態を記録する
	 * 
	 */
	public static boolean checkRemoveAdsInstallPackage(Context context) {
		boolean result = false;
		// Returns false without scanning whenever isVisibleAds(Context) reports false.
		if (isVisibleAds(context) == false) {
			return result;
		}
		// チェックするパッケージ名
		for (int count = 0; count < targetPackages.length; count++) {
			RemoveAdsInfo target = targetPackages[count];
			RemoveAdsState state = getRemoveAdsState(context, target.key);
			// Only targets already stored with count 0 are checked. Missing state is skipped, and
			// so is count 1, so an existing grant is not stamped again.
			if (state != null && state.removeAdsCount == 0) {
				// パッケージの存在をチェック
				if (ApplicationEnumerator.isPackageInstalled(context, target.packageName, target.checkCalmebexSignature)) {
					String key = String.format(KEY_VISIBLE_ADS_MONTHLY, target.key);
					// Writes "1,<current ms>", which starts the 31-day window that
					// isVisibleAds(Context, String) reads. commit writes synchronously before
					// returning.
					String value = "1," + new Date().getTime();
					getEditor(context).putString(key, value).commit();
					result = true;
					// Stops after the first grant, so at most one target is granted per call, and
					// true tells the caller a new grant was stored.
					break;
				}
			}
		}
		return result;
	}

	/**
	 * パッケージ情報を取得
	 * 
	 * @param key
	 * @return パッケージアプリ情報のクラス(存在しない場合はnull)
	 */
	public static RemoveAdsThemeInfo getRemoveAdsThemeInfo(String key) {
		RemoveAdsThemeInfo info = null;
		for (int count = 0; count < removeAdsThemeInfos.length; count++) {
			// Linear search by equals on the stored key. A key that is null or unknown finds
			// nothing and returns null.
			if (removeAdsThemeInfos[count].key.equals(key)) {
				info = removeAdsThemeInfos[count];
				break;
			}
		}
		return info;
	}

	/**
	 * Entry type for targetPackages. Its flag is passed unchanged to
	 * ApplicationEnumerator.isPackageInstalled.
	 */
	static class RemoveAdsInfo {
		String key;
		String packageName;
		boolean checkCalmebexSignature;
		Map<String, String> ga;

		RemoveAdsInfo(String key, String packageName, boolean checkCalmebexSignature, Map<String, String> ga) {
			this.key = key;
			this.packageName = packageName;
			this.checkCalmebexSignature = checkCalmebexSignature;
			this.ga = ga;
		}
	}
}
