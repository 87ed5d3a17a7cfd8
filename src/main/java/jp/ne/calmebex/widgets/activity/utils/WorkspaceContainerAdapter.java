/*
 * Supplies the workspace pages: one widget layout per configured screen, plus a trailing menu page
 * while editing is unlocked. Pages are created on demand and recorded by position, so
 * WorkspaceContainer can look up the current page. A destroyed page is removed from the pager and
 * has its data cleared. The page count is read from settings once, when the adapter is built.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.view.WidgetsLayout;
import jp.ne.calmebex.widgets.view.WorkspaceMenuView;

public class WorkspaceContainerAdapter extends PagerAdapter {
	@SuppressWarnings("unused")
	static final String TAG = WorkspaceContainerAdapter.class.getSimpleName();
	static final int ITEMTYPE_UNKNOWN = -1;
	static final int ITEMTYPE_WIDGETSLAYOUT = 0;
	static final int ITEMTYPE_MENU = 1;
	FragmentManager fragmentManager;

	/**
	 * Maps pager position to page. A position built again overwrites its earlier entry.
	 */
	HashMap<Integer, WorkspaceLayout> workspace = new HashMap<Integer, WorkspaceLayout>();
	int size;

	Context context;

	boolean wallpaper;

	public WorkspaceContainerAdapter(FragmentManager mgr, boolean wallpaper, Context context) {
		Settings settings = Settings.getInstance(context);
		fragmentManager = mgr;
		this.context = context.getApplicationContext();
		/* 編集可能時はメニューページの分を加える */
		size = settings.getScreenCount() + (settings.isEditLocked() ? 0 : 1);
		this.wallpaper = wallpaper;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/*
	 * アイテムの種類を返す（編集可能時は最後のページがメニュー）
	 */
	public int getItemType(int position) {
		Settings settings = Settings.getInstance(context);
		// The edit lock is read at call time, while the count was fixed at construction.
		return position == getCount() - 1 && !settings.isEditLocked() ? ITEMTYPE_MENU
				: ITEMTYPE_WIDGETSLAYOUT;
	}

	/**
	 * Counts the positions of the same type up to and including this one, minus one. For example,
	 * with 4 screens and a menu, position 3 gives 3 and the menu at position 4 gives 0.
	 */
	public int getIndexOfItemType(int position) {
		int currentItemType = getItemType(position);
		int index = -1;
		for (int i = 0; i <= position; i++) {
			if (getItemType(i) == currentItemType) {
				index++;
			}
		}
		return index;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The container must be a ViewPager for this cast to work.
		ViewPager viewPager = (ViewPager) container;

		WorkspaceLayout workspaceLayout = null;
		switch (getItemType(position)) {
		case ITEMTYPE_WIDGETSLAYOUT:
			final int index = getIndexOfItemType(position);
			WidgetsLayout widgetsLayout = new WidgetsLayout(container.getContext());
			widgetsLayout.setFragmentManager(fragmentManager);
			widgetsLayout.setWallpaperMode(wallpaper);
			// The screen number is the index among widget pages, not the pager position.
			widgetsLayout.setScreenNo(index);
			widgetsLayout.replaceWidgetGridLayout();
			viewPager.addView(widgetsLayout);
			workspace.put(position, widgetsLayout);
			workspaceLayout = widgetsLayout;
			break;
		case ITEMTYPE_MENU:
			workspaceLayout = new WorkspaceMenuView(container.getContext());
			viewPager.addView(workspaceLayout);
			workspace.put(position, workspaceLayout);
			break;
		default:
			break;
		}

		return workspaceLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView((View) object);

		if (object instanceof WorkspaceLayout) {
			WorkspaceLayout workspaceLayout = (WorkspaceLayout) object;
			// Page data is cleared only after the view has been removed from the pager.
			workspaceLayout.clearData();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return 0;
	}

	/**
	 * 指定した位置のWorkspaceLayoutを返す
	 *
	 * @param position 位置
	 *
	 * @return 指定した位置のWorkspaceLayout
	 */
	public WorkspaceLayout getItem(int position) {
		// Returns null for a position that has never been built.
		return workspace.get(position);
	}
}
