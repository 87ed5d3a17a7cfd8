/*
 * Runs the launcher home screen. A ViewFlipper switches between a paged workspace of widget
 * layouts and a looping app drawer pager, and a left DrawerLayout holds navigation groups that
 * launch apps, designs, settings and links. onCreate sets the theme from Settings, loads the dock
 * bar and left navigation, then builds the workspace and drawer through initialize().
 * startOtherActivity then either hands off to the first-run tutorial or queues the in-place
 * tutorials. Shared state includes the flipper's displayed child, the drawer adapter (created
 * lazily and destroyed when ad visibility changes), and enableWallpaper, which is compared against
 * Settings to decide when to rebuild the workspace. Activity results are dispatched by request
 * code, and most handlers either rebuild the workspace or re-enter the first-run flow.
 */
package jp.ne.calmebex.widgets.activity;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.AsterAdsManager;
import jp.ne.calmebex.widgets.activity.utils.DeleteAppWidgetUtils;
import jp.ne.calmebex.widgets.activity.utils.DrawerViewPager;
import jp.ne.calmebex.widgets.activity.utils.DrawerViewPagerAdapter;
import jp.ne.calmebex.widgets.activity.utils.LeftNaviAdapter;
import jp.ne.calmebex.widgets.activity.utils.NavigaterAbout;
import jp.ne.calmebex.widgets.activity.utils.NavigaterAddDesign;
import jp.ne.calmebex.widgets.activity.utils.NavigaterAds;
import jp.ne.calmebex.widgets.activity.utils.NavigaterItemGroup;
import jp.ne.calmebex.widgets.activity.utils.NavigaterRecent;
import jp.ne.calmebex.widgets.activity.utils.OnPagerFlingListener;
import jp.ne.calmebex.widgets.activity.utils.RemoveAdsUtils;
import jp.ne.calmebex.widgets.activity.utils.WidgetsLayoutSelectorAdapter;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceContainer;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceContainerAdapter;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceLayout;
import jp.ne.calmebex.widgets.app.launchhome.HomeChooserActivity;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.UnlockManager;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.DockBarApplicationMenu;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.FolderLayout;
import jp.ne.calmebex.widgets.view.IndicatorView;
import jp.ne.calmebex.widgets.view.OverlayTutorialView;
import jp.ne.calmebex.widgets.view.WidgetsLayout;
import jp.ne.calmebex.widgets.widget.WidgetsAppWidgetHost;

/**
 * Receives callbacks for dock bar icons, drawer adapter events, page changes on the drawer pager,
 * left navigation drawer motion, flings on either pager, and package installs and removals.
 */
public class HomeActivity extends BaseActivity implements DockBarApplicationMenu.OnDockBarIconClickListener, DrawerViewPagerAdapter.OnDrawerEventListener, ViewPager.OnPageChangeListener, DrawerLayout.DrawerListener, OnPagerFlingListener, ApplicationEnumerator.OnApplicationInstallListener {
	static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Child indices inside the flipper; every screen check compares getDisplayedChild() against
	 * these two values.
	 */
	static final int SCREEN_WORKSPACE = 0;
	static final int SCREEN_DRAWER = 1;

	/**
	 * Request codes handled in onActivityResult; any code without a case there, such as
	 * REQUEST_ADD_DESIGN, goes to the superclass.
	 */
	public static final int REQUEST_LAYOUT_SELECT = 1000;
	public static final int REQUEST_LAYOUT_APPEND = 1001;
	public static final int REQUEST_LAYOUT_EDIT = 1002;
	public static final int REQUEST_WELCOME = 1003;
	public static final int REQUEST_REMOVE_ADS = 1004;
	public static final int REQUEST_SETTINGS = 1005;
	public static final int REQUEST_TUTORIAL = 1006;
	public  static final int REQUEST_ADD_DESIGN = 1007;
	public static final int REQUEST_CAPTURE = 1008;
	public static final int REQUEST_CHANGEWALLPAPER = 1009;
	public static final int REQUEST_DOYA = 1010;

	/**
	 * Arguments for statusbarVisibilityIfNeeded; any other value is ignored there.
	 */
	public static final int STATUSBAR_SHOW = 1;
	public static final int STATUSBAR_HIDE = 2;

	/**
	 * Holds the last day recorded per lifecycle point, indexed by the two TRACKING_INDEX constants
	 * below and used by isTracking.
	 */
	Date lastTracking[] = new Date[2];
	final int TRACKING_INDEX_ONSTART = 0;
	final int TRACKING_INDEX_ONSTOP = 1;

	DrawerLayout leftNaviLayout;
	ListView leftNaviList;

	DrawerViewPager drawer;
	ViewGroup drawerContainer;
	DrawerViewPagerAdapter adapter;
	ViewFlipper flipper;
	IndicatorView indicator;
	WorkspaceContainer ws;
	WorkspaceContainerAdapter wsadapter;
	ViewGroup workspaceContainer;
	FolderLayout folderView;
	
	ViewGroup notificationbar_background;
	ViewGroup navigationbar_background;

	NavigaterAbout navigaterAbout;
	NavigaterAddDesign navigaterAddDesign;
	NavigaterRecent navigaterRecent;
	NavigaterAds navigaterAds;
	/**
	 * Ad visibility captured when the left navigation or the drawer adapter was built;
	 * replaceAdsViewIfNeeded rebuilds both when RemoveAdsUtils reports a different value.
	 */
	boolean visibleAds;
	LeftNaviAdapter leftNaviAdapter;

	/**
	 * Wallpaper mode that the current workspace was built with; changeWallpaperIfNeeded compares
	 * it with Settings to detect a mode change.
	 */
	boolean enableWallpaper = false;

