/*
 * Groups the host services a widget can ask for: a preference store scoped to the widget, a
 * settings mode that opens, closes and layers overlay views on a WidgetFrame, a layout inflater
 * built from an array of contexts and a map from views to WidgetAttribute, and a lookup of the
 * intent to fire on tap.
 */
package jp.ne.calmebex.widgets.jar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

public interface WidgetFrameInterface {
	WidgetSharedPreferenceInterface getWidgetSharedPreference();
	WidgetSettingsInterface getWidgetLayoutEditMode();
	LayoutInflater getCustomLayoutInflator(Context[] contextArray, HashMap<View, WidgetAttribute> targetMap, boolean fixWidgetsScale);
	ApplicationSettingInterface getApplicationSetting();
	
	public static interface WidgetSettingsInterface
	{
		void openSettingsMode(WidgetFrame frame, int mode);
		void closeSettingsMode();
		void addOverlayView(WidgetFrame frame, View overlayView);
		void removeOverlayView(WidgetFrame frame, View overlayView);
	}
	public static interface ApplicationSettingInterface
	{
		Intent getIntentForTapAction(WidgetFrame frame);
	}
	public static interface WidgetSharedPreferenceInterface
	{
		SharedPreferences.Editor getEditor();
		SharedPreferences getPreferences();
		/**
		 * WidgetSharedPreference appends the numeric preference id, so key color with id 12 gives
		 * color_12.
		 */
		String getPreferencesKeyById(String key);
		long getPrefrencesId();
	}
}
