/*
 * A pager that hosts workspace pages supplied by WorkspaceContainerAdapter. Pages can stop swiping
 * through lockScroll/unlockScroll. While a scroll is in progress, the pager moves the system
 * wallpaper to match. The window token is saved when the view is attached and cleared when it is
 * detached, so wallpaper offsets are only sent while attached.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.view.WidgetsLayout;
import jp.ne.calmebex.widgets.view.WorkspaceMenuView;

public class WorkspaceContainer extends FlingViewPager {
	@SuppressWarnings("unused")
	static final String TAG = WorkspaceContainer.class.getSimpleName();
	/**
	 * While this is true, both touch handlers report the event as unhandled, so swipes do not move
	 * pages.
	 */
	boolean scrollLock = false;
	IBinder mWindowToken;

	public WorkspaceContainer(Context context) {
		super(context);
	}

	public WorkspaceContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetsLayout getCurrentWidgetsLayout() {
		View v = getCurrentView();
		return v instanceof WidgetsLayout ? (WidgetsLayout) v : null;
	}

	public WorkspaceMenuView getCurrentWorkspaceMenuView() {
		View v = getCurrentView();
		return v instanceof WorkspaceMenuView ? (WorkspaceMenuView) v : null;
	}

	public View getCurrentView() {
		WorkspaceContainerAdapter adapter = (WorkspaceContainerAdapter) getAdapter();
		// The adapter must be a WorkspaceContainerAdapter. The result is null for a position it
		// has not built.
		return adapter.getItem(getCurrentItem());
	}

	public void lockScroll() {
		scrollLock = true;
	}

	public void unlockScroll() {
		scrollLock = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// An IllegalArgumentException from the base handler is swallowed, and the event is
			// treated as not intercepted.
			return !scrollLock && super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return !scrollLock && super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mWindowToken = getWindowToken();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mWindowToken = null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		/* canFilingを切り替える */
		this.canFling = (offsetPixels == 0);
		super.onPageScrolled(position, offset, offsetPixels);
		// No wallpaper update is sent while the pager sits exactly on a page.
		if (offset > 0) {
			float totalOffset = calculateOffset(position + offset);
			moveWallpaper(totalOffset);
		}
	}

	/**
	 * 壁紙をスクロールさせる
	 *
	 * @param offset スクロール位置
	 */
	public void moveWallpaper(float offset) {
		Settings settings = Settings.getInstance(getContext());
		// Nothing is sent unless wallpaper mode is on and the view is attached to a window.
		if (settings.isWallpaperMode() && mWindowToken != null) {
			final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
			// Only the horizontal offset varies. The vertical offset is fixed at 1.
			wallpaperManager.setWallpaperOffsets(mWindowToken, offset, 1);
		}
	}

	/**
	 * 現在のページ位置から半分を0.0、半分を1.0としたオフセット位置を返す
	 *
	 * @param position 現在のページ進行状況
	 *
	 * @return 0.0～1.0に正規化したオフセット位置
	 */
	public float calculateOffset(float position) {
		Settings settings = Settings.getInstance(getContext());
		int screenCount = settings.getScreenCount();
		// The menu page counts as a screen while editing is unlocked.
		int infiniteIndicatorOffset = settings.isEditLocked() ? 0 : 1;
		screenCount += infiniteIndicatorOffset;
		int defaultScreen = settings.getDefaultScreenNumber();
		// A default screen of -1 is treated as screen 0.
		int defaultScreenNo = defaultScreen == -1 ? 0 : defaultScreen;
		int remainScreenCount = screenCount - (defaultScreenNo + 1);
		float offset;
		// The default screen always maps to 0.5. With 5 screens and default 2, remain = 2 and
		// offset = position * 0.25, so position 4 gives 1.0. With default 0, remain = 4 and offset
		// = 1 + (position - 4) * 0.125, so position 0 gives 0.5.
		if (defaultScreenNo >= remainScreenCount) {
			offset = position * (0.5f / defaultScreenNo);
		} else {
			offset = 1.0f + (position - (screenCount - 1)) * (0.5f / remainScreenCount);
		}
		return offset;
	}
}