	// ドックバーの配置が済むまで待ち、未表示のチュートリアルを順に一つだけ表示する
	Runnable showTutorials = new Runnable() {
		@Override
		public void run() {
			DockBarView dbv = DockBarView.getInstance();
			// A zero measured height means the dock bar has not been laid out yet, and the
			// tutorial overlays depend on its position.
			if(dbv.getMeasuredHeight() > 0){
				Settings settings = Settings.getInstance(getApplicationContext());
				// Priority order is long tap, then change design, then home exchange. Only the first
				// unseen one is shown; the others wait for a later run, such as after the left drawer
				// closes.
				int[] tutorials = {Settings.TUTORIAL_EVENT_LONGTAP, Settings.TUTORIAL_EVENT_CHANGE_DESIGN, Settings.TUTORIAL_EVENT_HOMEEXCHANGE};
				for(int i=0;i<tutorials.length;i++){
					if(!settings.isAlreadyViewedTutorialEvent(tutorials[i])){
						switch(tutorials[i]){
						case Settings.TUTORIAL_EVENT_LONGTAP:
							showTutorialLongTapEvent();
							return;
						case Settings.TUTORIAL_EVENT_HOMEEXCHANGE:
							showTutorialHomeExchange();
							return;
						case Settings.TUTORIAL_EVENT_CHANGE_DESIGN:
							showTutorialChangeDesign();
							return;
						default:
							break;
						}
					}
				}
				// Every tutorial has been seen, so return without reposting and end the polling.
				return;
			}
			// Polls every 100 ms for as long as the dock bar height stays zero.
			handler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be chosen before super.onCreate and setContentView. On API 19 or later
		// with the not-full-screen option, the NotFullScreen variants are used; otherwise
		// wallpaper mode selects the Home variant. For example, API 21 in full screen with
		// wallpaper mode on gives WidgetsAppTheme_NoActionBar_Home.
		Settings settings = Settings.getInstance(this);
		if(Build.VERSION.SDK_INT >= 19 && settings.isKitkatButNotFullScreen()){
			setTheme(settings.isWallpaperMode()?R.style.WidgetsAppTheme_NoActionBar_Home_NotFullScreen:R.style.WidgetsAppTheme_NoActionBar_NotFullScreen);
		}else{
			setTheme(settings.isWallpaperMode()?R.style.WidgetsAppTheme_NoActionBar_Home:R.style.WidgetsAppTheme_NoActionBar);
		}
		super.onCreate(savedInstanceState);
		DeleteAppWidgetUtils.deleteAppWidget(this);

		enableWallpaper = settings.isWallpaperMode();

		setContentView(R.layout.activity_home);
		TextView drawerTitleText = (TextView) findViewById(R.id.drawer_title);
		FontCache.getInstance().setTypeface(this, drawerTitleText, "widgets:OfficinaSansITCStd-Bold.otf", null);
		// Snapshot of ad visibility, compared later in replaceAdsViewIfNeeded.
		visibleAds = RemoveAdsUtils.isVisibleAds(this);
		RemoveAdsUtils.checkRemoveAdsInstallPackage(this);
		// Registered for package install and removal callbacks here and unregistered in onDestroy.
		ApplicationEnumerator.getInstance(this).registerListener(this);

		DockBarView dbv = DockBarView.getInstance();
		// Menu 0 of the shared dock bar is cast to the application menu, which loads the dock
		// icons and reports clicks back to this activity.
		DockBarApplicationMenu dam = (DockBarApplicationMenu) dbv.getDockBarMenu(0);
		dam.loadDockbarApplication(this);
		dam.setOnDockBarIconClickListener(this);
		// The left navigation is built first because the widget-setting listener and onResume use
		// leftNaviLayout and leftNaviAdapter. initialize() then finds the views that
		// replaceWorkspace and replaceDrawer need.
		initializeLeftNavi();
		initialize();

		// On a first run this may launch TutorialActivity and finish() this activity before
		// onCreate returns.
		startOtherActivity();
		WidgetsLayout.addListener(listener);
		// Widget host listening starts here and is stopped in onDestroy.
		WidgetsAppWidgetHost.getInstance(getApplicationContext()).startListening();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate.
		ApplicationEnumerator.getInstance(this).unregisterListener(this);
		WidgetsLayout.removeListener();
		super.onDestroy();
		WidgetsAppWidgetHost.getInstance(getApplicationContext()).forceStopListening();
	}

	WidgetsLayout.OnWidgetSettingListener listener = new WidgetsLayout.OnWidgetSettingListener() {

		@Override
		public void onWidgetSetting() {
			// While a widget is being configured, the left drawer is locked shut and the bar
			// backgrounds are forced black.
			leftNaviLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			notificationViewBlack();
		}

		@Override
		public void onExitWidgetSettings() {
			//スタートアップチュートリアル完了後の処理のチェック
			showTutorialHomeExchange();
			// On exit, the drawer is unlocked and the bar colors follow the wallpaper settings
			// again.
			leftNaviLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			notificationViewTransparentIfNeeded();
		}};

	void initializeLeftNavi(){
		// Builds the left navigation. Group order is About, Recent (only on API 19 and below),
		// then Add Design, and click handling dispatches on group identity.
		leftNaviLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftNaviLayout.setDrawerListener(this);
		leftNaviList = (ListView) findViewById(R.id.left_drawer);
		leftNaviAdapter = new LeftNaviAdapter(this);
		leftNaviAdapter.addGroup(navigaterAbout = new NavigaterAbout(this));
		// navigaterRecent is created only on API 19 and below, so every later use of it sits
		// behind the same version check.
		if(Build.VERSION.SDK_INT <= 19){
			leftNaviAdapter.addGroup(navigaterRecent = new NavigaterRecent(this));
		}
		leftNaviAdapter.addGroup(navigaterAddDesign = new NavigaterAddDesign(this));

		// Refreshes the ad snapshot, so a rebuild from replaceAdsViewIfNeeded stops reporting a
		// difference.
		visibleAds = RemoveAdsUtils.isVisibleAds(this);

		leftNaviList.setAdapter(leftNaviAdapter);
		
		Settings settings = Settings.getInstance(this);
		// In full-screen mode on API 19 and later, the list is padded by the status bar and
		// navigation bar heights so its rows are not drawn under the system bars.
		if(Build.VERSION.SDK_INT >= 19 && !settings.isKitkatButNotFullScreen()){
			leftNaviList.setPadding(0, (int) Utils.getStatusBarHeight(this), 0, (int) Utils.getNavigationBarHeight(this));
		}

		leftNaviList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Utils.canClick()){
					NavigaterItemGroup g = leftNaviAdapter.getGroup(position);
					// Converts the flat list position to an index inside its group; a negative
					// index is ignored and nothing is dispatched.
					int index = leftNaviAdapter.getPositionInGroup(position);
					if(index >= 0){
						// The left drawer is closed and the workspace shown before the click is
						// routed to the handler for the group the row belongs to.
						leftNaviLayout.closeDrawer(leftNaviList);
								showWorkspace();
						if(g == navigaterAbout){
							onClickLeftNaviAbout(index);
						}
						if(g == navigaterRecent){
							onClickLeftNaviRecent(index);
						}
						if(g == navigaterAds){
							onClickLeftNaviAds(index);
						}
						if(g == navigaterAddDesign){
							onClickAddDesign(index);
						}
					}
				}
			}
		});
	}

	/**
	 * Runs the first-run flow, which has three outcomes. If the tutorial has not been seen,
	 * TutorialActivity is launched and this activity finishes. If the tutorial has been seen but
	 * grid setup has not run, the initial grids are seeded, the workspace is rebuilt and this
	 * method runs again. Otherwise the in-place tutorials are queued.
	 */
	void startOtherActivity(){
		Settings settings = Settings.getInstance(getApplicationContext());
		if(!settings.isAlreadyViewedGridSelectorActivityAtFirst()){
			// スタートアップチュートリアルを行う。
			if(!settings.isAlreadyViewedTutorialEvent(Settings.TUTORIAL_EVENT_ACTIVITY)){
				// チュートリアルの立ち上げ
				Intent intent = new Intent(this, TutorialActivity.class);
				// Passes the full startup sequence of tutorial pages. It is started without a
				// result request, so onTutorial is not reached from this path.
				intent.putExtra("jp.ne.calmebex.widgets.tutorial.extra_tutorials", new int[]{TutorialActivity.TUTORIAL_WELCOME_HOME_APPLICATION,
						TutorialActivity.TUTORIAL_APP_DRAWER, TutorialActivity.TUTORIAL_APP_SHORTCUT, TutorialActivity.TUTORIAL_ADD_SCREEN,
						TutorialActivity.TUTORIAL_CHANGE_DESIGN, TutorialActivity.TUTORIAL_CHANGE_HOME, TutorialActivity.TUTORIAL_GOTIT});
				startActivity(intent);
				finish();
			}else{
				// グリッドの設定
				settings.putViewedGridSelectorActivityAtFirst(true);
				// The grid flag is set before the recursive call, so the second call takes the
				// else branch and recursion stops after one level.
				setInititalGrid();
				replaceWorkspace();
				startOtherActivity();
			}
		}else{
			handler.post(showTutorials);
		}
	}

	/**
	 * Returns true at most once per calendar day for each index. The first call stores the current
	 * time and returns true. For example, index 0 returns true at 09:00, false again at 15:00 the
	 * same day, and true the next day, when the stored date also moves forward. Day comparison
	 * uses Date's local-time year, month and date getters.
	 */
	boolean isTracking(int index){
		boolean isTracking = true;
		if(lastTracking[index] == null){
			lastTracking[index] = new Date();
		} else {
			Date last = new Date();
			if( (last.getYear() == lastTracking[index].getYear()) && (last.getMonth() == lastTracking[index].getMonth())&&(last.getDate() == lastTracking[index].getDate())){
				isTracking = false;
			}else{
				lastTracking[index] = last;
			}
		}

		return isTracking;
	}

	/**
	 * Returns true when this app is not the default home and at least three days have passed since
	 * the stored end-use time. For example, an end time 3.5 days ago gives elapsedMillis /
	 * 86400000 = 3.5, so the result is true. A stored value of 0 means there is no end time, and
	 * the result is false.
	 */
	boolean isNotification(){
		boolean display = false;
		if(!Utils.isDefaultHomeApplication(this)){
			Settings settings = Settings.getInstance(this);
			long endTime = settings.getEndUseTime();
			if(endTime != 0){
				Date last = new Date();
				float elapsedMillis = last.getTime() - endTime;
				float one_date_time = 24*60*60*1000;
				float day = elapsedMillis / one_date_time;
				if(day >= 3){
					display = true;
				}
			}
		}
		return display;
	}

	/**
	 * Returns true only when all four checks pass: the current time is before a fixed cutoff, the
	 * notification flag is not 1, the app has been default home on at least two counted days, and
	 * the named unlock item is not unlocked.
	 */
	boolean isNotificationDlDesign(){
		boolean display = false;
		long today = new Date().getTime();
		// Fixed cutoff built with the deprecated Date(year, month, day) constructor; after this
		// instant the method always returns false.
		long upperTimeLimitForKisekae = new Date(114, 6, 1).getTime();
		if(today < upperTimeLimitForKisekae){
			Settings settings = Settings.getInstance(this);
			if(settings.getNotifiationFlag() != 1){ // ダウンロード済みはFALSE
				// 2日以上ホームをbigwidを使っていたらTRUE
				// 2日に満たなければFALSE
				if(settings.getDefaultHomeDays() >= 2){
					UnlockManager manager = UnlockManager.getInstance(this);
					if(!manager.isUnlocked("BostonLimited201312")){
						display = true;
					}
				}
			}
		}
		return display;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Updates the per-day record for the onStart index.
		isTracking(TRACKING_INDEX_ONSTART);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isTracking(TRACKING_INDEX_ONSTOP);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When this app is not the default home, the end-use time is written only if none is
		// stored (0). Later pauses therefore keep the first time, and isNotification measures its
		// three days from that point.
		if(!Utils.isDefaultHomeApplication(this)){
			Settings s = Settings.getInstance(this);
			long time = s.getEndUseTime();
			if(time == 0){
				Date lastTime = new Date();
				time = lastTime.getTime();
				s.putEndUseTime(time);
			}
		}else{
			// When this app is the default home and an end-use time exists, the stored time is
			// moved to now once per new calendar day; repeat pauses on the same day leave it
			// unchanged.
			Settings s = Settings.getInstance(this);
			if(s.containsEndUseTime()){
				long time = s.getEndUseTime();
				Date startDate = new Date(time);
				Date lastTime = new Date();
				if(!((lastTime.getYear() == startDate.getYear())&&(lastTime.getMonth() == startDate.getMonth())&&(lastTime.getDate() == startDate.getDate()))){
					time = lastTime.getTime();
					s.putEndUseTime(time);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ランチャに戻らずある程度時間がたったらオプションを促す
		if(isNotification()){
			Intent intent = new Intent(this, TutorialActivity.class);
			int array[] = {TutorialActivity.TUTORIAL_URGE_GOTIT};
			intent.putExtra("jp.ne.calmebex.widgets.tutorial.extra_tutorials", array);

			// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same
			// request code.
			PendingIntent contentIntent = PendingIntent.getActivity(this, REQUEST_TUTORIAL, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Utils.notify(this, getString(R.string.notification_message_urge), getString(R.string.app_name), getString(R.string.notification_message_urge), contentIntent);

			Settings settings = Settings.getInstance(this);
			settings.removeEndUseTime();
		}
		// ホームのデフォルト使用日数を更新
		updateDefaultHomeDay();

		// Same version guard as the creation of navigaterRecent.
		if(Build.VERSION.SDK_INT <= 19){
			navigaterRecent.setupRecentProcessInfo(this);
			leftNaviAdapter.notifyDataSetChanged();
		}

		// Rebuilds the workspace if wallpaper mode changed while the activity was away, then hides
		// the status bar if that option applies.
		changeWallpaperIfNeeded();
		statusbarVisibilityIfNeeded(STATUSBAR_HIDE);
	}

	/**
	 * Counts the distinct calendar days on which this activity resumed as the default home. The
	 * first resume stores the date and sets the count to 1; another resume the same day changes
	 * nothing; a resume on a later day stores the new date and adds 1. The counted days need not
	 * be consecutive.
	 */
	void updateDefaultHomeDay(){
		if(Utils.isDefaultHomeApplication(this)){
			Settings s = Settings.getInstance(this);
			Date lastDate = s.getLastDefaultDate();
			if(lastDate != null){
				Date now = new Date();
				if(!((now.getYear() == lastDate.getYear())&&(now.getMonth() == lastDate.getMonth())&&(now.getDate() == lastDate.getDate()))){
					s.setLastDefaultDate(now);
					s.setDefaultHomeDays(s.getDefaultHomeDays() + 1);
				}
			}else{
				s.setLastDefaultDate(new Date());
				s.setDefaultHomeDays(1);
			}
		}
	}

	void replaceAdsViewIfNeeded(){
		boolean adsVisibility = RemoveAdsUtils.isVisibleAds(this);
		// Only a change in ad visibility triggers a rebuild. The drawer adapter is destroyed so
		// attachDrawerAdapter creates a new one with the new flag, and the left navigation is
		// rebuilt, which refreshes visibleAds.
		if(visibleAds != adsVisibility){
			leftNaviLayout.closeDrawer(leftNaviList);
			if(adapter != null){
				adapter.destroy(this);
				adapter = null;
			}
			replaceDrawer();
			initializeLeftNavi();
		}
	}

	/**
	 * findAllViews must run first because the other steps read its fields, and moveToDefaultScreen
	 * needs the wsadapter created by replaceWorkspace.
	 */
	void initialize(){
		findAllViews();
		replaceWorkspace();
		replaceDrawer();
		moveToDefaultScreen();
	}

	void findAllViews(){
		workspaceContainer = (ViewGroup) findViewById(R.id.home_workspace);
		drawerContainer = (ViewGroup) findViewById(R.id.home_drawer_container);
		drawer = (DrawerViewPager) findViewById(R.id.home_drawer);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		indicator = (IndicatorView) findViewById(R.id.indicator);
		notificationbar_background = (ViewGroup)findViewById(R.id.notificationbar_background);
		navigationbar_background = (ViewGroup)findViewById(R.id.navigationbar_background);
	}

	void replaceWorkspace(){
		// The old pager's page is read before it is replaced so the rebuilt workspace opens on the
		// same page, clamped to the last page. For example, cur 4 with 3 pages gives page 2.
		int cur = 0;
		if(ws != null){
			cur = ws.getCurrentItem();
		}

		sysbarBgHeightAdjustment();
		workspaceContainer.setBackgroundColor(enableWallpaper?Color.TRANSPARENT:Color.BLACK);
		notificationViewTransparentIfNeeded();
		DockBarView dbv = DockBarView.getInstance();
		DockBarApplicationMenu dam = (DockBarApplicationMenu) dbv.getDockBarMenu(0);
		dam.setDockBgColor(this);
		// Widgets in the old pages are cleared before their views are removed from the container.
		clearAllWidgets();
		workspaceContainer.removeAllViews();
		ws = new WorkspaceContainer(this);
		workspaceContainer.addView(ws, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wsadapter = new WorkspaceContainerAdapter(getFragmentManager(), enableWallpaper, this);
		ws.setAdapter(wsadapter);
		int count = wsadapter.getCount();
		ws.setCurrentItem(cur>=count?count-1:cur);
		// Keeps up to three pages on each side of the current page alive.
		ws.setOffscreenPageLimit(3);
		ws.setOnFlingListener(this);
	}

	/**
	 * Only direct children of the pager that are WidgetsLayout instances are cleared.
	 */
	private void clearAllWidgets(){
		if(ws != null){
			int count = ws.getChildCount();
			for(int i=0;i<count;i++){
				View v = ws.getChildAt(i);
				if(v instanceof WidgetsLayout){
					WidgetsLayout wl = (WidgetsLayout)v;
					wl.clearWidgets();
				}
			}
		}
	}

	/**
	 * Swaps in a fresh DrawerViewPager at the same index in its parent, reading the old page
	 * position before removal. An adapter is attached only when the drawer screen is showing;
	 * otherwise showDrawer attaches it later.
	 */
	void replaceDrawer(){
		ViewGroup parent = (ViewGroup) drawer.getParent();
		int idx = parent.indexOfChild(drawer);
		int pos = drawer.getCurrentItem();
		parent.removeViewAt(idx);
		drawer = new DrawerViewPager(this);
		parent.addView(drawer, idx, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		drawer.setBackgroundColor(getResources().getColor(R.color.widgets_white));

		drawer.setOnPageChangeListener(this);
		drawer.setOnFlingListener(this);
		if(flipper.getDisplayedChild() == SCREEN_DRAWER){
			attachDrawerAdapter();
			// Clamps the position to the range 1 to count-2, which excludes the two edge pages
			// used for wrapping. For example, with count 7 a position of 6 becomes 5 and a
			// position of 0 becomes 1.
			drawer.setCurrentItem(Math.max(Math.min(pos, adapter.getCount()-2), 1));
			handler.post(new Runnable() {
				@Override
				public void run() {
					drawer.requestLayout();
				}
			});
		}
	}

	/**
	 * Created while the activity is being constructed, so posted work runs on that thread's
	 * looper.
	 */
	Handler handler = new Handler();

	void attachDrawerAdapter(){
		// The adapter is created once and reused until destroyed. It also serves as the click
		// listener for the dock bar menu view.
		if(adapter == null){
			visibleAds = RemoveAdsUtils.isVisibleAds(this);
			adapter = new DrawerViewPagerAdapter(this, false, visibleAds, this);
			View menu = findViewById(R.id.dockbar_menu);
			menu.setOnClickListener(adapter); 
		}
		// A drawer freshly created by replaceDrawer has no adapter, so it receives one here. It
		// starts on page 1, the first non-edge page, and keeps every page offscreen-alive.
		if(drawer.getAdapter() == null){
			drawer.setAdapter(adapter);
			drawer.setCurrentItem(1);          // 始めに表示するページ番号は1
			drawer.setOffscreenPageLimit(adapter.getCount());
			setIndicator();
		}
		// Ads are restarted on every attach, including when the adapter already existed.
		adapter.startAd();
	}

	void showApps(){
		Intent intent = new Intent(this, ApplicationActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_LAYOUT_SELECT:
			onLayoutSelected(resultCode, data);
			break;
		case REQUEST_LAYOUT_APPEND:
			onLayoutAppended(resultCode, data);
			break;
		case REQUEST_LAYOUT_EDIT:
			onLayoutEdited(resultCode, data);
			break;
		case REQUEST_WELCOME:
			onWelcome(resultCode, data);
			break;
		case REQUEST_REMOVE_ADS:
			onRemoveAds(resultCode, data);
			break;
		case REQUEST_SETTINGS:
			recreateIfNeeded();
			break;
		case REQUEST_TUTORIAL:
			onTutorial(resultCode, data);
			break;
		case REQUEST_DOYA:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Shows the captured image named in the result extra inside a dialog. A missing file or an
	 * out-of-memory error while decoding is only printed, and the stream is closed in finally in
	 * every case.
	 */
	void onCapture(int resultCode, Intent data){
		if(resultCode == RESULT_OK){
			FileInputStream fis = null;
			try {
				fis = openFileInput(data.getStringExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_file"));
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
				ImageView img = new ImageView(this);
				img.setImageBitmap(BitmapFactory.decodeStream(fis));
				builder.setView(img);
				builder.setInverseBackgroundForced(true);
				builder.setDarkButton(true);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.create().show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e){
				e.printStackTrace();
			} finally {
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	void onRemoveAds(int resultCode, Intent data){
		switch(resultCode){
		case RESULT_OK:
			replaceAdsViewIfNeeded();
			break;
		default:
			break;
		}
	}

	/**
	 * Any result other than RESULT_OK finishes the home activity.
	 */
	void onWelcome(int resultCode, Intent data){
		switch(resultCode){
		case RESULT_OK:
			startOtherActivity();
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * A cancelled tutorial finishes the activity only while first-run grid setup is still pending;
	 * once setup is done, the home stays open.
	 */
	void onTutorial(int resultCode, Intent data){
		switch(resultCode){
		case RESULT_OK:
			startOtherActivity();
			break;
		default:
			Settings settings = Settings.getInstance(getApplicationContext());
			if(!settings.isAlreadyViewedGridSelectorActivityAtFirst()){
				finish();
			}
			break;
		}
	}

	/**
	 * Cancelling layout selection finishes the activity.
	 */
	void onLayoutSelected(int resultCode, Intent data){
		switch(resultCode){
		case RESULT_OK:
			replaceWorkspace();
			startOtherActivity();
			break;
		default:
			finish();
			break;
		}
	}

	void onLayoutAppended(int resultCode, Intent data){
		switch(resultCode){
		case RESULT_OK:
			replaceWorkspace();
			break;
		default:
			break;
		}
	}

	void onLayoutEdited(int resultCode, Intent data){
		switch(resultCode){
		case RESULT_OK:
			replaceWorkspace();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if(drawer.isShown()){
			showWorkspace();
		}else if(folderView != null && folderView.isShown()){
			dismissFolder();
		}else{
			View v = ws.getCurrentView();
			if(v instanceof WorkspaceLayout){
				WorkspaceLayout wv = (WorkspaceLayout) v;
				if(wv.onBackPressed()){
					return;
				}
			}
			if(!Utils.isDefaultHomeApplication(this)){
				super.onBackPressed();
			}
		}
	}

	/**
	 * Does not call super, so nothing is written to the bundle and onCreate rebuilds everything
	 * from Settings.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		dismissFolder();
		DockBarView dbv = (DockBarView) findViewById(R.id.widget_setting_menu);
		dbv.updateInstance();
		if(leftNaviLayout.isDrawerOpen(Gravity.LEFT)) {
			leftNaviLayout.closeDrawer(Gravity.LEFT);
		}
		if(flipper.getDisplayedChild() == SCREEN_DRAWER){
			showWorkspace();
		}
		View v = ws.getCurrentView();
		if(v instanceof WorkspaceLayout){
			WorkspaceLayout wv = (WorkspaceLayout) v;
			wv.onNewIntent();
		}
		moveToDefaultScreen();
		super.onNewIntent(intent);
	}

	/**
	 * Acts only while the workspace is showing. A stored index of -1 means no default page is set,
	 * and an out-of-range index falls back to page 0; for example, index 5 with 3 pages opens page
	 * 0.
	 */
	private void moveToDefaultScreen() {
		if(flipper.getDisplayedChild() != SCREEN_DRAWER) {
			int count = wsadapter.getCount();
			Settings settings = Settings.getInstance(getApplicationContext());
			int index = settings.getDefaultScreenNumber();
			if(index != -1) {
				ws.setCurrentItem(index >= count ? 0 : index, false);
				ws.invalidate();
				ws.moveWallpaper(0.5f);
			}
		}
	}

	@Override
	public void onDrawerIconClick() {
		if(flipper.getDisplayedChild() == SCREEN_DRAWER){
			showWorkspace();
		}else{
			showDrawer();
		}
	}

	@Override
	public void onIconClick() {
		dismissFolder();
	}

	void showWorkspace(){
		// The drawer adapter may still be null if the drawer was never opened, so every adapter
		// step is guarded.
		if(adapter != null){
			adapter.hideDrawer();
		}
		flipper.setInAnimation(this, R.anim.swap_workspace_in_anime);
		flipper.setOutAnimation(this, R.anim.swap_drawer_out_anime);
		flipper.setDisplayedChild(SCREEN_WORKSPACE);

		Settings settings = Settings.getInstance(this);
		// Stops drawer ads and undoes the changes showDrawer made to the dock and bar backgrounds.
		if(adapter != null){
			adapter.stopAd();
			if(settings.isWallpaperMode()){
				DockBarView dbv = DockBarView.getInstance();
				DockBarApplicationMenu dam = (DockBarApplicationMenu) dbv.getDockBarMenu(0);
				dam.setDockBgColor(this);
			}
			notificationViewTransparentIfNeeded();
		}
	}

	public void showFolder(String folderKey, Rect bounds){
		List<Intent> folderIntent = FolderLayout.FolderUtils.getFolderIntents(this, folderKey);
		// A folder opens only if it holds at least one intent. Its view is added on top of the
		// workspace container and removes itself through dismissFolder.
		if(folderIntent != null && folderIntent.size() != 0){
			if(workspaceContainer != null){
				folderView = new FolderLayout(this, folderKey, bounds, new FolderLayout.OnFolderEventListener(){

					@Override
					public void onDismiss() {
						dismissFolder();
					}});
				workspaceContainer.addView(folderView);
			}
		}
	}

	/**
	 * Safe to call repeatedly; the null check makes later calls do nothing.
	 */
	private void dismissFolder() {
		if(folderView != null){
			workspaceContainer.removeView(folderView);
			folderView.destroy();
			folderView = null;
		}
	}

	void showDrawer(){
		Settings settings = Settings.getInstance(this);
		// In wallpaper mode the dock background is filled while the drawer is shown; showWorkspace
		// restores it.
		if(settings.isWallpaperMode()){
			DockBarView dbv = DockBarView.getInstance();
			DockBarApplicationMenu dam = (DockBarApplicationMenu) dbv.getDockBarMenu(0);
			dam.fillDockBgColor(HomeActivity.this);
		}
		notificationViewBlack();
		flipper.setInAnimation(this, R.anim.swap_drawer_in_anime);
		flipper.setOutAnimation(this, R.anim.swap_workspace_out_anime);
		flipper.setDisplayedChild(SCREEN_DRAWER);
		// A progress indicator is shown if the application list is still empty. Attaching the
		// adapter is posted so the flip and the progress indicator appear before the adapter is
		// built, and the indicator is dismissed after the build.
		final boolean progress = !ApplicationEnumerator.getInstance(getApplicationContext()).hasApplications();
		if(progress) showProgress();
		handler.post(new Runnable() {
			@Override
			public void run() {
				attachDrawerAdapter();
				if(progress) dismissProgress();
			}
		});
	}

	@Override
	public void onDrawerUpdated() {
		replaceDrawer();
		setIndicator();
	}

	/**
	 * Maps the pager position to a 0-based index among the real pages, where max is count-2. With
	 * max 5, position 1 gives 0, position 5 gives 4, left edge 0 gives (5+0-1)%5 = 4, and right
	 * edge 6 gives 0.
	 */
	void setIndicator(){
		int max = 0;
		int pos = 0;
		if(adapter != null){
			max = adapter.getCount() - 2;
		}
		indicator.setMax(max);
		pos = drawer!=null?(max + drawer.getCurrentItem() - 1) % max:0;
		indicator.setCurrent(pos);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// When scrolling settles (offset 0) on an edge page, the pager jumps without animation to
		// the matching real page, which makes the drawer loop. With count 7, settling on 0 jumps
		// to 5 and settling on 6 jumps to 1.
		if(adapter != null && drawer != null && positionOffset == 0){
			if(position == 0){
				// 0→1にスクロールした時点で → 最後のページ
				drawer.setCurrentItem(adapter.getCount()-2, false);
			}else if(position == adapter.getCount()-1){
				// （最後-1)→（最後）にスクロールした時点で → 最初の（次の）ページ
				drawer.setCurrentItem(1, false);
			}
		}
		// The indicator is updated on every scroll callback, not only when scrolling settles.
		setIndicator();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// When the left drawer closes, ads stop and the tutorial runnable retries, showing the
		// next unseen tutorial, if any.
		if(navigaterAds != null){
			navigaterAds.stopAd();
		}
		handler.post(showTutorials);
		changeWallpaperIfNeeded();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		if(navigaterAds != null){
			navigaterAds.startAd();
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// Any open folder closes as soon as the left drawer starts to move.
		dismissFolder();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	void onClickLeftNaviAbout(int index){
		// About items are either string resource ids, which act as action keys, or ApplicationInfo
		// entries, which are launched by package name.
		Object o = navigaterAbout.getItem(index);
		if(o instanceof Integer){
			Integer itemId = (Integer) navigaterAbout.getItem(index);
			if(itemId != null){
				Settings settings = Settings.getInstance(this);
				try{
					switch(itemId){
					case R.string.launchhome_app_name:
						Intent intent = new Intent(this, HomeChooserActivity.class);
						intent.putExtra("startedbyparent", true);
						startActivity(intent);
						break;
					case R.string.googleplus_communitie:
						Uri uri = Uri.parse("https://plus.google.com/u/0/communities/000000000000000000000");
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
						break;
					case R.string.facebook_page:
						final String FACEBOOK_URL = "https://www.facebook.com/example.page";
						final String FACEBOOK_PAGE_ID = "000000000000000";
						final String FACEBOOK_SCHEME = "fb://page/";
						final String FACEBOOK_NATIVE_APP_PACKAGE = "com.facebook.katana";
						Intent intent2;
						// Tries the page through the native app's URI scheme, pinned to its
						// package. If that activity is missing, it falls back to the web URL; if
						// that also fails, the outer catch shows a toast.
						Uri uri2 = Uri.parse(FACEBOOK_SCHEME + FACEBOOK_PAGE_ID);
						try {
						    intent2 = new Intent(Intent.ACTION_VIEW, uri2)
						            .setPackage(FACEBOOK_NATIVE_APP_PACKAGE);
						    startActivity(intent2);
						}catch(ActivityNotFoundException e) {
						    intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
						    startActivity(intent2);
						}
						break;
					case R.string.changewallpaper:
						// The first selection turns wallpaper mode on and recreates the activity;
						// once the mode is on, the same item opens a system wallpaper picker
						// through a chooser.
						if(!settings.isWallpaperMode()){
							settings.setWallpaperMode(true);
							recreate();
						}else{
							Intent changeWpIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
							changeWpIntent = Intent.createChooser(changeWpIntent, getString(R.string.chooser_wallpaper));
							startActivity(changeWpIntent);
						}
						break;
					case R.string.invisiblewallpaper:
						settings.setWallpaperMode(false);
						recreate();
						break;
					case R.string.settings:
						startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
						break;
					case R.string.lockscreen:
						// Toggling the edit lock rebuilds the workspace and the dock icons and
						// refreshes the navigation rows. Only the change to locked offers the
						// capture suggestion.
						settings.setEditLock(!settings.isEditLocked());
						replaceWorkspace();
						DockBarView dbv =  DockBarView.getInstance();
						DockBarApplicationMenu dam = (DockBarApplicationMenu) dbv.getDockBarMenu(0);
						dam.loadDockbarApplication(this);
						leftNaviAdapter.notifyDataSetChanged();
						if(settings.isEditLocked()){
							showSuggestDoya();
						}
						break;

					}
				}catch(ActivityNotFoundException e){
					Toast.makeText(this, getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}else if(o instanceof ApplicationInfo){
			ApplicationInfo ai = (ApplicationInfo) o;
			PackageManager pm = getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(ai.packageName);
			// getLaunchIntentForPackage returns null for a package with no launcher activity, and
			// isIntentAvailable treats that as unavailable.
			if(!isIntentAvailable(intent)){
				Toast.makeText(this, getString(R.string.activity_launch_failed), Toast.LENGTH_LONG).show();
			}else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					startActivity(intent);
				}catch(ActivityNotFoundException e){
					Toast.makeText(this, getString(R.string.activity_launch_failed), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	public boolean isIntentAvailable(Intent intent){
		if(intent != null){
			// MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT.
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		}
		return false;
	}

	private void startRemoveAdsActivityForResult(){
		Intent intent = new Intent(this, RemoveAdsActivity.class);
		startActivityForResult(intent, REQUEST_REMOVE_ADS);
	}

	void onClickLeftNaviRecent(int index){
		// The task's base intent is tried first. If starting it throws anything, a fallback intent
		// is built from the original activity component, or from the package's launcher component
		// when it does not resolve to the system chooser. The original task flags are copied onto
		// the fallback.
		ActivityManager.RecentTaskInfo rti = (ActivityManager.RecentTaskInfo) navigaterRecent.getItem(index);
		if(rti != null){
			Intent intent = rti.baseIntent;
			try {
				startActivity(intent);
			} catch(Exception e){
				PackageManager packageManager = getPackageManager();
				ComponentName componentName = rti.origActivity;
				if(componentName != null){
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(componentName);
				}
				String packageName = intent.getComponent().getPackageName();
				Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
				if(launchIntent != null){
					componentName = launchIntent.getComponent();
					// 起動先がResolverActivity以外のときだけランチャ用のIntentに置き換える
					if(componentName != null){
						String cn = componentName.getClassName();
						// A launch intent that points at the resolver would show a chooser, so in
						// that case the earlier intent is kept.
						if(!cn.equals("com.android.internal.app.ResolverActivity")){
							launchIntent = new Intent(Intent.ACTION_MAIN);
							launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							launchIntent.setComponent(componentName);
							intent = launchIntent;
						}
					}
				}
				try {
					intent.setFlags(rti.baseIntent.getFlags());
					startActivity(intent);
				} catch(Exception exception){
					Toast.makeText(this, getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	void onClickLeftNaviAds(int index){
		Object o = navigaterAds.getItem(index);
		// An Integer item is an action id, where only remove-ads is handled. Any other item is
		// treated as an ad entry and its id is passed to processTouch.
		if(o instanceof Integer){
			Integer itemId = (Integer) o;
			if(itemId != null){
				switch(itemId.intValue()){
				case R.string.remove_ads:
					startRemoveAdsActivityForResult();
					break;
				}
			}
		}else{
			AsterAdsManager.AdInfo ai = (AsterAdsManager.AdInfo) o;
			if(ai != null){
				navigaterAds.processTouch(ai.id);
			}
		}
	}

	void onClickAddDesign(int index){
		// Maps each of the six design string ids to an index from 0 to 5 in the extra, so paris
		// sends 2. Its results arrive under REQUEST_ADD_DESIGN, which onActivityResult passes to
		// super.
		Object o = navigaterAddDesign.getItem(index);
		if(o instanceof Integer){
			Integer itemId = (Integer) o;
			switch(itemId.intValue()){
			case R.string.helsinki:
				Intent intent0 = new Intent(this, AddDesignActivity.class)
				.putExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", 0);
				startActivityForResult(intent0, REQUEST_ADD_DESIGN);
				break;
			case R.string.montreal:
				Intent intent1 = new Intent(this, AddDesignActivity.class)
				.putExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", 1);
				startActivityForResult(intent1, REQUEST_ADD_DESIGN);
				break;
			case R.string.paris:
				Intent intent2 = new Intent(this, AddDesignActivity.class)
				.putExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", 2);
				startActivityForResult(intent2, REQUEST_ADD_DESIGN);
				break;
			case R.string.boston_green:
				Intent intent3 = new Intent(this, AddDesignActivity.class)
				.putExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", 3);
				startActivityForResult(intent3, REQUEST_ADD_DESIGN);
				break;
			case R.string.madrid_white:
				Intent intent4 = new Intent(this, AddDesignActivity.class)
				.putExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", 4);
				startActivityForResult(intent4, REQUEST_ADD_DESIGN);
				break;
			case R.string.brussels_black:
				Intent intent5 = new Intent(this, AddDesignActivity.class)
				.putExtra("jp.ne.calmebex.widgets.activity.AddDesignActivity", 5);
				startActivityForResult(intent5, REQUEST_ADD_DESIGN);
				break;
			}
		}
	}

	@Override
	public void onRightFlingAtFirstPage() {
		// A right fling on the first workspace page opens the left navigation.
		if(leftNaviLayout != null && leftNaviList != null) {
			leftNaviLayout.openDrawer(leftNaviList);
		}
	}

	@Override
	public void onUpFling() {
		if(flipper.getDisplayedChild() != SCREEN_DRAWER){
			showDrawer();
		}
	}

	@Override
	public void onDownFling() {
		// A down fling leaves the app drawer; on the workspace it reveals the status bar when the
		// hide option applies.
		if(flipper.getDisplayedChild() == SCREEN_DRAWER){
			showWorkspace();
		}else{
			statusbarVisibilityIfNeeded(STATUSBAR_SHOW);
		}
	}

	@Override
	public void onAddedPackages(String[] pkgs) {
		// パッケージのインストール時に呼ばれる
		if(RemoveAdsUtils.checkRemoveAdsInstallPackage(this)){
			replaceAdsViewIfNeeded();
		}
		if(Build.VERSION.SDK_INT <= 19){
			// The recent list refresh is posted to the activity's handler, so the list and adapter
			// are updated on the UI thread.
			handler.post(new Runnable(){
				@Override
				public void run() {
					navigaterRecent.setupRecentProcessInfo(HomeActivity.this);
					leftNaviAdapter.notifyDataSetChanged();
					LogController.d(TAG, "update Recent App.");
				}
			});
		}
	}

	@Override
	public void onRemovedPackages(String[] pkgs) {
		// パッケージのアンインストール時に呼ばれる
		if(Build.VERSION.SDK_INT <= 19){
			handler.post(new Runnable(){
				@Override
				public void run() {
					navigaterRecent.setupRecentProcessInfo(HomeActivity.this);
					leftNaviAdapter.notifyDataSetChanged();
					LogController.d(TAG, "update Recent App.");
				}
			});
		}
	}

	// Notifiacationの高さ調整
	void sysbarBgHeightAdjustment(){
		ViewGroup.LayoutParams resize_notificationbar = notificationbar_background.getLayoutParams();
		ViewGroup.LayoutParams resize_navigationbar = navigationbar_background.getLayoutParams();
		// In full-screen mode on API 19 and later, the backing views are sized to the status bar
		// and navigation bar so their colors show behind the bars. In not-full-screen mode, or on
		// API 18 and below, they are hidden.
		if (Build.VERSION.SDK_INT >= 19){
			Settings settings = Settings.getInstance(this);
			boolean notFullscreen = settings.isKitkatButNotFullScreen();
			if(notFullscreen){
				notificationbar_background.setVisibility(View.GONE);
				navigationbar_background.setVisibility(View.GONE);
			}else{
				resize_notificationbar.height = (int) Utils.getStatusBarHeight(this);
				resize_navigationbar.height = (int) Utils.getNavigationBarHeight(this);
				notificationbar_background.setLayoutParams(resize_notificationbar);
				navigationbar_background.setLayoutParams(resize_navigationbar);
			}
		}
		if (Build.VERSION.SDK_INT <= 18){
			notificationbar_background.setVisibility(View.GONE);
			navigationbar_background.setVisibility(View.GONE);
		}

	}

	void statusbarVisibilityIfNeeded(int visivility){
		Settings settings = Settings.getInstance(this);
		// Acts only when all four conditions hold: API 19 or later, full-screen mode, wallpaper
		// mode, and the hide-status-bar option. onResume hides the bar and a down fling on the
		// workspace shows it.
		if (Build.VERSION.SDK_INT >= 19 &&
			!settings.isKitkatButNotFullScreen() &&
			settings.isWallpaperMode() &&
			settings.isHideStatusBar()){
			switch(visivility){
				case STATUSBAR_SHOW:
					workspaceContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					break;
				case STATUSBAR_HIDE:
					workspaceContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Used while the drawer is showing or a widget is being configured.
	 */
	void notificationViewBlack(){
		notificationbar_background.setBackgroundColor(Color.BLACK);
		navigationbar_background.setBackgroundColor(Color.BLACK);
	}

	void notificationViewTransparentIfNeeded(){
		Settings settings = Settings.getInstance(this);
		// In wallpaper mode each bar is transparent or black according to its own setting;
		// otherwise both are black.
		if(settings.isWallpaperMode()){
			notificationbar_background.setBackgroundColor(settings.isNotificationTransparent()?Color.TRANSPARENT:Color.BLACK);
			navigationbar_background.setBackgroundColor(settings.isNavigationTransparent()?Color.TRANSPARENT:Color.BLACK);
		} else {
			notificationbar_background.setBackgroundColor(Color.BLACK);
			navigationbar_background.setBackgroundColor(Color.BLACK);
		}
	}

	void recreateIfNeeded(){
		Settings settings = Settings.getInstance(this);
		// The flag is cleared before recreate() so the next return from settings does not recreate
		// again.
		if(settings.isRecreate()){
			settings.setRecreateFlag(false);
			recreate();
		}
	}

	void showTutorialHomeExchange(){
		final Settings settings = Settings.getInstance(this);
		// Shown until the overlay exits. It is reached both from the tutorial runnable and from
		// leaving widget setting, and the seen check stops it from reappearing once marked.
		if (!settings.isAlreadyViewedTutorialEvent(Settings.TUTORIAL_EVENT_HOMEEXCHANGE)) {
			new OverlayTutorialView.Builder(this)
			.setExitEvent(OverlayTutorialView.Builder.EXIT_EVENT_FLING_RIGHT)
			.setOnDismissListener(new OverlayTutorialView.OnOverlayTutorialListener() {
				@Override
				public void onExit(OverlayTutorialView overlayTutorialView, int exitEvent, MotionEvent event) {
					// Exiting with a right fling opens the left navigation, pointing to the
					// home-exchange item.
					if(leftNaviLayout != null && leftNaviList != null) {
						leftNaviLayout.openDrawer(leftNaviList);
					}
					// The home-exchange event is marked seen only when the overlay exits, which
					// also opens the left drawer.
					settings.putViewedTutorialEvent(Settings.TUTORIAL_EVENT_HOMEEXCHANGE, true);
				}
			})
			.setContent(LayoutInflater.from(this).inflate(R.layout.tutorial_homeexchange, null))
			.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
			.setGrid(0, 0, 2, 4)
			.show(this);
		}
	}

	void showTutorialLongTapEvent(){
		final Settings settings = Settings.getInstance(this);
		// Exits on a long press, marks the long-tap tutorial as seen, vibrates for 100 ms and
		// moves straight on to the change-design tutorial.
		if (!settings.isAlreadyViewedTutorialEvent(Settings.TUTORIAL_EVENT_LONGTAP)) {
			new OverlayTutorialView.Builder(this)
			.setExitEvent(OverlayTutorialView.Builder.EXIT_EVENT_LONGPRESS)
			.setOnDismissListener(new OverlayTutorialView.OnOverlayTutorialListener() {
				@Override
				public void onExit(OverlayTutorialView overlayTutorialView, int exitEvent, MotionEvent event) {
					settings.putViewedTutorialEvent(Settings.TUTORIAL_EVENT_LONGTAP, true);
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
					showTutorialChangeDesign();
				}
			})
			.setContent(LayoutInflater.from(this).inflate(R.layout.tutorial_longtap, null))
			.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
			.setGrid(0, 0, 2, 4)
			.show(this);
		}
	}

	void showTutorialChangeDesign(){
		final Settings settings = Settings.getInstance(this);
		// The change-design event is not marked seen here.
		if (!settings.isAlreadyViewedTutorialEvent(Settings.TUTORIAL_EVENT_CHANGE_DESIGN)){
			// Instead of an overlay, opens the current page's widget changing mode, passing 0 and
			// false.
			WidgetsLayout wl = ws.getCurrentWidgetsLayout();
			wl.openWidgetChangingMode(0, false);
		}
	}

	@Override
	public void onClickRemoveAds() {
		startRemoveAdsActivityForResult();
	}

	void setInititalGrid(){
		// Seeds the first-run screens: the screen count equals the number of initial layouts, and
		// each index i receives both its grid data and its layout model.
		WidgetsLayoutSelectorAdapter.WidgetLayoutData[] wlds = WidgetsLayoutSelectorActivity.getInitialLayout(this);
		Settings settings = Settings.getInstance(getApplicationContext());
		int grid_length = wlds.length;
		settings.putScreenCount(grid_length);
		for(int i=0;i<grid_length;i++){
			settings.putWidgetsLayoutGrid(i, wlds[i].getLayoutData());
			WidgetsLayoutModel.putWidgetsLayouts(this, wlds[i].getLayoutModel(), i);
		}
	}

	void changeWallpaperIfNeeded(){
		Settings settings = Settings.getInstance(this);
		// The rebuild is posted. Toggling enableWallpaper inside the runnable makes it equal to
		// Settings again, since the mode has only two values.
		if(enableWallpaper != settings.isWallpaperMode()){
			handler.post(new Runnable() {
				@Override
				public void run() {
					enableWallpaper = !enableWallpaper;
					replaceWorkspace();
				}
			});
		}
	}

	void showSuggestDoya(){
		// Confirming starts the capture screen with the file name, the current workspace page and
		// the sharing flag; its REQUEST_DOYA result is ignored in onActivityResult.
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setMessage(R.string.suggest_doya);
		builder.setPositiveButton(R.string.suggest_doya_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
				intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_file", "capture.png");
				intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_home", ws.getCurrentItem());
				intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_sendtwitter", true);
				startActivityForResult(intent, REQUEST_DOYA);
			}});
		builder.setNegativeButton(R.string.suggest_doya_no, null);
		builder.create().show();
	}

}
