/*
 * Implements WidgetFrameInterface by returning the preference store, settings-mode handler and
 * application setting given to its constructor, and by passing each inflater request to
 * CustomLayoutInflater.from.
 */
package jp.ne.calmebex.widgets.jar.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

import jp.ne.calmebex.widgets.jar.WidgetAttribute;
import jp.ne.calmebex.widgets.jar.WidgetFrameInterface;
import jp.ne.calmebex.widgets.utils.CustomLayoutInflater;

public class WidgetFrameFactory implements WidgetFrameInterface
{
	WidgetSharedPreference preference;
	WidgetFrameInterface.WidgetSettingsInterface layoutEditor;
	WidgetFrameInterface.ApplicationSettingInterface appSetting;

	/**
	 * The three collaborators are stored as given, without null checks, so a getter returns null
	 * if null was passed.
	 */
	public WidgetFrameFactory(WidgetSharedPreference preference,
			WidgetSettingsInterface layoutEditor,
			ApplicationSettingInterface appSetting) {
		this.preference = preference;
		this.layoutEditor = layoutEditor;
		this.appSetting=appSetting;
	}

	@Override
	public WidgetSharedPreferenceInterface getWidgetSharedPreference() {
		return this.preference;
	}

	@Override
	public WidgetSettingsInterface getWidgetLayoutEditMode() {
		return this.layoutEditor;
	}

	@Override
	public LayoutInflater getCustomLayoutInflator(Context[] contextArray, HashMap<View, WidgetAttribute> attributeMap, boolean autoScaling) {
		return CustomLayoutInflater.from( contextArray, attributeMap, autoScaling );
	}

	@Override
	public ApplicationSettingInterface getApplicationSetting() {
		return this.appSetting;
	}
}
