/*
 * Widget edit screen callbacks: onLayouted receives the finished layout data, and startDrag
 * receives gridType as one of the codes 0 to 3 declared here.
 */
package jp.ne.calmebex.widgets.activity.utils;

import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;

/**
 * ウィジェット編集画面でのイベント通知インタフェイス
 * 
 */
public interface OnFreeGridDropListener {
	public static final int GRID_2x2 = 0;
	public static final int GRID_2x1 = 1;
	public static final int GRID_1x2 = 2;
	public static final int GRID_1x1 = 3;

	/** layout済みの時に呼び出される */
	public void onLayouted(WidgetsGridDataArray layoutData);

	/** ドラッグ開始時に呼び出される */
	public boolean startDrag(int gridType);
}
