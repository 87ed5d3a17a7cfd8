/*
 * Saves and restores the widgets placed on each screen through the Settings singleton, keyed by
 * screen number and position index, and hands grid view construction to WidgetsGridLayout. Writing
 * stores each entry's preferences id and widget at its index, then the entry count. Reading takes
 * that count and rebuilds the entries for indices 0 to count-1.
 */
package jp.ne.calmebex.widgets.model;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.view.WidgetsGridLayout;

/**
 * グリッドに配置されるウィジェットを定義する
 * 
 */
public class WidgetsLayoutModel {

	final static String TAG = WidgetsLayoutModel.class.getSimpleName();

	public int container;
	public WidgetModel widget;
	public int screen;
	public long preferencesId;

	public WidgetsLayoutModel(WidgetModel widget, int screen, int container, long preferencesId) {
		this.widget = widget;
		this.screen = screen;
		this.container = container;
		this.preferencesId = preferencesId;
	}
	
	/**
	 * The count is written after the entries, so readers only see indices below it. For example,
	 * shrinking a screen from 5 units to 3 leaves slots 3 and 4 stored but never read.
	 */
	public static void putWidgetsLayouts(Context context, List<WidgetsLayoutModel> units, int screen) {
		Settings settings = Settings.getInstance(context);
		int count = units.size();
		for (int i = 0; i < count; i++) {
			putWidgetsLayout(context, units.get(i), screen, i);
		}
		settings.putWidgetCount(count, screen);
	}
	
	public static void putWidgetsLayout(Context context, WidgetsLayoutModel unit, int screen, int index) {
		Settings settings = Settings.getInstance(context);
		settings.putPreferencesId(screen, index, unit.preferencesId);
		settings.putWidget(unit.widget, screen, index);
	}
	
	public static ArrayList<WidgetsLayoutModel> getWidgetsLayouts(Context context, int screen) {
		Settings settings = Settings.getInstance(context);
		int count = settings.getWidgetCount(screen);
		ArrayList<WidgetsLayoutModel> units = new ArrayList<WidgetsLayoutModel>();
		for (int i = 0; i < count; i++) {
			units.add(getWidgetsLayout(context, screen, i));
		}
		return units;
	}
	
	/**
	 * The restored container is the stored index, not the container the saved object held: an
	 * entry saved at position 2 comes back with container 2.
	 */
	public static WidgetsLayoutModel getWidgetsLayout(Context context, int screen, int index) {
		Settings settings = Settings.getInstance(context);
		long id = settings.getPreferencesId(screen, index);
		WidgetModel widget = settings.getWidget(screen, index);
		
		return new WidgetsLayoutModel(widget, screen, index, id);
	}
	
	/**
	 * タブ（画面）のレイアウトを設定する
	 * @param context
	 * @param dataArray
	 * @param scaleMode
	 * @return
	 */
	public static ViewGroup getWidgetsLayout(Context context, WidgetsGridDataArray dataArray, boolean scaleMode) {
		return WidgetsGridLayout.create(context, dataArray, scaleMode);
	}
	
	@Override
	public String toString() {
		return "{container=" + container + ",widget=" + widget + "}";
	}
}
