/*
 * Base class for pages placed in WorkspaceContainer. Subclasses return true from onBackPressed and
 * onNewIntent when they handle the event, and clearData runs when the adapter destroys the page.
 * lockScroll and unlockScroll forward to the parent, so the page must be a direct child of a
 * WorkspaceContainer or the cast fails.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Workspaceのページのレイアウトを設定する
 * 種類はWidgetsLayoutとWorkspaceMenuViewがある
 *
 * @see WidgetsLayout
 * @see WorkspaceMenuView
 */
public abstract class WorkspaceLayout extends FrameLayout {
	@SuppressWarnings("unused")
	static final String TAG = WorkspaceLayout.class.getSimpleName();

	/**
	 * <p>ページごとのBackKey処理</p>
	 *
	 * @return 処理したらtrue
	 */
	public abstract boolean onBackPressed();

	/**
	 * <p>ページスクロールを無効化する</p>
	 *
	 */
	public void lockScroll() {
		((WorkspaceContainer) getParent()).lockScroll();
	}

	/**
	 * <p>ページスクロールを有効化する</p>
	 *
	 */
	public void unlockScroll() {
		((WorkspaceContainer) getParent()).unlockScroll();
	}

	/**
	 * データをクリアする
	 */
	public abstract void clearData();

	public WorkspaceLayout(Context context) {
		super(context);
	}

	public WorkspaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * <p>ページごとのonNewIntent処理</p>
	 *
	 * @return 処理したらtrue
	 */
	public abstract boolean onNewIntent();
}
