/*
 * Pages a launcher grid of apps for a ViewPager. Each page is a DrawerLayout that calls back
 * through the DrawerLayoutAdapter methods here for counts, items and views. The app list comes
 * from the shared ApplicationEnumerator with hidden apps removed, and is cached in
 * applicationInfo. Package changes and the hide-apps dialog null that cache and tell the listener
 * to refresh. When ads are on, the first adCount item slots are ad cells and every app shifts back
 * by that many. The adapter also owns the action-bar popup menu and turns ad manager callbacks
 * into broadcasts posted through handler.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.Utils;

public class DrawerViewPagerAdapter extends PagerAdapter implements AsterAdsManager.OnAsterAdsListener, ApplicationEnumerator.OnApplicationInstallListener, DrawerLayoutAdapter, View.OnClickListener, PopupWindow.OnDismissListener, HideAppsDialog.OnHideAppsListener {

	static final String TAG = DrawerViewPagerAdapter.class.getSimpleName();

	public interface OnDrawerEventListener {
		void onDrawerUpdated();
		void onClickRemoveAds();
	}

	static final int GRID_COLUMN_COUNT = 4;
	static final int GRID_ROW_COUNT = 5;
	/**
	 * Default 4 by 5 grid, replaced on tablets by setMeasuredDimension; the product is the number
	 * of slots per page.
	 */
	int gridColumnCount = GRID_COLUMN_COUNT;
	int gridRowCount = GRID_ROW_COUNT;

	boolean adFlag = false;
	public static final int AD_COUNT = 4;
	/**
	 * Number of leading ad slots; setAds resets it to the column count, so ads take as many slots
	 * as one row holds.
	 */
	int adCount = AD_COUNT;
	AsterAdsManager ads;
	/**
	 * Cached filtered app list; null means stale, and getApplications rebuilds it on next use.
	 */
	ArrayList<ResolveInfo> applicationInfo;

	/**
	 * Bound to the looper of the thread that builds the adapter, so the ad callback broadcasts run
	 * on that thread.
	 */
	Handler handler = new Handler();

	HideAppsDialog hideAppsDialog;

	/**
	 * Measured pager size in pixels; while zero, the tablet sizing falls back to display metrics.
	 */
	int width;
	int height;

	OnDrawerEventListener listener;
	ApplicationEnumerator applicationEnumerator;
	Context applicationContext;
	LayoutInflater inflater;
	PackageManager packageManager;
	int iconSize;

	PopupWindow actionBarMenu;

	public DrawerViewPagerAdapter(Context context, boolean containPreinstalledApp, boolean adFlag, OnDrawerEventListener listener) {

		this.listener = listener;

		// The enumerator is shared; registering here is what delivers onAddedPackages and
		// onRemovedPackages, and destroy unregisters it.
		applicationEnumerator = ApplicationEnumerator.getInstance(context);
		applicationEnumerator.registerListener(this);

		this.adFlag = adFlag;

		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();
		iconSize = Utils.dp2pixel(context, 45);

		applicationContext = context.getApplicationContext();

		// Building the popup also creates hideAppsDialog, so the dialog exists from construction
		// on.
		actionBarMenu = createPopupMenu(context , adFlag);
	}

	/**
	 * On tablets the grid is resized from the measured size, and notifyDataSetChanged makes the
	 * pager recount and rebuild its pages.
	 */
	void setMeasuredDimension(int width , int height){
		this.width = width;
		this.height = height;

		if(Utils.isTablet(applicationContext)){
			gridColumnCount = getTabletColumnCount();
			gridRowCount = getTabletRowCount();
		}

		notifyDataSetChanged();
	}


	public void setAds(final Context context) {
		// Takes effect at once, so item counts include the ad slots even before the manager
		// exists.
		adCount = gridColumnCount;

		// Any earlier manager is stopped and dropped; until the posted task runs, ad slots render
		// as blank views.
		stopAd();
		ads = null;
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (isAds()) {
					try {
						ads = new AsterAdsManager(context, adCount, DrawerViewPagerAdapter.this);
						startAd();
					} catch (Exception e) {
						ads = null;
					}
				}
			}
		});
	}

	PopupWindow createPopupMenu(Context context , boolean adFlag){
		PopupWindow popupMenu = new PopupWindow(context);
		View content = LayoutInflater.from(context).inflate(R.layout.actionbar_menu , null);

		popupMenu.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupMenu.setContentView(content);
		popupMenu.setFocusable(true);
		popupMenu.setOnDismissListener(this);
		popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupMenu.setAnimationStyle(R.style.actionbar_menu_animation);


		// The remove-ads entry and its separator are shown and clickable only when ads are
		// enabled.
		if(!adFlag){
			content.findViewById(R.id.actionbar_menu_remove_ads).setVisibility(View.GONE);
			content.findViewById(R.id.actionbar_separator_1).setVisibility(View.GONE);
		}else{
			content.findViewById(R.id.actionbar_menu_remove_ads).setOnClickListener(this);
			content.findViewById(R.id.actionbar_menu_remove_ads).setVisibility(View.VISIBLE);
			content.findViewById(R.id.actionbar_separator_1).setVisibility(View.VISIBLE);
		}
		content.findViewById(R.id.actionbar_menu_hideapps).setOnClickListener(this);
		content.findViewById(R.id.actionbar_menu_showappsettings).setOnClickListener(this);

		hideAppsDialog = HideAppsDialog.create(context , this);

		return popupMenu;
	}

	void showActionbarMenu(View v) {
		actionBarMenu.showAsDropDown(v);
	}

	public void destroy(Context context) {
		applicationEnumerator = ApplicationEnumerator.getInstance(context);
		applicationEnumerator.unregisterListener(this);
	}

	public int getApplicationItems() {
		// Example: 30 visible apps with ads on and adCount 4 gives 34 slots; with ads off, 30.
		int adItem = isAds() ? adCount : 0;
		int count = getApplications().size() + adItem;
		return count;
	}

	List<ResolveInfo> getApplications() {

		// Each activity's ComponentName is checked against HideApps, and hidden ones are left out
		// while the enumerator's order is kept.
		if(applicationInfo == null){
			List<ResolveInfo> applicationList = applicationEnumerator.getApplications();
			applicationInfo = new ArrayList<ResolveInfo>();

			HideApps hideApps = new HideApps(applicationContext);

			int size = applicationList.size();
			for(int i=0 ; i < size; i++){
				ResolveInfo info = applicationList.get(i);
				ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
				if(!hideApps.isHide(cn)){
					applicationInfo.add(info);
				}
			}
		}
		return applicationInfo;
	}

	@Override
	public int getCount() {
		// Ceiling division gives the data pages, then two extra pager positions allow wrapping.
		// Example: 25 items at 20 per page gives 2 data pages and 4 positions; with no items it
		// still returns 3, meaning one data page.
		int count = (getApplicationItems() + getDrawerItemCountInPage() - 1) / getDrawerItemCountInPage();
		return Math.max(count + 2, 3);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager pager = (ViewPager) container;
		int pageCount = getCount() - 2;
		// Position p shows data page (p - 1) mod pageCount, so the first and last positions repeat
		// the last and first data pages. Example: with pageCount 2, positions 0, 1, 2, 3 map to
		// pages 1, 0, 1, 0.
		DrawerLayout grid = new DrawerLayout(container.getContext(), this, (position - 1 + pageCount) % pageCount, position);
		pager.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pager = (ViewPager) container;
		pager.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		if (object instanceof DrawerLayout) {
			return ((DrawerLayout)object).getPage();
		}
		// Anything that is not a DrawerLayout is reported as gone, so the pager discards it.
		return POSITION_NONE;
	}

	public void startAd() {
		if (ads != null) {
			ads.startAd();
		}
	}

	public void stopAd() {
		if (ads != null) {
			ads.stopAd();
		}
	}

	@Override
	public void onAddedPackages(String[] packages) {
		// Only the cache is dropped; the list is rebuilt on the next count or lookup after the
		// listener refreshes.
		applicationInfo = null;
		if(listener != null){
			listener.onDrawerUpdated();
		}
	}

	@Override
	public void onRemovedPackages(String[] packages) {
		applicationInfo = null;
		if(listener != null){
			listener.onDrawerUpdated();
		}
	}

	@Override
	public View getDrawerItemView(int page, int index) {

		ResolveInfo info = getDrawerItem(page, index);

		TextView view = (TextView) inflater.inflate(R.layout.item_application, null);
		if (info != null) {
			CharSequence label = applicationEnumerator.getApplicationName(info);
			view.setText(label);
			// An out-of-memory error while loading the icon leaves the cell with its label only.
			try {
				Drawable drawable = applicationEnumerator.getApplicationIcon(info);
				drawable.setBounds(0, 0, iconSize, iconSize);
				view.setCompoundDrawables(null, drawable, null, null);
			} catch (OutOfMemoryError e) {
				// skip
			}

		} else if (ads != null) {
			// A null item means an ad slot, and index is used directly as the ad index, which
			// matches because the ad slots come first on data page 0.
			AsterAdsManager.AdInfo adInfo = ads.getAdInfo(index);
			if (adInfo == null || adInfo.image == null || adInfo.text == null) {
				// Until an ad with both image and text has loaded, a transparent icon of the same
				// size keeps the cell as tall as app cells.
				Drawable tmp = new ColorDrawable(Color.argb(0, 0, 0, 0));
				tmp.setBounds(0, 0, iconSize, iconSize);
				view.setTextColor(applicationContext.getResources().getColor(R.color.widgets_hilight));
				view.setCompoundDrawables(null, tmp, null, null);
			} else {
				Drawable drawable = new BitmapDrawable(null, adInfo.image);
				drawable.setBounds(0, 0, iconSize, iconSize);
				view.setTextColor(applicationContext.getResources().getColor(R.color.widgets_hilight));
				view.setText(applicationContext.getString(R.string.ads_drawer) + adInfo.text);
				view.setCompoundDrawables(null, drawable, null, null);
			}
		}
		return view;
	}

	@Override
	public int getDrawerItemCount(int page) {
		// Items left after the earlier pages, capped at one page. Example: 45 items at 20 per page
		// leaves 5 on page 2.
		int items = getApplicationItems() - getDrawerItemCountInPage() * page;
		return Math.min(items, getDrawerItemCountInPage());
	}

	@Override
	public int getDrawerItemCountInPage() {
		return getColumnIcons() * getRowIcons();
	}

	@Override
	public boolean isAds() {
		return adFlag;
	}

	@Override
	public ResolveInfo getDrawerItem(int page, int index) {
		// Flat slot index across pages. With ads on, slots below adCount return null, and later
		// slots map to app item - adCount. Example: 20 per page, adCount 4, page 1, index 2 gives
		// slot 22 and app 18.
		int item = getDrawerItemCountInPage() * page + index;
		List<ResolveInfo> applications = getApplications();
		return !isAds() ? applications.get(item) : item >= adCount ? applications.get(item - adCount) : null;
	}

	@Override
	public String getAdsLabel(int page, int index) {
		// Ad slots exist only on data page 0, so other pages always get null.
		AsterAdsManager.AdInfo adInfo = ads != null && page == 0 ? ads.getAdInfo(index) : null;
		return adInfo != null ? adInfo.text : null;
	}

	@Override
	public Drawable getAdsBitmap(int page, int index) {
		AsterAdsManager.AdInfo adInfo = ads != null && page == 0 ? ads.getAdInfo(index) : null;
		return adInfo != null ? new BitmapDrawable(null, adInfo.image) : null;
	}

	@Override
	public void touchAds(int page, int index) {
		if (ads != null && page == 0) {
			ads.processTouch(index);
		}
	}

	@Override
	public int getIconSize() {
		return iconSize;
	}

	@Override
	public int getColumnIcons() {
		return gridColumnCount;
	}

	@Override
	public int getRowIcons() {
		return gridRowCount;
	}

	@Override
	public void onAsterAdsClear(final int id) {
		// Each ad callback is posted through handler and broadcasts the ad id under a fixed
		// action.
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("jp.ne.calmebex.widgets.action_ads_clear")
					.putExtra("jp.ne.calmebex.widgets.extra_ads_id", id);
				applicationContext.sendBroadcast(intent);
			}
		});
	}

	@Override
	public void onAsterAdsLoadFailed(final int id) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("jp.ne.calmebex.widgets.action_ads_failed")
					.putExtra("jp.ne.calmebex.widgets.extra_ads_id", id);
				applicationContext.sendBroadcast(intent);
			}
		});
	}

	@Override
	public void onAsterAdsLoadSuccess(final int id, final AsterAdsManager.AdInfo adInfo) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("jp.ne.calmebex.widgets.action_ads_success")
					.putExtra("jp.ne.calmebex.widgets.extra_ads_id", id);
				// The label gets the same drawer ad prefix that getDrawerItemView uses.
				intent.putExtra("jp.ne.calmebex.widgets.extra_ads_label", applicationContext.getString(R.string.ads_drawer) + adInfo.text);
				intent.putExtra("jp.ne.calmebex.widgets.extra_ads_icon", adInfo.image);
				applicationContext.sendBroadcast(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Menu entries dismiss the popup before acting; the dockbar button opens the popup as a
		// drop-down anchored to itself.
		switch(v.getId()){
			case R.id.actionbar_menu_remove_ads:{
				actionBarMenu.dismiss();
				listener.onClickRemoveAds();
				break;
			}
			case R.id.actionbar_menu_hideapps:{
				actionBarMenu.dismiss();
				showHideAppsDialog();
				break;
			}
			case R.id.actionbar_menu_showappsettings:{
				actionBarMenu.dismiss();
				showManageAppSettings();
				break;
			}
			case R.id.dockbar_menu:{
				showActionbarMenu(v);
				break;
			}
		}
	}


	@Override
	public void onDismiss() {

	}

	void showHideAppsDialog(){
		hideAppsDialog.show();
	}

	@Override
	public void onHideAppsDone() {
		// The set of hidden apps changed, so the cached list is dropped and rebuilt with the new
		// filter on next use.
		applicationInfo = null;
		if(listener != null){
			listener.onDrawerUpdated();
		}
	}

	@Override
	public void onHideAppsCancel() {

	}

	public void showManageAppSettings(){
		Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		// The new-task flag is needed because the activity is started from the application
		// context; if the start fails, a toast is shown instead.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			applicationContext.startActivity(intent);
		}catch(Exception e){
			Toast.makeText(applicationContext, applicationContext.getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dismisses the popup and the dialog, each only if it was created.
	 */
	public void hideDrawer(){
		if(actionBarMenu != null){
			actionBarMenu.dismiss();
		}
		if(hideAppsDialog != null){
			hideAppsDialog.dismiss();
		}
	}

	int getTabletColumnCount(){
		// Starts at 4 and adds columns while the gap left between icons, split over columnCount +
		// 1 spaces, is still at least 60dp, so the result is never below 4. Example: 1200px wide,
		// 90px icons, 120px gap: 4 gives 168, 5 gives 125, 6 gives 94, so 6 columns.
		int columnCount = 4;
		int space = 60;
		int desireHeight = space;

		int iconSize = getIconSize();

		float deviceWidth = width;
		// Before measurement the width is 0, so the full display width is used.
		if(deviceWidth == 0){
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)applicationContext.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			deviceWidth  = metrics.widthPixels;
		}

		int desire = Utils.dp2pixel(applicationContext, desireHeight);
		while(((deviceWidth - iconSize * columnCount) / (columnCount + 1)) >= desire){
			columnCount ++;
		}
		return columnCount;
	}

	int getTabletRowCount(){
		// Same search for rows, starting at 5 and keeping gaps of at least 55dp, so the result is
		// never below 5.
		int rowCount = 5;
		int space = 55;
		int desireHeight = space;

		int iconSize = getIconSize();

		double deviceHeight = height;

		// Without a measured height, the usable height is estimated as the display height minus
		// 40dp for text, the action bar and the status bar.
		if(deviceHeight == 0){
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)applicationContext.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			int textHeight = Utils.dp2pixel(applicationContext, 40);
			deviceHeight = metrics.heightPixels - textHeight - Utils.getActionBarHeight(applicationContext) - Utils.getStatusBarHeight(applicationContext);
		}

		int desire = Utils.dp2pixel(applicationContext, desireHeight);
		while((deviceHeight - iconSize * rowCount) / (rowCount + 1) >= desire){
			rowCount ++;
		}
		return rowCount;
	}
}
