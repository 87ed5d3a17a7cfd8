/*
 * Lists running app processes as icon-and-label rows and carries out actions on a chosen row:
 * kill, launch, open app details or uninstall. The constructor fills the list through
 * setupRunningProcessInfo, and getView looks each row's label and icon up from PackageManager at
 * bind time. Every action method turns a list position into its processName, resolves that to an
 * ApplicationInfo, and works from its package name. killProcess rebuilds the list afterwards, so
 * positions passed in must come from the list as it currently stands.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.LogController;

public class ProcessAdapter extends BaseAdapter {
	/**
	 * Kept in each row's tag so that a recycled row reuses its two child views without calling
	 * findViewById again.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	protected final LayoutInflater mLayoutInflater;
	/**
	 * Replaced as a whole on each rebuild; the position argument of every action method indexes
	 * into this list.
	 */
	protected ArrayList<RunningAppProcessInfo> mProcessInfo;

	private static final String TAG = ProcessAdapter.class.getSimpleName();
	private static final String URI_SCHEME = "package";

	public ProcessAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		setupRunningProcessInfo(context);
	}

	/**
	 * Builds a new list each time. A process is kept only when its processName resolves through
	 * getApplicationInfo as an installed package name; any other process is logged and dropped.
	 */
	public void setupRunningProcessInfo(Context context) {
		mProcessInfo = new ArrayList<RunningAppProcessInfo>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<RunningAppProcessInfo> dammyRunningApps = am.getRunningAppProcesses();
		for (RunningAppProcessInfo runningAppInfo : dammyRunningApps) {
			try {
				Log.d(TAG, "process name:" + runningAppInfo.processName);
				ApplicationInfo appInfo = pm.getApplicationInfo(runningAppInfo.processName, 0);
				pm.getApplicationLabel(appInfo).toString();

				mProcessInfo.add(runningAppInfo);
			} catch (NameNotFoundException e) {
				Log.d(TAG, "Name not found");
			}
		}
		// Makes attached views redraw after every rebuild, including the one that killProcess
		// triggers.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mProcessInfo == null ? 0 : mProcessInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false takes its layout params without attaching the row, because
			// the list view attaches rows itself.
			convertView = mLayoutInflater.inflate(R.layout.listitem_process, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RunningAppProcessInfo process = mProcessInfo.get(position);
		try {
			Context context = convertView.getContext();
			PackageManager pm = context.getPackageManager();
			// The lookup runs again on every bind. If it throws NameNotFoundException, the row's
			// icon and text are left untouched.
			ApplicationInfo appInfo = pm.getApplicationInfo(process.processName, 0);
			CharSequence label = pm.getApplicationLabel(appInfo);
			Drawable icon = pm.getApplicationIcon(appInfo);
			holder.imageView.setImageDrawable(icon);
			holder.textView.setText(label);
		} catch (NameNotFoundException e) {
			// nop
		}
		return convertView;
	}

	public void killProcess(Context context, int position) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = mProcessInfo.get(position);
		am.killBackgroundProcesses(process.processName);
		// The rebuild shows whatever processes the system reports after the kill request, and it
		// reindexes positions.
		setupRunningProcessInfo(context);
	}

	public void startApplication(Context context, int position) {
		RunningAppProcessInfo process = mProcessInfo.get(position);
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(process.processName, 0);
		} catch (NameNotFoundException e) {
			LogController.e(TAG, "NameNotFoundException:" + e.getMessage());
			return;
		}

		// getLaunchIntentForPackage returns null for a package that has no launcher activity;
		// isIntentAvailable treats null as unavailable, which leads to the toast.
		Intent i = pm.getLaunchIntentForPackage(appInfo.packageName);
		if (isIntentAvailable(context, i)) {
			// Starting an activity from a Context that is not an Activity requires this flag.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Toast.makeText(context, context.getString(R.string.activity_launch_failed), Toast.LENGTH_LONG).show();
		}
	}

	public void showApplicationInfo(Context context, int position) {
		RunningAppProcessInfo process = mProcessInfo.get(position);
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(process.processName, 0);
		} catch (NameNotFoundException e) {
			LogController.e(TAG, "NameNotFoundException:" + e.getMessage());
			return;
		}
		// Builds a "package:<packageName>" URI, which the app-details settings screen expects.
		Uri uri = Uri.fromParts(URI_SCHEME, appInfo.packageName, null);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		context.startActivity(intent);
	}

	public void uninstallApplication(Context context, int position) {
		RunningAppProcessInfo process = mProcessInfo.get(position);
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(process.processName, 0);
		} catch (NameNotFoundException e) {
			LogController.e(TAG, "NameNotFoundException:" + e.getMessage());
			return;
		}

		Uri uri = Uri.fromParts(URI_SCHEME, appInfo.packageName, null);
		// The same package URI with ACTION_DELETE asks the system to uninstall that package, and
		// the user confirms in the system dialog.
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(intent);
	}

	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		boolean isAvailable = false;
		if (intent != null) {
			// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which matches
			// what startActivity resolves. The result is true when at least one activity matches.
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}
}
