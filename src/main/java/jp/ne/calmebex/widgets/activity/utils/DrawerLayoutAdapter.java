package jp.ne.calmebex.widgets.activity.utils;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Supplies the grid shape and the items for each DrawerLayout page. getColumnIcons and getRowIcons
 * must return at least 1. getDrawerItem returns null for an ad slot.
 */
public interface DrawerLayoutAdapter {

	/**
	 * アイコンの大きさを返す。
	 * @return アイコンの大きさ。
	 */
	public int getIconSize();
	
	/**
	 * 縦方向のアイコンの数を返す。
	 * @return 縦方向のアイコンの数。
	 */
	public int getRowIcons();

	/**
	 * 横方向のアイコンの数を返す。
	 * @return 横方向のアイコンの数。
	 */
	public int getColumnIcons();

	/**
	 * 引き出し用要素の View を返す。
	 * @param pageIndex ページのインデックス。
	 * @param index アイテムのインデックス。
	 * @return View。
	 */
	public View getDrawerItemView(int pageIndex, int index);
	
	/**
	 * 引き出し用要素のアプリ情報を返す。
	 * @param pageIndex ページのインデックス。
	 * @param index アイテムのインデックス。
	 * @return アプリの情報。
	 */
	public ResolveInfo getDrawerItem(int pageIndex, int index);
	
	/**
	 * 引き出しアイテムの個数を返す。
	 * @param pageIndex ページのインデックス。
	 * @return 個数。
	 */
	public int getDrawerItemCount(int pageIndex);
	
	/**
	 * ページ当たりのアイテム数を返す。
	 * @return 個数。
	 */
	public int getDrawerItemCountInPage();
	
	/**
	 * A null label is shown as "[PR] Loading...".
	 */
	public String getAdsLabel(int pageIndex, int index);
	
	public Drawable getAdsBitmap(int pageIndex, int index);
	
	public void touchAds(int pageIndex, int index);
	
	public boolean isAds();
}
