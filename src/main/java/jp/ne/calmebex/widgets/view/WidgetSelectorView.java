/*
 * A full-screen picker that lets the user swipe sideways to change the theme of the current widget
 * and up or down to change which widget fills a layout cell. The one inflated container child is
 * laid out one screen larger on every side, so the four neighbouring previews sit around the
 * centre. Touch handling picks a drag axis and moves the scroll offset. On release the view flings
 * or snaps with a Scroller, and the scroll methods update the selected indices at that moment.
 * When the animation ends, computeScroll reloads the previews, returns the scroll to (0, 0) and
 * notifies the listener. show must run before any touch or preview call, because it sets the
 * plugin source that every index method reads.
 */
package jp.ne.calmebex.widgets.view;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetFrameInterface;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.jar.module.WidgetMenuModule;
import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.model.WidgetModel;
import jp.ne.calmebex.widgets.utils.InstalledWidgetsPluginsCache;
import jp.ne.calmebex.widgets.utils.Settings;

/**
 * Implements the dock bar listener so the done and back items built in updateWidgetFrameMenu come
 * back to onWidgetMenuItemClick.
 */
public class WidgetSelectorView extends FrameLayout implements DockBarView.OnWidgetMenuItemClickListener {

	static final String TAG = WidgetSelectorView.class.getSimpleName();

	WidgetSelectorContainerView container;
	InstalledWidgetsPluginsCache plugins;

	/**
	 * 選択されている Widget のインデックス
	 */
	int currentWidgetIndex;

	/**
	 * 編集用のWidget
	 */
	WidgetFrame widgetFrame;

	/**
	 * Widget 設定用のインターフェース
	 */
	WidgetFrameInterface.WidgetSettingsInterface widgetSettingsMode;

	Scroller scroller;
	VelocityTracker velocityTracker;

	int lastMotionX;
	int lastMotionY;
	int touchSlop;
	int maximumVelocity;
	int minimumVelocity;
	long touchTime;

	/**
	 * STOP means no drag is in progress, and isBeingDragged tests against it. The other two values
	 * fix which scroll axis a drag or animation may move.
	 */
	final int DRAGGED_DIRECTION_STOP = 0;
	final int DRAGGED_DIRECTION_VERTICAL = 1;
	final int DRAGGED_DIRECTION_HORIZONTAL = 2;
	int beingDraggedDirection = DRAGGED_DIRECTION_STOP;

	/**
	 * Scroll offset saved when a drag starts. ACTION_MOVE scrolls to this value plus the total
	 * finger distance instead of adding small steps.
	 */
	int holdScrollX;
	int holdScrollY;

	/**
	 * Widget ごとに選択されている Theme Index を保持する
	 */
	ArrayList<Integer> currentThemeIndex = new ArrayList<Integer>();

	OnClickListener onClickListener = null;
	OnLongClickListener onLongClickListener = null;
	OnWidgetSelectedListener onWidgetSelectedListener = null;

	/**
	 * Set to the widgetId passed to show and returned unchanged by getPreferencesId.
	 */
	long preferencesId = 0;

	WidgetMenuModule menu = null;

	/**
	 * Last non-null theme name of the selection, so moving to another widget can pick that
	 * widget's theme with the same name.
	 */
	String currentThemeName = null;

	/**
	 * Passed to the container only while the dock bar menu is in its enabled state.
	 */
	boolean enableWidgetMenu = true;

	public WidgetSelectorView(Context context) {
		super(context);
		initialize();
	}

	public WidgetSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Shared by both constructors. It reads the touch slop and fling velocity limits used by the
	 * touch handlers and inflates the single child that onLayout expects.
	 */
	void initialize() {
		Context context = getContext();

		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();

		scroller = new Scroller(context);

		addWidgetContainer(context);
	}

	public void setFragmentManager(FragmentManager fm) {
		container.setFragmentManager(fm);
	}

