/*
 * Holds a widget's GUID, package name, cell size and layout index; the fields are package-private,
 * so only code in this package can fill them.
 */
package jp.ne.calmebex.widgets.jar;

public class WidgetInfo {
	String widgetGUID;
	String packageName;
	int cellWidth;
	int cellHeight;
	int layoutIndex;

	public WidgetInfo() {
	}

	public String getWidgetGUID() {
		return widgetGUID;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getLayoutIndex() {
		return layoutIndex;
	}
	/**
	 * Grid width and height return the same values as cell width and height.
	 */
	public int getGridWidth() {
		return cellWidth;
	}

	public int getGridHeight() {
		return cellHeight;
	}

}
