/*
 * Recent-tasks navigation section. The task list is fetched and filtered once by
 * setupRecentProcessInfo, called from the constructor. Labels and icons are resolved from each
 * task's base intent on every getText and getIcon call.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.List;

import jp.ne.calmebex.widgets.R;

public class NavigaterRecent extends NavigaterItemGroup {
			
	public NavigaterRecent(Context context) {
		super(context);
        setupRecentProcessInfo(context);
	}
	
    @Override
	public CharSequence getText(int position) {
    	// Returns null when the base intent no longer resolves to an activity.
    	ActivityManager.RecentTaskInfo taskInfo = mRecentInfo.get(position);
    	Intent intent = taskInfo.baseIntent;
        PackageManager manager = applicationContext.getPackageManager();
    	ActivityInfo activityInfo = intent.resolveActivityInfo(manager, 0);
    	CharSequence text = activityInfo != null ? activityInfo.loadLabel(manager) : null;
        return text;
	}
	
	@Override
	public Drawable getIcon(int position) {
		Drawable icon = null;
		// An OutOfMemoryError while loading the icon is swallowed and gives a null icon.
		try{
			ActivityManager.RecentTaskInfo taskInfo = mRecentInfo.get(position);
			Intent intent = taskInfo.baseIntent;
			PackageManager manager = applicationContext.getPackageManager();
			ActivityInfo activityInfo = intent.resolveActivityInfo(manager, 0);
			icon = activityInfo != null ? activityInfo.loadIcon(manager) : null;
		}catch(OutOfMemoryError e){
			
		}
		return icon;
	}
	
	
	@Override
	public CharSequence getTitle() {
		return applicationContext.getString(R.string.recent_apps);
	}

	@Override
	public Drawable getTitleIcon() {
		return null;
	}

	@Override
	public int getCount() {
		return mRecentInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mRecentInfo.size() ? 
				mRecentInfo.get(position) : null;
	}

	/**
	 * 最近使用したアプリのリストを取得する.
	 * @param context
	 */
	public synchronized void setupRecentProcessInfo(Context context) {
		final PackageManager manager = context.getPackageManager();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Fetches up to 30 tasks; the list is then pruned in place through its iterator.
		mRecentInfo = am.getRecentTasks(MAX_GET_RECENT_APP, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		
		Iterator<ActivityManager.RecentTaskInfo> iter = mRecentInfo.iterator();
		//ホームインテント.
		Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ActivityInfo homeInfo = homeIntent.resolveActivityInfo(manager, 0);
		
		// 7 rows while ads are visible, 14 otherwise.
		int showAppCount = 0;
		if(RemoveAdsUtils.isVisibleAds(context)){
			showAppCount = MAX_SHOW_RECENT_APP_FOR_PR;
		}
		else{
			showAppCount = MAX_SHOW_RECENT_APP_FOR_NONE_PR;
		}
		
		int count = 0;
		while (iter.hasNext()) {
			ActivityManager.RecentTaskInfo taskInfo = iter.next();
			// 数が多いので削除する.
			if (count >= showAppCount) {
				iter.remove();
				continue;				
			}
			
			// A copy, so the flag change below does not alter the task's own baseIntent.
			Intent intent = new Intent(taskInfo.baseIntent);
			// ホームアプリは除外する.
			if (homeInfo != null
					&& homeInfo.packageName.equals(intent.getComponent().getPackageName())
					&& homeInfo.name.equals(intent.getComponent().getClassName())) {
				iter.remove();
				continue;
			}
			// このアプリは除外する.
			if (intent.getComponent().getPackageName().equalsIgnoreCase("jp.ne.calmebex.widgets")) {
				iter.remove();
				continue;
			}
			try {
				intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
								 | Intent.FLAG_ACTIVITY_NEW_TASK);
				// getActivityInfo throws NameNotFoundException for a component that is no longer
				// installed, which drops the entry without counting it.
				manager.getActivityInfo(intent.getComponent(), 0);
				//起動できないものはリストに入れない.
				++count;
			} catch (PackageManager.NameNotFoundException e) {
				//アプリが削除されているものはリストに入れない.
				iter.remove();
			}
		}
	}
	
	/**
	 * Holds the pruned list after setupRecentProcessInfo; getCount, getItem, getText and getIcon
	 * all index into it.
	 */
	protected List<ActivityManager.RecentTaskInfo> mRecentInfo;
	private final static int MAX_GET_RECENT_APP = 30;
	private final static int MAX_SHOW_RECENT_APP_FOR_PR = 7;
	private final static int MAX_SHOW_RECENT_APP_FOR_NONE_PR = 14;
}
