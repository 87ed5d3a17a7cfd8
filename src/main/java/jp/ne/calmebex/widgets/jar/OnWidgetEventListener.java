/*
 * Callbacks a WidgetFrame sends when it updates or is long-clicked.
 */
package jp.ne.calmebex.widgets.jar;

public interface OnWidgetEventListener {

	void onUpdateWidget(WidgetFrame widgetFrame);

	void onLongClickWidget(WidgetFrame widgetFrame);
}