	public void setWidgetFrameInterface(
			WidgetFrameInterface.WidgetSettingsInterface widgetSettingsMode) {
		this.widgetSettingsMode = widgetSettingsMode;
		container.setWidgetFrameInterface(widgetSettingsMode);
	}

	public long getPreferencesId() {
		return preferencesId;
	}

	/**
	 * Sets up the cell's plugin list, the container's cell and layout index, and the per-widget
	 * theme indices, then loads the previews. After 500 ms the background becomes 0, which is
	 * transparent, in wallpaper mode, and opaque black otherwise.
	 */
	public void show(WidgetModel currentWidget, int cellX, int cellY,
			int screen, int pageId, long widgetId) {
		preferencesId = widgetId;
		plugins = InstalledWidgetsPluginsCache.getInstance(getContext())
				.getCellPlugin(cellX, cellY);
		container.setLayoutCell(cellX, cellY);
		container.setLayoutIndex(screen, pageId, widgetId);
		initializeCurrentIndex(currentWidget);
		loadWidgetsPreview();

		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				int color = Settings.getInstance(getContext()).isWallpaperMode() ? 0
						: 0xFF000000;
				setBackgroundColor(color);
			}
		}, 500);
	}

	/**
	 * Gives the container the current theme and its four neighbours: the previous and next theme,
	 * and the previous and next widget. It stores the returned frame and refreshes the dock bar
	 * state. It runs at drag start and when an animation ends.
	 */
	void loadWidgetsPreview() {
		if (container != null) {
			widgetFrame = container.loadWidget(getCurrent(), getPrevTheme(),
					getNextTheme(), getPrevWidget(), getNextWidget());
			updateWidgetFrameMenu(widgetFrame);
		}
	}

	public void enableWidgetMenu(boolean enable) {
		enableWidgetMenu = enable;
	}

	/**
	 * Slot 1 of the dock bar is enabled only when no scroll animation is running and no drag is
	 * active. When widgetFrame is null and a menu already exists, nothing changes.
	 */
	void updateWidgetFrameMenu(WidgetFrame widgetFrame) {
		DockBarView dockBar = DockBarView.getInstance();
		// The menu is built only once; later calls only update its enabled state. Item ids -1
		// (done) and -7 (back) must match the cases in onWidgetMenuItemClick. Dock bar slot 1 is used.
		if (widgetFrame != null) {
			if (menu == null) {
				menu = WidgetMenuModule.createWidgetsMenuModule(getContext());
				menu.addItem(DockBarView.SYSTEMMENU_WIDGET_SELECT_DONE)
						.setTitle(R.string.dock_done);
				menu.addItem(DockBarView.SYSTEMMENU_WIDGET_SELECT_BACK)
						.setTitle(R.string.dock_back);
				dockBar.removeAllMenu(1);
				dockBar.setMenu(1, menu,
						this);
			}
			if (menu != null && menu.size() > 0) {
				if (scroller.isFinished()
						&& beingDraggedDirection == DRAGGED_DIRECTION_STOP) {
					dockBar.setEnabled(true);
					dockBar.setEnabled(1, true);
					container.enableWidgetMenu(enableWidgetMenu);
				} else {
					dockBar.setEnabled(1, false);
					container.enableWidgetMenu(false);
				}
			} else {
				dockBar.setEnabled(1, false);
				container.enableWidgetMenu(false);
			}
		} else if (menu == null) {
			dockBar.removeAllMenu(1);
			dockBar.setEnabled(1, false);
			container.enableWidgetMenu(false);
		}
	}

	public int getLayoutIndex() {
		return container.getLayoutIndex();
	}

	public ThemeModel getSelectedTheme() {
		return getCurrent();
	}

	/**
	 * Reads the stored theme index of the selected widget and asks the plugin list for that theme.
	 */
	ThemeModel getCurrent() {
		return plugins.getWidget(currentWidgetIndex,
				currentThemeIndex.get(currentWidgetIndex
						% currentThemeIndex.size()));
	}

	/**
	 * Wraps backwards without changing the stored index. For example, with 3 themes and index 0,
	 * (0 - 1 + 3) % 3 gives 2.
	 */
	ThemeModel getPrevTheme() {
		int themeCount = getThemeCount(currentWidgetIndex);
		int index = (currentThemeIndex.get(currentWidgetIndex) - 1 + themeCount)
				% themeCount;
		return plugins.getWidget(currentWidgetIndex, index);
	}

	/**
	 * Wraps forwards. For example, with 3 themes and index 2, (2 + 1) % 3 gives 0.
	 */
	ThemeModel getNextTheme() {
		int themeCount = getThemeCount(currentWidgetIndex);
		int index = (currentThemeIndex.get(currentWidgetIndex) + 1)
				% themeCount;
		return plugins.getWidget(currentWidgetIndex, index);
	}

	/**
	 * Returns the first theme of the target widget whose names include themeName, and stores its
	 * index as that widget's current theme. A later widget scroll therefore lands on the matching
	 * theme. Returns null and leaves the index unchanged when themeName is null or nothing
	 * matches.
	 */
	ThemeModel findChainTheme(int targetWidgetIndex, String themeName) {
		if (themeName != null) {
			int themeCount = plugins.getThemeCount(targetWidgetIndex);
			for (int j = 0; j < themeCount; j++) {
				ThemeModel theme = plugins.getWidget(targetWidgetIndex, j);
				if (theme != null && theme.containThemeName(themeName)) {
					currentThemeIndex.set(targetWidgetIndex, j);
					return theme;
				}
			}
		}
		return null;
	}

	/**
	 * With first equal to 0 this is a plain wrap. For example, with 4 widgets and index 0, (0 - 1
	 * + 4) % 4 gives 3. It prefers a theme with the current name and falls back to the theme index
	 * stored for that widget.
	 */
	ThemeModel getPrevWidget() {
		int first = 0;
		int widgetCount = getWidgetCount();
		int index = (currentWidgetIndex - 1 + widgetCount - first)
				% widgetCount + first;
		ThemeModel current = getCurrent();
		currentThemeName = (current != null && current.themeName != null) ? current.themeName
				: currentThemeName;
		ThemeModel theme = findChainTheme(index, currentThemeName);
		if (theme == null) {
			theme = plugins.getWidget(index,
					currentThemeIndex.get(index));
		}
		return theme;
	}

	ThemeModel getNextWidget() {
		int first = 0;
		int widgetCount = getWidgetCount();
		// For example, with 4 widgets and index 3, (3 + 1) % 4 gives 0.
		int index = (currentWidgetIndex + 1 - first) % widgetCount + first;
		ThemeModel current = getCurrent();
		currentThemeName = (current != null && current.themeName != null) ? current.themeName
				: currentThemeName;
		ThemeModel theme = findChainTheme(index, currentThemeName);
		if (theme == null) {
			theme = plugins.getWidget(index,
					currentThemeIndex.get(index));
		}
		return theme;
	}

	/**
	 * Rebuilds the theme list with one entry per widget, all set to 0. Only the target widget gets
	 * its real theme index, so every other widget starts at its first theme.
	 */
	void initializeCurrentIndex(WidgetModel targetWidget) {
		currentWidgetIndex = plugins
				.getWidgetIndex(targetWidget.widgetGUID);

		int widgetCount = getWidgetCount();
		currentThemeIndex = new ArrayList<Integer>(widgetCount);
		for (int i = 0; i < widgetCount; i++) {
			currentThemeIndex.add(0);
		}
		currentThemeIndex.set(currentWidgetIndex,
				plugins.getThemeIndex(targetWidget));
	}

	/**
	 * The inflated view becomes the only child, and onLayout and onTouchEvent rely on
	 * getChildAt(0) and getChildCount.
	 */
	void addWidgetContainer(Context context) {
		container = (WidgetSelectorContainerView) LayoutInflater.from(context)
				.inflate(R.layout.widget_selector, null);

		addView(container);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 前後の Theme / Widget を表示できるよう、上下左右に 1 画面分広げて配置する
		View child = getChildAt(0);
		// For example, with width 480 the child spans -480 to 960. Scroll 0 shows the centre
		// preview, scrollX -480 shows the left one and scrollX +480 shows the right one. The same
		// holds vertically.
		final int width = r - l;
		final int height = b - t;
		int left = -width;
		int top = -height;
		int right = width * 3 + left;
		int bottom = height * 3 + top;
		child.layout(left, top, right, bottom);
	}

	VelocityTracker obtainVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}

	/**
	 * Reuses the existing tracker after clearing it, and creates one only if none exists.
	 */
	VelocityTracker clearVelocityTracker() {
		VelocityTracker vt = null;
		if (velocityTracker == null) {
			vt = obtainVelocityTracker();
		} else {
			velocityTracker.clear();
			vt = velocityTracker;
		}
		return vt;
	}

	void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Infers the axis from a running animation. If x has not reached its final value the animation
	 * is horizontal, and otherwise it is treated as vertical. A finished scroller gives STOP.
	 */
	int getBeingDraggedDirection(Scroller scroller) {
		return scroller.isFinished() ? DRAGGED_DIRECTION_STOP : (scroller
				.getCurrX() != scroller.getFinalX() ? DRAGGED_DIRECTION_HORIZONTAL
				: DRAGGED_DIRECTION_VERTICAL);
	}

	void requestDisallowInterceptTouchEventForParent() {
		final ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	int getWidgetCount() {
		return plugins.getWidgetCount();
	}

	int getThemeCount(int targetWidgetIndex) {
		return plugins.getThemeCount(targetWidgetIndex);
	}

	boolean canScrollVertical() {
		return getWidgetCount() > 1;
	}

	boolean canScrollHorizontal(int targetWidgetIndex) {
		return getThemeCount(targetWidgetIndex) > 1;
	}

	int getCurrentThemeIndex() {
		return currentThemeIndex.get(getCurrentWidgetIndex());
	}

	int getCurrentWidgetIndex() {
		return currentWidgetIndex;
	}

	boolean isBeingDragged() {
		return beingDraggedDirection != DRAGGED_DIRECTION_STOP;
	}

	void finishDragging() {
		beingDraggedDirection = DRAGGED_DIRECTION_STOP;
		recycleVelocityTracker();
	}

	/**
	 * Returns false at once for points the container will not give up. It intercepts a move once a
	 * drag axis is chosen, or a down while an animation is still running. The move that first
	 * chooses the axis returns false, and the next move is intercepted by the first check.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;

		final int motionAction = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		if (!container.canInterceptTouchEvent(event.getRawX(), event.getRawY())) {
			return false;
		}

		if (motionAction == MotionEvent.ACTION_MOVE && isBeingDragged()) {
			intercept = true;
		} else {
			switch (motionAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A touch during an animation is taken over, so onTouchEvent sees it and does not
				// start a click.
				if (getBeingDraggedDirection(scroller) != DRAGGED_DIRECTION_STOP) {
					intercept = true;
				} else {
					lastMotionX = x;
					lastMotionY = y;
					holdScrollX = getScrollX();
					holdScrollY = getScrollY();
					touchTime = System.currentTimeMillis();
					clearVelocityTracker().addMovement(event);

					// The scroller is finished on this branch, so this resets the direction to
					// STOP.
					beingDraggedDirection = getBeingDraggedDirection(scroller);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = Math.abs(x - lastMotionX);
				final int yDiff = Math.abs(y - lastMotionY);

				if (xDiff > touchSlop || yDiff > touchSlop) {
					if (xDiff > yDiff) {
						// A sideways drag counts only when the widget has more than one theme. A
						// vertical drag is chosen even when there is a single widget.
						beingDraggedDirection = canScrollHorizontal(currentWidgetIndex) ? DRAGGED_DIRECTION_HORIZONTAL
								: DRAGGED_DIRECTION_STOP;
					} else {
						beingDraggedDirection = DRAGGED_DIRECTION_VERTICAL;
					}
					if (beingDraggedDirection != DRAGGED_DIRECTION_STOP) {
						lastMotionX = x;
						lastMotionY = y;
						holdScrollX = getScrollX();
						holdScrollY = getScrollY();

						obtainVelocityTracker().addMovement(event);

						loadWidgetsPreview();
						DockBarView.getInstance().setEnabled(false);
					}
				}
				// Runs on every move, even below the slop, so the parent never takes the gesture
				// from this view.
				requestDisallowInterceptTouchEventForParent();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				beingDraggedDirection = DRAGGED_DIRECTION_STOP;
				recycleVelocityTracker();
				break;

			default:
				break;
			}
		}

		return intercept;
	}

	/**
	 * Returns true for every event except a down with no child, so the whole gesture stays here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int motionAction = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		int deltaX;
		int deltaY;
		int xDiff;
		int yDiff;

		obtainVelocityTracker().addMovement(event);

		switch (motionAction & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (getChildCount() == 0) {
				return false;
			}
			// A down during an animation is consumed without resetting the start point, so the
			// running animation continues.
			if (getBeingDraggedDirection(scroller) != DRAGGED_DIRECTION_STOP) {
				return true;
			}
			beingDraggedDirection = getBeingDraggedDirection(scroller);
			if (isBeingDragged()) {
				requestDisallowInterceptTouchEventForParent();
				scroller.abortAnimation();
			}
			lastMotionX = x;
			lastMotionY = y;
			holdScrollX = getScrollX();
			holdScrollY = getScrollY();
			touchTime = System.currentTimeMillis();

			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = lastMotionX - x;
			deltaY = lastMotionY - y;
			xDiff = Math.abs(deltaX);
			yDiff = Math.abs(deltaY);

			if (!isBeingDragged() && (xDiff > touchSlop || yDiff > touchSlop)) {
				requestDisallowInterceptTouchEventForParent();

				if (xDiff > yDiff) {
					if (canScrollHorizontal(currentWidgetIndex)) {
						beingDraggedDirection = DRAGGED_DIRECTION_HORIZONTAL;
						// Removes the slop so content moves from where the threshold was crossed
						// instead of jumping. For example, with slop 16 a delta of 20 becomes 4.
						deltaX += (deltaX > 0 ? -touchSlop : touchSlop);
					}
				} else {
					beingDraggedDirection = DRAGGED_DIRECTION_VERTICAL;
					deltaY += (deltaY > 0 ? -touchSlop : touchSlop);
				}
				loadWidgetsPreview();
				DockBarView.getInstance().setEnabled(false);
			}

			if (isBeingDragged()) {

				int oldX = getScrollX();
				int oldY = getScrollY();

				switch (beingDraggedDirection) {
				case DRAGGED_DIRECTION_HORIZONTAL:
					deltaY = 0;
					break;
				case DRAGGED_DIRECTION_VERTICAL:
					deltaX = 0;
					break;
				default:
					break;
				}

				// Moves only along the chosen axis. scrollTo clamps the result to one screen each
				// way.
				scrollTo(holdScrollX + deltaX, holdScrollY + deltaY);
				// Called explicitly with the old offsets, so listeners see each drag step the same
				// way as animation steps in computeScroll.
				onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged()) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);

				// Velocity in pixels per second, capped at maximumVelocity, and kept only for the
				// drag axis.
				int initialVelocityX = beingDraggedDirection == DRAGGED_DIRECTION_HORIZONTAL ? (int) velocityTracker
						.getXVelocity()
						: 0;
				int initialVelocityY = beingDraggedDirection == DRAGGED_DIRECTION_VERTICAL ? (int) velocityTracker
						.getYVelocity()
						: 0;

				initialVelocityX = canScrollHorizontal(currentWidgetIndex) ? initialVelocityX
						: 0;

				if (Math.abs(initialVelocityX) > minimumVelocity
						|| Math.abs(initialVelocityY) > minimumVelocity) {
					// Negated because a finger moving left has negative velocity while the content
					// must scroll toward positive offsets, which means the next item.
					fling(-initialVelocityX, -initialVelocityY);
				} else {
					align();
				}
			}
			// A tap is a release with no drag and no animation. It calls the long-click listener
			// when the time since the down exceeds the long-press timeout, and the click listener
			// otherwise.
			if (!isBeingDragged() && scroller.isFinished()) {

				if (onLongClickListener != null
						&& System.currentTimeMillis() - touchTime > ViewConfiguration
								.getLongPressTimeout()) {
					onLongClickListener.onLongClick(this);
				} else if (onClickListener != null) {
					onClickListener.onClick(this);
				}
			}

			finishDragging();
			break;
		case MotionEvent.ACTION_CANCEL:
			align();
			finishDragging();
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		onClickListener = l;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		onLongClickListener = l;
	}

	/**
	 * Chooses a target from the sign of the fling against the side already dragged toward. For
	 * example, velocityX below 0 heads toward the previous theme, but if scrollX is already
	 * positive the view snaps back to the current one. Zero on both axes does nothing.
	 */
	void fling(int velocityX, int velocityY) {
		int left = getScrollX();
		int top = getScrollY();

		if (velocityX < 0) {
			if (left > 0) {
				scrollToCurrent();
			} else {
				scrollToPrevTheme();
			}
		} else if (velocityX > 0) {
			if (left < 0) {
				scrollToCurrent();
			} else {
				scrollToNextTheme();
			}
		} else if (velocityY < 0) {
			if (top > 0) {
				scrollToCurrent();
			} else {
				scrollToPrevWidget();
			}
		} else if (velocityY > 0) {
			if (top < 0) {
				scrollToCurrent();
			} else {
				scrollToNextWidget();
			}
		}
	}

	/**
	 * Snaps by a half-screen threshold, checking the horizontal offset first. For example, with
	 * width 480, scrollX -300 is below -240 and goes to the previous theme, while -200 returns to
	 * current. When both offsets are 0 nothing happens.
	 */
	void align() {
		int left = getScrollX();
		int top = getScrollY();
		int scrollWidth = getMeasuredWidth() / 2;
		int scrollHeight = getMeasuredHeight() / 2;

		if (left != 0) {
			if (left < -scrollWidth) {
				scrollToPrevTheme();
			} else if (left > scrollWidth) {
				scrollToNextTheme();
			} else {
				scrollToCurrent();
			}
		} else if (top != 0) {
			if (top < -scrollHeight) {
				scrollToPrevWidget();
			} else if (top > scrollHeight) {
				scrollToNextWidget();
			} else {
				scrollToCurrent();
			}
		}
	}

	/**
	 * Animates both offsets back to 0 and leaves the indices unchanged.
	 */
	void scrollToCurrent() {
		int x = getScrollX();
		int y = getScrollY();
		scroller.startScroll(x, y, -x, -y);
		invalidate();
	}

	/**
	 * The index changes now, before the animation ends. The target is scrollY minus the height and
	 * is clamped by scrollTo. For example, with height 800, scrollY -100 aims at -900 and stops at
	 * -800.
	 */
	void scrollToPrevWidget() {
		int x = getScrollX();
		int y = getMeasuredHeight();
		int widgetCount = getWidgetCount();
		currentWidgetIndex = (currentWidgetIndex - 1 + widgetCount)
				% widgetCount;
		scroller.startScroll(x, getScrollY(), -x, -y);
		invalidate();
	}

	void scrollToNextWidget() {
		int x = getScrollX();
		int y = getMeasuredHeight();
		int widgetCount = getWidgetCount();
		currentWidgetIndex = (currentWidgetIndex + 1) % widgetCount;
		// Twice the height ensures +height is reached from any start in the clamped range. For
		// example, from 100 it aims at 1700 and is clamped to 800.
		scroller.startScroll(x, getScrollY(), -x, y * 2);
		invalidate();
	}

	/**
	 * Changes the stored theme index now, slides one width to the left and returns the vertical
	 * offset to 0.
	 */
	void scrollToPrevTheme() {
		int y = getScrollY();
		int range = getMeasuredWidth();
		int themeCount = getThemeCount(currentWidgetIndex);
		int index = (currentThemeIndex.get(currentWidgetIndex) - 1 + themeCount)
				% themeCount;
		currentThemeIndex.set(currentWidgetIndex, index);
		scroller.startScroll(getScrollX(), y, -range, -y);
		invalidate();
	}

	void scrollToNextTheme() {
		int y = getScrollY();
		int range = getMeasuredWidth();
		int themeCount = getThemeCount(currentWidgetIndex);
		int index = (currentThemeIndex.get(currentWidgetIndex) + 1)
				% themeCount;
		currentThemeIndex.set(currentWidgetIndex, index);
		// Twice the width ensures the right edge +width is reached from any clamped start. The
		// vertical offset returns to 0.
		scroller.startScroll(getScrollX(), y, range * 2, -y);
		invalidate();
	}

	/**
	 * Applies each animation step. On the last step the previews are rebuilt from the updated
	 * indices and the scroll jumps back to (0, 0), so the new selection sits in the centre cell.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			scrollTo(x, y);
			onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
			invalidate();

			if (scroller.isFinished()) {
				// Loading before the reset means the centre cell already holds the new selection
				// when the scroll returns to (0, 0).
				loadWidgetsPreview();
				scrollTo(0, 0);
				if (onWidgetSelectedListener != null) {
					onWidgetSelectedListener.onWidgetChanged(getCurrent());
				}
			}
		}
	}

	/**
	 * Clamps to one screen in each direction, which matches the child's extent from onLayout, so
	 * no empty area can be shown.
	 */
	@Override
	public void scrollTo(int x, int y) {
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		super.scrollTo(Math.max(Math.min(width, x), -width),
				Math.max(Math.min(height, y), -height));
	}

	/**
	 * The widget frame handles the item first. If it handles it, the container drops its cached
	 * previews except the current one. Otherwise back cancels and done confirms through the
	 * listener.
	 */
	@Override
	public void onWidgetMenuItemClick(WidgetMenuItem item) {
		if (item != null) {
			boolean handled = false;
			if (widgetFrame != null) {
				handled = widgetFrame.onWidgetMenuItemSelected(item);
			}
			if (!handled) {
				switch (item.getItemId()) {
				case DockBarView.SYSTEMMENU_WIDGET_SELECT_BACK:
					if (onWidgetSelectedListener != null) {
						onWidgetSelectedListener.onWidgetSelectedCancel();
					}
					break;
				case DockBarView.SYSTEMMENU_WIDGET_SELECT_DONE:
					if (onWidgetSelectedListener != null) {
						onWidgetSelectedListener.onWidgetSelected();
					}
					break;
				}
			}
			else{
				container.resetWidgetCacheWithoutCurrent();
			}
		}
	}

	/**
	 * Releases the container and removes it. Afterwards loadWidgetsPreview does nothing, because
	 * it checks for a null container.
	 */
	void destroy() {
		if (container != null) {
			container.destroy();
			removeAllViews();
			container = null;
		}
	}

	public void setOnWidgetSelectedListener(
			OnWidgetSelectedListener onWidgetSelectedListener) {
		this.onWidgetSelectedListener = onWidgetSelectedListener;
	}

	/**
	 * onWidgetChanged reports each finished swipe with the new current theme. The other two
	 * methods report the dock bar's back and done items.
	 */
	public interface OnWidgetSelectedListener {
		void onWidgetChanged(ThemeModel currentWidget);

		void onWidgetSelectedCancel();

		void onWidgetSelected();
	}

}
