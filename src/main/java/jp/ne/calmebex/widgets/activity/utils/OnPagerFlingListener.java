/*
 * Three no-argument callbacks an implementer gets for down, up and first-page right flings.
 */
package jp.ne.calmebex.widgets.activity.utils;

/**
 * フリングイベントを受け取るインターフェイス
 * 
 */
public interface OnPagerFlingListener {
	public abstract void onDownFling();

	public void onUpFling();

	public void onRightFlingAtFirstPage();

}
