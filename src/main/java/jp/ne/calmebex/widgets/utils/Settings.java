/*
 * Stores and reads the app's persistent settings in the application's default SharedPreferences,
 * through one lazily created instance that all callers share. Most getters read one key with a
 * fixed default, and most setters write their keys and commit at once. Per-screen and per-slot
 * values use format-string keys filled with screen and container numbers. Creating the instance
 * runs a migration that steps the stored preferences version up to the package versionCode one
 * version at a time, so getInstance must run before stored data is relied on. Grid layouts saved
 * in the older form, by name, are converted to per-cell keys the first time they are read.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.model.WidgetModel;
import jp.ne.calmebex.widgets.model.WidgetsGridData;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;

public class Settings {
	static final String TAG = Settings.class.getSimpleName();

	/**
	 * Holds the single instance once getInstance has run; it is never reset, so the context passed
	 * to later calls is ignored.
	 */
	private static Settings instance = null;

	/**
	 * 最大フリング距離 180dp
	 */
	public static final int MAX_FLING_DISTANCE = 180;

	/**
	 * フリングに必要な最小速度 200dp/sec
	 */
	public static final int MIN_VELOCITY_FOR_FLING = 200;

	public static final int APPWIDGET_HOST_ID = 1234;

	public static final String TWITTER_TOKEN_FILENAME = "twittertoken.bin";

	public static final String CAPTURE_TEMP_FILE = "capture.png";

	/**
	 * 設定項目
	 */
	private static final String KEY_PREFIX_TAPACTION = "tap_action";
	public static final String KEY_USING_VERSION = "usingVersion";
	public static final String KEY_DROPPOINT_TRACKING = "dropPointTracking";

	public static final String KEY_SCREEN_COUNT = "screen_count";
	public static final String KEY_DEFAULT_SCREEN_NUMBER = "default_screen_number";

	public static final String KEY_CLOCK_HOUR_FORMAT = "clock_hour_format";
	public static final String KEY_NAVIGATION_TRANSPARENT = "transparent_navigation";
	/**
	 * KVS KEY
	 */
	public static final String KEY_ALML_BIND_RESULTCODE = "alml_bind_resultcode";
	public static final String KEY_ALML_AUTH_RESULTCODE = "alml_auth_resultcode";
	public static final String KEY_ALML_AUSP_RESULTCODE = "alml_ausp_resultcode";

	public static final String KEY_NOTIFICATION_TRANSPARENT = "transparent_notification";

	public static final String KEY_DOCK_COLOR_TYPE = "dock_color_type";
	public static final String KEY_DOCKBAR_TRANSPARENT = "transparent_dockbar_tp";
	public static final String KEY_HIDE_NOTIFICATION = "hide_notification";

	/**
	 * kitkat機種でMainActivityのフルスクリーン設定を外したかを示すKEY
	 */
	public static final String KEY_KITKAT_BUT_NOT_FULLSCREEN = "kitkat_but_not_fullscreen";

	/**
	 * Holds one of the KEY_APPINFO_FILTER_TYPE_ constants 0 to 2; getFilterType falls back to 0
	 * when nothing is stored.
	 */
	private static final String KEY_APPINFO_FILTER_TYPE = "filterType";

	public static final int KEY_APPINFO_FILTER_TYPE_ALL = 0;
	public static final int KEY_APPINFO_FILTER_TYPE_DOWNLOAD = 1;
	public static final int KEY_APPINFO_FILTER_TYPE_DOCOMO = 2;

	public static final int WIDGETS_DEFAULT_ENDUSE_TIME = 0;

	public static final String KEY_WIDGETS_ENDUSE_TIME = "widgets_enduse_time";

	/**
	 * 旧形式のグリッドレイアウト名称
	 */
	public static final String KEY_SETTING_WIDGETS_LAYOUT = "widget_layout_%d";

	public static final String KEY_VIEWFLAG_TUTORIAL_ACTIVITY = "viewflag_tutorial_activity";
	public static final String KEY_VIEWFLAG_TUTORIAL_LONGTAP = "wiewflag_tutorial_dialog";
	public static final String KEY_VIEWFLAG_START_ACTIVITY = "viewflag_start_activity";
	public static final String KEY_VIEWFLAG_GRID_SELECTOR_ACTIVITY = "viewflag_grid_selector_activity";
	public static final String KEY_VIEWFLAG_AGREEMENT_ACTIVITY = "viewflag_agreement_activity";
	/**
	 * Filled with a theme package name by isAlreadyViewedGuide and putViewedGuide, giving one flag
	 * per package.
	 */
	public static final String KEY_VIEWFLAG_GUIDE = "viewflag_guide_%s";
	public static final String KEY_VIEWFLAG_NOTIFICATION = "wiewflag_notification";

	/**
	 * Per-cell grid keys: the first number is the screen and the second is the cell index. The
	 * count key sets how many cells are read, so cells stored past it are ignored.
	 */
	static final String KEY_SETTING_WIDGETS_GRID_COUNT = "widgets_layout_grid_count_%d";
	static final String KEY_SETTING_WIDGETS_GRID_X = "widgets_layout_grid_x_%d_%d";
	static final String KEY_SETTING_WIDGETS_GRID_Y = "widgets_layout_grid_y_%d_%d";
	static final String KEY_SETTING_WIDGETS_GRID_WIDTH = "widgets_layout_grid_width_%d_%d";
	static final String KEY_SETTING_WIDGETS_GRID_HEIGHT = "widgets_layout_grid_height_%d_%d";

	public static final String KEY_WIDGET_COUNT = "widget_count_%d";
	/**
	 * The two numbers in the widget and theme keys are the screen, then the container (the slot in
	 * the page). For example, screen 1, slot 2 gives widget_1_2_guid.
	 */
	public static final String KEY_WIDGET_PACKAGENAME = "widget_%d_%d_packagename";
	public static final String KEY_WIDGET_GUID = "widget_%d_%d_guid";
	public static final String KEY_THEME_PACKAGENAME = "widget_%d_%d_theme_packagename";
	public static final String KEY_THEME_INDEX = "widget_%d_%d_theme_index";
	public static final String KEY_THEME_NAME = "widget_%d_%d_theme_name";

	static final String KEY_EDITLOCK = "editlock";

	static final String KEY_RECREATE = "flag_recreate";

	static final String KEY_WALLPAPERMODE = "wallpaperMode";
	static final String KEY_WIDGETTPMODE = "widgetTpMode";
	static final String KEY_WIDGETTPMODE_ONLY_BLACK = "widgetTpMode_black";

	public static final String KEY_DOCKBAR_APPLICATION_PACKAGENAME = "dockbar_%d_packagename";
	public static final String KEY_DOCKBAR_APPLICATION_CLASSNAME = "dockbar_%d_classname";

	public static final String KEY_TAPACTION_PACKAGENAME = "tap_action_packagename";
	public static final String KEY_TAPACTION_CLASSNAME = "tap_action_classname";

	/**
	 *インストールされているデータを持つレイアウトの保持に利用される。
	 */
	public static final String KEY_LAYOUT_PREFERENCESID = "layout_%d_%d_preferences_id";
	/**
	 * Holds the last ID handed out by requestPreferencesId, which only ever increments it.
	 */
	public static final String KEY_PREFERENCES_ID = "widget_preferences_id";

	public static final String KEY_PREFERENCES_VERSION = "preferences_version";

	/** テーマ側からの経過測定のタグ送信済みチェック用 */
	static final String KEY_SENDTRACKINGTHEME = "sendtrackingtheme";

	/** ホームアプリのデフォルト期限 */
	static final String KEY_DEFAULT_HOME_DAYS = "defaulthomedays";
	/** デフォルト期限の最終確認日 */
	static final String KEY_DEFAULT_HOME_LASTDATE = "defaulthomelastdate";

	public static final String WIDGETS_LAYOUT_PATTERN_2 = "widgets_layout_pattern_2";
	public static final String WIDGETS_LAYOUT_PATTERN_3 = "widgets_layout_pattern_3";
	public static final String WIDGETS_LAYOUT_PATTERN_4 = "widgets_layout_pattern_4";
	public static final String WIDGETS_LAYOUT_PATTERN_5 = "widgets_layout_pattern_5";
	public static final String WIDGETS_LAYOUT_PATTERN_6 = "widgets_layout_pattern_6";

	public static final String TWITTER_TOKEN_ACTIVITY_SCHEME = "widgethome://twitter";

	public static final String URI_FACEBOOK_PAGE = "https://www.facebook.com/example.page";
	public static final String URI_FACEBOOK_PAGE_KATANA = "fb://page/000000000000000";
	public static final String URI_GOOGLEPLUS_COMMUNITIE= "https://plus.google.com/u/0/communities/000000000000000000000";

	//Viewflag keys
	public static final int TUTORIAL_EVENT_SCREENMENU = 0;
	public static final int TUTORIAL_EVENT_RECOMMENDED_LAYOUT = 1;
	public static final int TUTORIAL_EVENT_ACTIVITY = 2;
	public static final int TUTORIAL_EVENT_WELCOME = 3;
	public static final int TUTORIAL_EVENT_DRAWER = 4;
	public static final int TUTORIAL_EVENT_DOCK_LAUNCHER = 5;
	public static final int TUTORIAL_EVENT_LONGTAP = 6;
	public static final int TUTORIAL_EVENT_HOMEEXCHANGE = 7;
	public static final int TUTORIAL_EVENT_CHANGE_DESIGN = 8;
	public static final int TUTORIAL_EVENT_CHANGE_FUNCTION = 9;
	/**
	 * Each event constant equals its own position in this array and in TUTORIAL_EVENT_KEY, so an
	 * event number indexes its key directly; upgrade18to19 walks this array.
	 */
	public static final int[] TUTORIAL_EVENT_ARRAY = {TUTORIAL_EVENT_SCREENMENU, TUTORIAL_EVENT_RECOMMENDED_LAYOUT,
			TUTORIAL_EVENT_ACTIVITY,TUTORIAL_EVENT_WELCOME,TUTORIAL_EVENT_DRAWER,
			TUTORIAL_EVENT_DOCK_LAUNCHER,TUTORIAL_EVENT_LONGTAP, TUTORIAL_EVENT_HOMEEXCHANGE,
			TUTORIAL_EVENT_CHANGE_DESIGN,TUTORIAL_EVENT_CHANGE_FUNCTION};

	/**
	 * Entries 2 and 6 reuse the older tutorial-activity and long-tap flag keys, so those two
	 * events share storage with the older flags and the migration writes land on them.
	 */
	static final String[] TUTORIAL_EVENT_KEY = {
		"viewflag_event_screenmenu", "viewflag_event_recommendedlayout", KEY_VIEWFLAG_TUTORIAL_ACTIVITY,
		"viewflag_event_welcome", "viewflag_event_drawer", "viewflag_event_dock_launcher",
		KEY_VIEWFLAG_TUTORIAL_LONGTAP, "viewflag_event_home_exchange", "viewflag_event_change_design",
		"viewflag_event_change_function"
	};

	//HomeTrackingTag
	public static final int DROPTRACKING_TYPE_GOTIT = 0;
	public static final int DROPTRACKING_TYPE_WELCOME = 1;
	public static final int DROPTRACKING_TYPE_ADD_SHORTCUT = 2;
	public static final int DROPTRACKING_TYPE_CHANGE_DESIGN = 3;
	public static final int DROPTRACKING_TYPE_ADD_SCREEN = 4;		//スクリーン追加
	/**
	 * Indexed by the DROPTRACKING_TYPE_ constants 0 to 4; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final String[] KEY_DROPPOINT_TRACKING_POINT = {
		"droppointTrackingPointGotIt", "droppointTrackingPointWelcome", "droppointTrackingPointAddShortcut",
		"droppointTrackingPointChangeDesign", "droppointTrackingPointAddScreen"
	};

	/**
	 * Application context taken in the constructor; every preference access and getPackageVersion
	 * go through it.
	 */
	private Context context = null;

	private Settings(Context context) {
		// Keeping the application context stops the singleton from holding an activity. It must be
		// assigned before onUpgrade runs, because every preference read uses this.context.
		this.context = context.getApplicationContext();

		onUpgrade(context);
	}

	/**
	 * シングルトンオブジェクトを取得する
	 * @param context
	 * @return
	 */
	public static Settings getInstance(Context context) {
		// The first call builds the instance and runs the migration; every later call returns that
		// same object whatever context is passed.
		if (instance == null) {
			instance = new Settings(context);
		}
		return instance;
	}

	/**
	 * SharedPreferences
	 * @return
	 */
	SharedPreferences getPreference() {
		// Fetched again on each call; every getter and setter in this class, the inner rule class
		// included, uses this same default preferences file.
		return PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * SharedPreferences.Editor
	 * @return
	 */
	SharedPreferences.Editor getEditor() {
		return getPreference().edit();
	}

	/**
	 * すべての保存データをクリアする
	 */
	public void clearSettings() {
		// Removes every key, the version keys included. onUpgrade runs only from the constructor,
		// so the existing instance does not run the migration again afterwards.
		getEditor().clear().commit();
	}

	/**
	 * 指定された画面に設定されているグリッドデータリストを取得する
	 * @param screen 画面No
	 * @return データ
	 */
	public WidgetsGridDataArray getWidgetsLayoutGrid(int screen) {
		SharedPreferences pref = getPreference();
		String layoutKey = String.format(KEY_SETTING_WIDGETS_LAYOUT, screen);
		// No old-format layout name is stored, so the grid is built from per-cell keys. With
		// nothing stored, the defaults give two 2x2 cells stacked vertically: one at x 0, y 0 and
		// one at x 0, y 2.
		if (pref.contains(layoutKey) == false) {
			//グリッドレイアウト設定
			int count = pref.getInt(String.format(KEY_SETTING_WIDGETS_GRID_COUNT, screen),
					2);

			WidgetsGridDataArray list = new WidgetsGridDataArray();
			for (int i = 0; i < count; i++) {
				int x = pref.getInt(String.format(KEY_SETTING_WIDGETS_GRID_X, screen, i),
						0);
				int y = pref.getInt(String.format(KEY_SETTING_WIDGETS_GRID_Y, screen, i),
						i * 2);
				int width = pref.getInt(String.format(KEY_SETTING_WIDGETS_GRID_WIDTH, screen, i),
						2);
				int height = pref.getInt(String.format(KEY_SETTING_WIDGETS_GRID_HEIGHT, screen, i),
						2);
				// The cell index i is passed as the last argument, so each cell keeps its stored
				// position in the list.
				WidgetsGridData data = new WidgetsGridData(x, y, width, height, i);
				list.add(data);
			}

			return list;
		}

		//古いデータ：グリッド名称
		String layoutName = pref.getString(layoutKey, Settings.WIDGETS_LAYOUT_PATTERN_2);
		// Converts the old layout name into its cell list. The cells are written as per-cell keys
		// and committed before the old name is removed, so the layout is never missing from
		// storage, and later calls take the per-cell branch.
		WidgetsGridDataArray array = WidgetsGridDataArray.getLayoutGrid(layoutName);

		//グリッドレイアウト設定として保存し直す
		putWidgetsLayoutGrid(screen, array);

		//古いデータを消す
		getEditor().remove(layoutKey).commit();

		return array;
	}

	/**
	 * 指定された画面に設定されているグリッドデータリストを設定する
	 * @param screen 画面No
	 * @param list データ
	 */
	public void putWidgetsLayoutGrid(int screen, WidgetsGridDataArray list) {
		// Writes the count and each cell's four values in one commit. Cells left from an earlier,
		// longer layout stay stored but are no longer read, because reading stops at the count.
		int count = list.size();
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(String.format(KEY_SETTING_WIDGETS_GRID_COUNT, screen), count);
		for (int i = 0; i < count; i++) {
			WidgetsGridData data = list.get(i);
			editor.putInt(String.format(KEY_SETTING_WIDGETS_GRID_X, screen, i), data.x);
			editor.putInt(String.format(KEY_SETTING_WIDGETS_GRID_Y, screen, i), data.y);
			editor.putInt(String.format(KEY_SETTING_WIDGETS_GRID_WIDTH, screen, i), data.width);
			editor.putInt(String.format(KEY_SETTING_WIDGETS_GRID_HEIGHT, screen, i), data.height);
		}
		editor.commit();
	}

	/**
	 * 指定された画面に設定されているウィジェット数を取得する
	 * @param screen 画面No
	 * @return ウィジェット数
	 */
	public int getWidgetCount(int screen) {
		return getPreference().getInt(String.format(KEY_WIDGET_COUNT, screen), 0);
	}

	/**
	 * 指定された画面に設定されているウィジェット数を設定する
	 * @param value 値
	 * @param screen 画面No
	 */
	public void putWidgetCount(int value, int screen) {
		getEditor().putInt(String.format(KEY_WIDGET_COUNT, screen), value).commit();
	}

	/**
	 * 画面数を取得する
	 * @return Pager数
	 */
	public int getScreenCount() {
		// 0 means no screen has been saved yet; getVersion and onUpgrade use this to tell a fresh
		// install from an existing one.
		return getPreference().getInt(KEY_SCREEN_COUNT, 0);
	}

	/**
	 * 画面数を設定する
	 * @param screenNumber Pager数
	 */
	public void putScreenCount(int screenNumber) {
		getEditor().putInt(KEY_SCREEN_COUNT, screenNumber).commit();
	}

	/**
	 * 最初に表示するホームを取得する
	 * @return ホームNo(0開始)
	 */
	public int getDefaultScreenNumber() {
		return getPreference().getInt(KEY_DEFAULT_SCREEN_NUMBER, 0);
	}

	/**
	 * 最初に表示するホームを設定する
	 * @param number ホームNo(0開始)
	 */
	public void putDefaultScreenNumber(int number) {
		getEditor().putInt(KEY_DEFAULT_SCREEN_NUMBER, number).commit();
	}

	/**
	 * Dockbarカラーの種類を取得する
	 * @return Dockbarカラーの種類
	 */
	public int getDockColorType() {
		return getPreference().getInt(KEY_DOCK_COLOR_TYPE, 0);
	}

	/**
	 * Dockbarカラーの種類を保存
	 * @param colorType Dockbarカラーの種類
	 */
	public void putDockColorType(int colorType) {
		getEditor().putInt(KEY_DOCK_COLOR_TYPE, colorType).commit();
	}

	/**
	 * Dockbarが透明か否かを取得
	 * @return true:透明
	 */
	public boolean isDockbarTransparent() {
		// Defaults to true while the key is absent; the 34 to 37 migration stores false only for
		// the notification and navigation keys, never for this one.
		return getPreference().getBoolean(KEY_DOCKBAR_TRANSPARENT, true);
	}

	/**
	 * Dockbarが透明か否かを保存
	 * @param transparent true:透明
	 */
	public void putDockbarTransparent(boolean transparent) {
		getEditor().putBoolean(KEY_DOCKBAR_TRANSPARENT, transparent).commit();
	}

	/**
	 * StatusBar(通知バー)が透明か否かを取得
	 * @return ture:透明
	 */
	public boolean isNotificationTransparent() {
		// Defaults to true only while the key is absent; an existing install that passes through
		// the 34 to 37 migration gets false stored explicitly.
		return getPreference().getBoolean(KEY_NOTIFICATION_TRANSPARENT, true);
	}

	/**
	 * StatusBar(通知バー)が透明か否かを設定
	 * @param transparent ture:透明
	 */
	public void putNotificationTransparent(boolean transparent) {
		getEditor().putBoolean(KEY_NOTIFICATION_TRANSPARENT, transparent).commit();
	}

	/**
	 * HideStatusBar(通知バー)が有効か否かを取得
	 * @return true：有効
	 */
	public boolean isHideStatusBar() {
		return getPreference().getBoolean(KEY_HIDE_NOTIFICATION, false);
	}

	/**
	 * HideStatusBar(通知バー)が有効か否かを設定
	 * @param isHide true:有効
	 */
	public void putHideStatusBar(boolean isHide) {
		getEditor().putBoolean(KEY_HIDE_NOTIFICATION, isHide).commit();
	}

	/**
	 * Navigation(BACK,HOME,RECENT)が透明か否かを取得
	 * @return ture:透明
	 */
	public boolean isNavigationTransparent() {
		// Same default rule as the notification bar: true when absent, false written by the 34 to
		// 37 migration for existing installs.
		return getPreference().getBoolean(KEY_NAVIGATION_TRANSPARENT, true);
	}

	/**
	 * Navigation(BACK,HOME,RECENT)が透明か否かを設定
	 * @param transparent ture:透明
	 */
	public void putNavigationTransparent(boolean transparent) {
		getEditor().putBoolean(KEY_NAVIGATION_TRANSPARENT, transparent).commit();
	}

	/**
	 * kitkat機種でフルスクリーンの設定を外して再び起動しているか
	 * @return ture:起動済み
	 */
	public boolean isKitkatButNotFullScreen() {
		return getPreference().getBoolean(KEY_KITKAT_BUT_NOT_FULLSCREEN, false);
	}

	/**
	 * kitkat機種でフルスクリーンの設定を外すか保存
	 * @param notfullscreen ture:起動済み
	 */
	public void putKitkatButNotFullScreen(boolean notfullscreen) {
		getEditor().putBoolean(KEY_KITKAT_BUT_NOT_FULLSCREEN, notfullscreen).commit();
	}

	/**
	 * 時計の時間表示形式を取得する
	 * @return 時間表示形式
	 */
	public int getClockHourFormat() {
		return getPreference().getInt(Settings.KEY_CLOCK_HOUR_FORMAT, 0);
	}

	/**
	 * 時計の時間表示形式を保存する
	 * @param clockHourFormat 時間表示形式
	 */
	public void putClockHourFormat(int clockHourFormat) {
		getEditor().putInt(Settings.KEY_CLOCK_HOUR_FORMAT, clockHourFormat).commit();
	}

	public int getNotifiationFlag() {
		return getPreference().getInt(Settings.KEY_VIEWFLAG_NOTIFICATION, 0);
	}

	public void putNotificationFlag(int notificationFlag) {
		getEditor().putInt(Settings.KEY_VIEWFLAG_NOTIFICATION, notificationFlag).commit();
	}

	/**
	 * 指定されたウィジェットの情報を取得する
	 * @param screen 画面No
	 * @param container Pager内の位置No
	 * @return ウィジェット情報
	 */
	public WidgetModel getWidget(int screen, int container) {
		SharedPreferences pref = getPreference();
		return ThemeModel.getWidget(pref, screen, container);
	}

	/**
	 * 指定されたウィジェットの情報を設定する
	 * @param model ウィジェット情報
	 * @param screen 画面No
	 * @param container Pager内の位置No
	 */
	public void putWidget(WidgetModel model, int screen, int container) {
		SharedPreferences.Editor editor = getEditor();
		// The model writes its own keys into this editor; nothing is saved until the single commit
		// after it returns.
		model.putWidget(editor, screen, container);
		editor.commit();
	}

	/**
	 * 指定されたウィジェットのPreferencesIDを取得する
	 * @param screen 画面No
	 * @param container Pager内の位置No
	 * @return PreferencesID
	 */
	public long getPreferencesId(int screen, int container) {
		SharedPreferences pref = getPreference();
		String key = String.format(KEY_LAYOUT_PREFERENCESID, screen, container);
		// Returns 0 when no ID is stored for the slot; requestPreferencesId never hands out 0,
		// since its first result is 1.
		return pref.getLong(key, 0);
	}

	/**
	 * 指定されたウィジェットのPreferencesIDを設定する
	 * @param screen 画面No
	 * @param container Pager内の位置No
	 * @param preferencesId PreferencesID
	 */
	public void putPreferencesId(int screen, int container, long preferencesId) {
		SharedPreferences.Editor editor = getEditor();
		String key = String.format(KEY_LAYOUT_PREFERENCESID, screen, container);
		editor.putLong(key, preferencesId);
		editor.commit();
	}

	/**
	 * 初めて起動したかどうかを示す
	 * @return false:初めての起動
	 */
	public boolean isAlreadyViewedStartActivity() {
		return getPreference().getBoolean(KEY_VIEWFLAG_START_ACTIVITY, false);
	}

	/**
	 * アプリ起動済みとする
	 * @param value true:起動済み
	 */
	public void putViewedStartActivity(boolean value) {
		getEditor().putBoolean(KEY_VIEWFLAG_START_ACTIVITY, value).commit();
	}

	/**
	 * おまかせ選択済みかどうかを示す
	 * @return false:未選択
	 */
	public boolean isAlreadyViewedGridSelectorActivityAtFirst() {
		return getPreference().getBoolean(KEY_VIEWFLAG_GRID_SELECTOR_ACTIVITY, false);
	}

	/**
	 * おまかせ選択済みとする
	 * @param value
	 */
	public void putViewedGridSelectorActivityAtFirst(boolean value) {
		getEditor().putBoolean(KEY_VIEWFLAG_GRID_SELECTOR_ACTIVITY, value).commit();
	}

	/**
	 * チュートリアル済みかどうかを示す
	 * @return	false:チュートリアル未処理
	 */
	public boolean isAlreadyViewedTutorialEvent(int event) {
		// event must be 0 to 9, one of the TUTORIAL_EVENT_ constants; any other value throws
		// ArrayIndexOutOfBoundsException.
		return getPreference().getBoolean(TUTORIAL_EVENT_KEY[event], false);
	}

	/**
	 * チュートリアル済みとする
	 * @param value true:チュートリアル済み
	 */
	public void putViewedTutorialEvent(int event, boolean value) {
		getEditor().putBoolean(TUTORIAL_EVENT_KEY[event], value).commit();
	}

	/**
	 * パックテーマのチュートリアル済みかどうかを示す
	 * @return	false:チュートリアル未処理
	 */
	public boolean isAlreadyViewedGuide(String theme_packageName) {
		// Until the grid selector has been seen, every guide reports as already viewed, so no
		// guide shows before that step. After it, the per-package flag decides; for example,
		// package a.b is checked under viewflag_guide_a.b.
		if (isAlreadyViewedGridSelectorActivityAtFirst()) {
			return getPreference().getBoolean(String.format(KEY_VIEWFLAG_GUIDE, theme_packageName),false);
		}
		else {
			return true;
		}
	}

	/**
	 * パックテーマのチュートリアル済みとする
	 * @param value true:チュートリアル済み
	 */
	public void putViewedGuide(String theme_packageName, boolean value) {
		getEditor().putBoolean(String.format(KEY_VIEWFLAG_GUIDE, theme_packageName),value).commit();
	}

	/**
	 * PreferencesIDをリクエストする
	 * @return PreferencesID
	 */
	public int requestPreferencesId() {
		SharedPreferences pref = getPreference();
		// Reads the last ID and stores the next one before returning it: a stored 0 yields 1, then
		// 2 on the next call, and so on.
		int id = pref.getInt(KEY_PREFERENCES_ID, 0);
		getEditor().putInt(KEY_PREFERENCES_ID, id + 1).commit();
		return id + 1;
	}

	/**
	 * アプリ一覧取得タイプを取得
	 * @return
	 */
	public int getFilterType() {
		return getPreference().getInt(KEY_APPINFO_FILTER_TYPE, KEY_APPINFO_FILTER_TYPE_ALL);
	}

	/**
	 * アプリ一覧取得タイプを設定する
	 */
	public void setFilterType(int filterType) {
		getEditor().putInt(KEY_APPINFO_FILTER_TYPE, filterType).commit();
	}

	/**
	 * 固定ボタンのアプリケーションを指定する
	 * @param id 固定ボタンのID 0開始
	 * @param packageName パッケージ名
	 * @param className アクティビティクラス名
	 */
	public void setDockbarApplication(int id, String packageName, String className) {
		SharedPreferences.Editor editor = getEditor();
		// Both names go into one commit so the pair is stored together.
		editor.putString(String.format(KEY_DOCKBAR_APPLICATION_PACKAGENAME, id), packageName);
		editor.putString(String.format(KEY_DOCKBAR_APPLICATION_CLASSNAME, id), className);
		editor.commit();
	}

	/**
	 * 固定ボタンのアプリケーションを取得する
	 * @param id 固定ボタンのID 0開始
	 * @return アクティビティ
	 */
	public ComponentName getDockbarApplication(int id) {
		SharedPreferences pref = getPreference();
		// A component is returned only when both names are stored; if either is missing the result
		// is null.
		String packageName = pref.getString(String.format(KEY_DOCKBAR_APPLICATION_PACKAGENAME, id), null);
		String className = pref.getString(String.format(KEY_DOCKBAR_APPLICATION_CLASSNAME, id), null);
		if (packageName != null && className != null) {
			return new ComponentName(packageName, className);
		}
		return null;
	}

	/**
	 * 固定ボタンのアプリケーションを削除する
	 * @param id 固定ボタンのID 0開始
	 */
	public void removeDockbarApplication(int id) {
		SharedPreferences.Editor editor = getEditor();
		// Removing both keys brings back the state that isDockbarApplicationUserChanged reports as
		// unchanged.
		editor.remove(String.format(KEY_DOCKBAR_APPLICATION_PACKAGENAME, id));
		editor.remove(String.format(KEY_DOCKBAR_APPLICATION_CLASSNAME, id));
		editor.commit();
	}

	/**
	 * 固定ボタンのアプリケーションがユーザーにより変更されているか
	 * @param id 固定ボタンのID 0開始
	 * @return true：変更された(Default以外)
	 */
	public boolean isDockbarApplicationUserChanged(int id) {
		SharedPreferences pref = getPreference();
		// True if either key exists. An entry with only one name therefore counts as changed, even
		// though getDockbarApplication returns null for it.
		return pref.contains(String.format(KEY_DOCKBAR_APPLICATION_PACKAGENAME, id)) ||
				pref.contains(String.format(KEY_DOCKBAR_APPLICATION_CLASSNAME, id));
	}

	/**
	 * ドロップの計測を行ったかどうかを保存する
	 * @param trackingType
	 * @param value
	 */
	public void putDropPointTracking(int trackingType, boolean value) {
		getEditor().putBoolean(KEY_DROPPOINT_TRACKING_POINT[trackingType], value).commit();
	}

	/**
	 * ドロップの計測を行うかどうかを判断する
	 * @return 未計測かつ利用中のバージョンがパッケージのバージョンと同じ時のみtrue
	 */
	public boolean isDropPointTracking(int trackingType) {
		// A missing flag means not yet recorded, so it reads as true. putUsingVersion only writes
		// when the key is absent, so the using version stays at the first value recorded. Tracking
		// therefore happens only while that value equals the package version; for example, using
		// 20 with package 21 gives false.
		boolean result = getPreference().getBoolean(KEY_DROPPOINT_TRACKING_POINT[trackingType], true);
		int usingVersion = getUsingVersion();
		int nowVersion = getPackageVersion();
		return (result && usingVersion == nowVersion);
	}

	/**
	 * Preferenceのすべての項目をログに出力する
	 */
	public void dump() {
		SharedPreferences pref = getPreference();
		// The keys are copied into a list and sorted in natural string order, so the log shows
		// them alphabetically; values are looked up in the same snapshot map.
		Map<String, ?> values = pref.getAll();
		Iterator<String> it = values.keySet().iterator();
		ArrayList<String> list = new ArrayList<String>();
		while (it.hasNext()) {
			list.add(it.next());
		}
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		int count = list.size();
		for (int i = 0; i < count; i++) {
			String key = list.get(i);
			LogController.d(TAG, key + "=" + values.get(key));
		}
	}

	/**
	 * 最後にPreferencesをアップデートしたアプリの番号を取得する
	 * @return versionCode
	 */
	public int getVersion() {
		SharedPreferences pref = getPreference();
		// When the key is absent and no screens are saved, this is a fresh install at the current
		// package version, with nothing to migrate. When screens are saved, it is an install from
		// before this key existed and is taken as 13.
		return pref.getInt(KEY_PREFERENCES_VERSION, (getScreenCount() == 0) ? getPackageVersion() : 13);
	}

	/**
	 * 最後にPreferencesをアップデートしたアプリの番号を保存する
	 * @param version versionCode
	 */
	void putVersion(int version) {
		getEditor().putInt(KEY_PREFERENCES_VERSION, version).commit();
	}

	/**
	 * 保存されている利用中のversionCodeを取得する
	 * @return versionCode
	 */
	public int getUsingVersion() {
		SharedPreferences pref = getPreference();
		// Defaults to the package version when the key is absent.
		return pref.getInt(KEY_USING_VERSION, getPackageVersion());
	}

	/**
	 * 利用中のversionCodeを保存する
	 * これが存在しない場合のみ保存する
	 * @param version versionCode
	 */
	public void putUsingVersion(int version) {
		SharedPreferences pref = getPreference();
		// Only the first version ever written is kept; later calls, the one at the end of
		// onUpgrade included, leave it unchanged. Apart from this method, only upgrade14to15
		// writes the key, and it overwrites it unconditionally.
		if (pref.contains(KEY_USING_VERSION) == false) {
			getEditor().putInt(KEY_USING_VERSION, version).commit();
		}
	}

	/**
	 * AndroidManifest.xmlからversionCodeを取得する
	 * @return versionCode
	 */
	public final int getPackageVersion() {
		// Stays 0 if the package info cannot be found, so version comparisons then see 0.
		int result = 0;
		try {
			PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),
				PackageManager.GET_META_DATA);
			result = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * アップデート時に旧バージョンのPreferenceの変更を行う
	 * @param context
	 */
	void onUpgrade(Context context) {
		// Example: an existing install with screens but no using version, and a package version of
		// 37, is set to 14. Steps 14 to 15 up to 36 to 37 then run in order. A fresh install
		// starts at the package version and runs no step.
		int version = getVersion();
		int targetVersion = getPackageVersion();

		//利用中のバージョンが未保存
		if (getPreference().contains(KEY_USING_VERSION) == false) {
			//スクリーンが設定されている=すでに起動している
			if (getScreenCount() > 0) {
				//バージョン14として扱う
				version = 14;

				// Both keys are written before the loop, so it starts at 14 and the 13 to 14 step
				// is skipped in this case.
				putUsingVersion(version);

				putVersion(version);
			}
		}

		// Each step covers one version increment, and the stored version is committed after it. If
		// a run is interrupted, the next instance created restarts at the first unfinished step.
		for (int i = version; i < targetVersion; i++) {
			upgrade(context, i, i + 1);
			putVersion(i + 1);
		}
		// Also handles a stored version above the package version, where the loop never runs: the
		// stored version is set back to the package version.
		putVersion(targetVersion);
		putUsingVersion(targetVersion);
	}

	/**
	 * currentVersionからnextVersion(AndroidManifest.xmlのversionCode)へ移行する
	 * @param context
	 * @param currentVersion
	 * @param nextVersion
	 */
	void upgrade(Context context, int currentVersion, int nextVersion) {
		// Switches on the version being reached. A step with no case, such as 16 to 17, does
		// nothing, but the stored version still advances. Steps to 34 through 37 all run the same
		// step, which only writes missing keys, so repeating it changes nothing.
		switch (nextVersion) {
		case 14:
			upgrade13to14(context);
			break;
		case 15:
			upgrade14to15(context);
			break;
		case 16:
			upgrade15to16(context);
			break;
		case 19:
			upgrade18to19(context);
			break;
		case 34:
		case 35:
		case 36:
		case 37:
			upgrade34to34();
			break;
		}
	}

	/**
	 * version13からversion14へ移行する
	 * @param context
	 */
	void upgrade13to14(Context context) {
		SharedPreferences.Editor editor = getEditor();

		//13→14(初期化)
		if (getPreference().contains(KEY_VIEWFLAG_TUTORIAL_LONGTAP)) {
			// Resets the old long-tap flag if present. The same key is TUTORIAL_EVENT_KEY for the
			// long-tap event, which is written again below with value, and that later write is the
			// one that stays.
			editor.putBoolean(KEY_VIEWFLAG_TUTORIAL_LONGTAP, false);
			editor.commit();
		}

		//GridSelectorActivityを通過していたら
		boolean value = false;
		// value is true for users who already went through setup, meaning they passed the grid
		// selector or saw the old tutorial activity. The seven events below are then marked seen;
		// otherwise all seven are marked unseen.
		if (isAlreadyViewedGridSelectorActivityAtFirst()) {
			value = true;
		}
		else {
			//初回の導入の場合は未処理とする
			if (getPreference().getBoolean(KEY_VIEWFLAG_TUTORIAL_ACTIVITY, false)) {
				value = true;
			}
		}

		// Home exchange, change design and change function are not written here; upgrade18to19
		// handles them.
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_SCREENMENU], value);
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_RECOMMENDED_LAYOUT], value);
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_ACTIVITY], value);
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_WELCOME], value);
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_DRAWER], value);
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_DOCK_LAUNCHER], value);
		editor.putBoolean(TUTORIAL_EVENT_KEY[Settings.TUTORIAL_EVENT_LONGTAP], value);
		editor.commit();

	}

	/**
	 * version14からversion15へ移行する
	 * @param context
	 */
	void upgrade14to15(Context context) {
		// Overwrites the using version with 14 whatever was stored. After this,
		// isDropPointTracking returns false unless the package version is 14, because the final
		// putUsingVersion in onUpgrade does not overwrite an existing value.
		getEditor().putInt(KEY_USING_VERSION, 14).commit();
	}

	/**
	 * version15からversion16へ移行する
	 * @param context
	 */
	void upgrade15to16(Context context) {
		//不正なテーマのindex対応
		ReplaceInvalidData[] datas = {
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 8, 1),
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 9, 2),
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 10, 7),
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 11, 3),
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 12, 4),
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 13, 5),
			new ReplaceInvalidData("jp.ne.calmebex.widgets", "resource", 14, 6)
		};

		// Only the fixed range of screens 0 to 4 and containers 0 to 4 is checked, and slots
		// outside it are not migrated. A slot qualifies only if it has a theme package, a guid and
		// a non-zero theme index.
		SharedPreferences pref = getPreference();
		for (int screen = 0; screen < 5; screen++) {
			for (int container = 0; container < 5; container++) {
				String guid = pref.getString(String.format(Settings.KEY_WIDGET_GUID, screen, container), null);
				String themePackage = pref.getString(String.format(Settings.KEY_THEME_PACKAGENAME, screen, container), null);
				int theme = pref.getInt(String.format(Settings.KEY_THEME_INDEX, screen, container), 0);
				if (themePackage != null && guid != null && theme != 0) {
					// Every rule compares against the index read before this loop, and the invalid
					// indexes are distinct, so at most one rule matches a slot. For example, index
					// 10 becomes 7, and 7 is not matched again.
					for (int i = 0; i < datas.length; i++) {
						datas[i].replace(screen, container, themePackage, guid, theme);
					}
				}
			}
		}
	}

	/**
	 * version18からversion19へ移行する
	 * @param context
	 */
	void upgrade18to19(Context context) {

		boolean isOldData = false;

		// Any one tutorial event already marked seen counts as evidence of an earlier install.
		for (int i = 0; i < TUTORIAL_EVENT_ARRAY.length; i++) {
			if (isAlreadyViewedTutorialEvent(TUTORIAL_EVENT_ARRAY[i])) {
				isOldData = true;	//以前のインストール形跡があることが分かった
				break;
			}
		}

		// Events not set here (screen menu, recommended layout, welcome, drawer, dock launcher)
		// keep their stored flags. An install with no flags set keeps all explanations unseen.
		if (isOldData) {
			//既存ユーザーには説明を表示させない
			putViewedTutorialEvent(TUTORIAL_EVENT_ACTIVITY, true);
			putViewedTutorialEvent(TUTORIAL_EVENT_HOMEEXCHANGE, true);
			putViewedTutorialEvent(TUTORIAL_EVENT_LONGTAP, true);
			putViewedTutorialEvent(TUTORIAL_EVENT_CHANGE_DESIGN, true);
			putViewedTutorialEvent(TUTORIAL_EVENT_CHANGE_FUNCTION, true);
		}
	}

	/**
	 * version34～37への移行を行う
	 */
	void upgrade34to34() {
		// Writes false only for keys never set, so a value the user chose survives. Fresh installs
		// never reach this step and keep the true default.
		if (getPreference().contains(KEY_NOTIFICATION_TRANSPARENT) == false) {
			putNotificationTransparent(false);
		}
		if (getPreference().contains(KEY_NAVIGATION_TRANSPARENT) == false) {
			putNavigationTransparent(false);
		}
	}

	/**
	 * 利用終了期限(ミリ秒)を取得
	 * @return 1970/1/1 0:00からの日付 Date#getTimeで可能な形式
	 */
	public final long getEndUseTime() {
		// Returns 0 when no end time is saved; containsEndUseTime tells an explicit 0 apart from
		// an absent key.
		return getPreference().getLong(Settings.KEY_WIDGETS_ENDUSE_TIME, Settings.WIDGETS_DEFAULT_ENDUSE_TIME);
	}

	/**
	 * 利用終了期限(ミリ秒)を保存
	 * @param endUseTime 1970/1/1 0:00からの日付 Date#getTimeで可能な形式
	 */
	public void putEndUseTime(long endUseTime) {
		getEditor().putLong(Settings.KEY_WIDGETS_ENDUSE_TIME, endUseTime).commit();
	}

	/**
	 * After removal, getEndUseTime returns 0 and containsEndUseTime returns false.
	 */
	public void removeEndUseTime() {
		SharedPreferences.Editor editor = getEditor();
		editor.remove(KEY_WIDGETS_ENDUSE_TIME);
		editor.commit();
	}

	/**
	 * 利用終了期限(ミリ秒)を保存しているか
	 * @return true:保存している
	 */
	public final boolean containsEndUseTime() {
		return getPreference().contains(Settings.KEY_WIDGETS_ENDUSE_TIME);
	}

	/**
	 * WidgetsHomeへの興味(日付)を取得します。
	 */
	public int getDefaultHomeDays() {
		return getPreference().getInt(KEY_DEFAULT_HOME_DAYS,0);
	}

	/**
	 * WidgetsHomeへの興味(日付)を保存する
	 */
	public void setDefaultHomeDays(int days) {
		getEditor().putInt(KEY_DEFAULT_HOME_DAYS, days).commit();
	}

	/**
	 * WidgetsHomeへの興味(日付)の最終確認日を取得します
	 */
	public Date getLastDefaultDate() {
		Date date = null;
		long time = getPreference().getLong(KEY_DEFAULT_HOME_LASTDATE, 0);
		// A stored 0, or no value at all, is read as never saved and gives null.
		if (time != 0) {
			date = new Date(time);
		}
		return date;
	}

	/**
	 * WidgetsHomeへの興味(日付)の最終確認日を保存します
	 * @param date 日付(時刻は切り捨て)
	 */
	public void setLastDefaultDate(Date date) {
		// Rebuilding the date from its year, month and day fields stores local midnight; for
		// example, 15:30 on a day is stored as 00:00 of that same day.
		Date day = new Date(date.getYear(), date.getMonth(), date.getDate());
		getEditor().putLong(KEY_DEFAULT_HOME_LASTDATE, day.getTime())
		.commit();
	}

	/**
	 * デフォルト経過測定タグ情報受信の最期の送信日を取得します
	 */
	public Date getLastSendTrackingTheme() {
		Date date = null;
		long time = getPreference().getLong(KEY_SENDTRACKINGTHEME, 0);
		// As with the default-home date, 0 or an absent key gives null.
		if (time != 0) {
			date = new Date(time);
		}
		return date;
	}

	/**
	 * デフォルト経過測定タグ情報受信の最期の送信日を保存します
	 */
	public void setLastSendTrackingTheme() {
		Date today = new Date();
		getEditor().putLong(KEY_SENDTRACKINGTHEME, today.getTime())  // 現日付をミリ秒で保存
				   .commit();
	}

	/**
	 * キーの先頭3バイトと末尾2バイトを除いた部分を取得する
	 */
	public static byte[] getValue() {
		byte[] keys = ApplicationUtils.getKeys();
		// Keeps bytes from index 3 up to length minus 2: a 10-byte array yields the 5 bytes at
		// indexes 3 to 7. With fewer than 5 bytes the start exceeds the end and Arrays.copyOfRange
		// throws IllegalArgumentException; exactly 5 bytes yield an empty array.
		byte[] data = Arrays.copyOfRange(keys, 3, keys.length - 2);

		return data;
	}

	/**
	 * 壁紙モード(壁紙の透過)の有無を設定する
	 * @param isMode true 透過する
	 */
	public void setWallpaperMode(boolean isMode){
		getEditor().putBoolean(KEY_WALLPAPERMODE , isMode).commit();
	}

	/**
	 * 壁紙モード(壁紙の透過)の有無を取得する
	 * @return true 透過する
	 */
	public boolean isWallpaperMode(){
		return getPreference().getBoolean(KEY_WALLPAPERMODE, false);
	}

	public void setWidgetTransparentMode(boolean isMode){
		getEditor().putBoolean(KEY_WIDGETTPMODE, isMode).commit();
	}

	public boolean isWidgetTransparent(){
		// Defaults to true, unlike the wallpaper mode and the only-black mode, which default to
		// false.
		return getPreference().getBoolean(KEY_WIDGETTPMODE, true);
	}

	public void setWidgetTransparentModeOnlyBlack(boolean isMode) {
		getEditor().putBoolean(KEY_WIDGETTPMODE_ONLY_BLACK, isMode).commit();
	}

	public boolean isWidgetTransparentOnlyBlack() {
		return getPreference().getBoolean(KEY_WIDGETTPMODE_ONLY_BLACK, false);
	}

	/**
	 * 編集ロックの設定
	 */
	public void setEditLock(boolean isLock) {
		getEditor().putBoolean(KEY_EDITLOCK, isLock).commit();
	}

	public boolean isEditLocked() {
		return getPreference().getBoolean(KEY_EDITLOCK, false);
	}

	/** レイアウト再構築フラグを設定する **/
	public void setRecreateFlag(boolean isLock) {
		getEditor().putBoolean(KEY_RECREATE, isLock).commit();
	}

	/** レイアウト再構築フラグを取得する **/
	public boolean isRecreate() {
		return getPreference().getBoolean(KEY_RECREATE, false);
	}

	/** bindのALML_resultcodeを取得する **/
	public int getALML_resultcode_bind(){
		return getPreference().getInt(KEY_ALML_BIND_RESULTCODE, 0);
	}

	/** bindのALML_resultcodeを保存する **/
	public void setALML_resultcode_bind(int resultCode){
		getEditor().putInt(KEY_ALML_BIND_RESULTCODE, resultCode).commit();

	}
	/** authのALML_resultcodeを取得する **/
	public int getALML_resultcode_auth(){
		return getPreference().getInt(KEY_ALML_AUTH_RESULTCODE, 0);
	}

	/** authのALML_resultcodeを保存する **/
	public void setALML_resultcode_auth(int resultCode){
		getEditor().putInt(KEY_ALML_AUTH_RESULTCODE, resultCode).commit();

	}

	/** auspのALML_resultcodeを取得する **/
	public int getALML_resultcode_ausp(){
		// Defaults to 1, while the bind and auth result codes default to 0.
		return getPreference().getInt(KEY_ALML_AUSP_RESULTCODE, 1);
	}

	/** auspのALML_resultcodeを保存する **/
	public void setALML_resultcode_ausp(int resultCode){
		getEditor().putInt(KEY_ALML_AUSP_RESULTCODE, resultCode).commit();
	}

	/**
	 * One remap rule for upgrade15to16. A slot whose theme package and guid both match, and whose
	 * theme index equals invalidIndex, gets replaceIndex written. Being an inner class lets
	 * replace use the enclosing getEditor.
	 */
	class ReplaceInvalidData {
		String packageName;
		String guid;
		int invalidIndex;
		int replaceIndex;

		public ReplaceInvalidData(String packageName, String guid, int invalidIndex, int replaceIndex) {
			this.packageName = packageName;
			this.guid = guid;
			this.invalidIndex = invalidIndex;
			this.replaceIndex = replaceIndex;
		}

		void replace(int screen, int container, String themePackage, String guid, int theme) {
			// Package and guid must both match before the index is compared; each match commits on
			// its own, one slot at a time.
			if (this.packageName.equals(themePackage) && this.guid.equals(guid)) {
				if (this.invalidIndex == theme) {
					SharedPreferences.Editor editor = getEditor();
					editor.putInt(String.format(KEY_THEME_INDEX, screen, container), this.replaceIndex).commit();
				}
			}
		}
	}
}
