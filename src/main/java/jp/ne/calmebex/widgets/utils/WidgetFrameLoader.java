/*
 * Maps a widget GUID from WidgetModel to a new instance of the matching widget class. It compares
 * the GUID with each known constant in turn. Nothing is cached, so two calls with the same GUID
 * give two separate widgets.
 */
package jp.ne.calmebex.widgets.utils;

import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.model.WidgetModel;
import jp.ne.calmebex.widgets.widget.AppWidgetWidget;
import jp.ne.calmebex.widgets.widget.BatteryWidget;
import jp.ne.calmebex.widgets.widget.CalendarWidget;
import jp.ne.calmebex.widgets.widget.ClockWidget;
import jp.ne.calmebex.widgets.widget.LauncherWidget;
import jp.ne.calmebex.widgets.widget.MusicPlayerWidget;
import jp.ne.calmebex.widgets.widget.NewsWidget;
import jp.ne.calmebex.widgets.widget.ResourceMeterWidget;
import jp.ne.calmebex.widgets.widget.SwitchWidget;

/**
 * ウィジェットGUIDからウィジェットを生成します。
 */
public class WidgetFrameLoader {
	static final String TAG = WidgetFrameLoader.class.getSimpleName();

	/**
	 * 呼び出しごとに新しいウィジェットを返します。未知のGUIDには null を返します。
	 * @param widgetGUID ウィジェットGUID
	 */
	public WidgetFrame getWidgetFrame(String widgetGUID) {
		// Stays null for any GUID not matched below, including a null GUID, because each
		// comparison calls equals on the constant and not on the argument; callers must handle a
		// null frame.
		WidgetFrame frame = null;
		if (WidgetModel.WIDGET_CLOCK.equals(widgetGUID)) {
			frame = new ClockWidget();
		} else if (WidgetModel.WIDGET_CALENDAR.equals(widgetGUID)) {
			frame = new CalendarWidget();
		} else if (WidgetModel.WIDGET_BATTERY.equals(widgetGUID)) {
			frame = new BatteryWidget();
		} else if (WidgetModel.WIDGET_RESOURCE.equals(widgetGUID)) {
			frame = new ResourceMeterWidget();
		} else if (WidgetModel.WIDGET_SWITCH.equals(widgetGUID)) {
			frame = new SwitchWidget();
		} else if (WidgetModel.WIDGET_MUSIC_PLAYER.equals(widgetGUID)) {
			frame = new MusicPlayerWidget();
		} else if (WidgetModel.WIDGET_LAUNCHER.equals(widgetGUID)) {
			frame = new LauncherWidget();
		} else if (WidgetModel.WIDGET_APPWIDGET.equals(widgetGUID)) {
			frame = new AppWidgetWidget();
		} else if (WidgetModel.WIDGET_NEWS.equals(widgetGUID)) {
			frame = new NewsWidget();
		} else {
			// An unknown GUID is only logged; no exception reaches the caller, who receives null.
			LogController.w(TAG, "unknown widget: " + widgetGUID);
		}
		return frame;
	}
}
