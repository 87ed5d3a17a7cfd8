/*
 * Runs a one-time cleanup that deletes this app's widget host and clears app data. It records
 * completion as a boolean in the default shared preferences.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.Settings;

public class DeleteAppWidgetUtils {
	final static String TAG = DeleteAppWidgetUtils.class.getSimpleName();
	static final public String KEY_DELETE_APPWIDGET = "flag_delete_appwidget";

	static SharedPreferences getPreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	static SharedPreferences.Editor getEditor(Context context) {
		return getPreference(context).edit();
	}
	
	static boolean isAlreadyDeleteAppWidget(Context context) {
		return getPreference(context).getBoolean(KEY_DELETE_APPWIDGET, false);
	}
	static void setAlreadyDeleteAppWidget(Context context, boolean boo) {
		// commit writes the flag synchronously before returning.
		getEditor(context).putBoolean(KEY_DELETE_APPWIDGET, boo).commit();
	}
	
	public static void deleteAppWidget(Context context){
		// Once the flag is true, every later call does nothing. The flag is set only after the
		// host has been deleted and the data cleared.
		if(!isAlreadyDeleteAppWidget(context)){
			AppWidgetHost appWidgetHost = null;
			appWidgetHost = new AppWidgetHost(context, Settings.APPWIDGET_HOST_ID);
			appWidgetHost.deleteHost();
			
			ApplicationUtils.clearData(context);
			
			setAlreadyDeleteAppWidget(context, true);
		}
	}
}
