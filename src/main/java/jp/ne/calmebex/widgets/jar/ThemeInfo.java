/*
 * Plain holder for the theme package, GUID and index that pick a widget layout.
 */
package jp.ne.calmebex.widgets.jar;

public class ThemeInfo {

	public int themeIndex;

	public String widgetGUID;

	public String packageName;

	public String themeName;

}
