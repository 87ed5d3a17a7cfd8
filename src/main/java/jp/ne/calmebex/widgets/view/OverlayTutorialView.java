/*
 * Shows a full-screen, non-cancelable dialog that lays caller content over a 2-column by 4-row
 * grid covering the screen minus the status and dock bars. Builder fills a Parameters object; show
 * copies it into a new dialog, whose layout sizes the content to the chosen grid cells and
 * positions it by gravity. Every touch feeds a GestureDetector. A gesture whose exit flag is set
 * calls the listener and then dismisses. With no exit flags set, gestures can never close the
 * dialog.
 */
package jp.ne.calmebex.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Utils;

/**
 * 指定したコンテントを抱えて、全画面化されるビュー。
 *
 */
public class OverlayTutorialView extends Dialog {
	static final String TAG = OverlayTutorialView.class.getSimpleName();

	public static class Builder {
		public static final int EXIT_EVENT_SINGLETAP    = 0;
		public static final int EXIT_EVENT_DOUBLETAP    = 1;
		public static final int EXIT_EVENT_LONGPRESS    = 2;
		public static final int EXIT_EVENT_FLING_LEFT   = 3;
		public static final int EXIT_EVENT_FLING_RIGHT  = 4;
		public static final int EXIT_EVENT_FLING_UP     = 5;
		public static final int EXIT_EVENT_FLING_DOWN   = 6;
		
		/**
		 * Size of exitEventList; eventType values passed to setExitEvent must lie in 0..6, or
		 * indexing the array throws.
		 */
		public static final int EXIT_EVENT_COUNT = 7;
		
		Parameters params = new Parameters();
		
		public Builder(Context context) {
			
		}
		
		public Builder setContent(View view) {
			params.content = view;
			return this;
		}

		public Builder setGrid(int x, int y, int w, int h) {
			params.gridX      = x;
			params.gridY      = y;
			params.gridWidth  = w;
			params.gridHeight = h;
			return this;
		}
		
		public Builder setGravity(int gravity) {
			params.gravity = gravity;
			return this;
		}

		public Builder setBackgroundColor(int color) {
			params.backgroundColor = color;
			return this;
		}
		
		public Builder setOnDismissListener(OnOverlayTutorialListener l) {
			params.listener = l;
			return this;
		}
		
		public Builder setExitEvent(int eventType) {
			params.exitEventList[eventType] = true;
			return this;
		}
		
		public Builder setExitEvent(int eventType, boolean exit) {
			params.exitEventList[eventType] = exit;
			return this;
		}
		
		public void show(Context context) {
			OverlayTutorialView view = new OverlayTutorialView(context, params);
			view.show();
		}
	}
	
	static class Parameters {
		View content = null;
		OnOverlayTutorialListener listener;
		/**
		 * Default is black at alpha 0x80, about half transparent.
		 */
		int     backgroundColor = Color.argb(0x80,  0x00, 0x00, 0x00);
		boolean exitEventList[] = new boolean[Builder.EXIT_EVENT_COUNT];
		
		int gridX = 0;
		int gridY = 0;
		/**
		 * The defaults span all 2 columns and 4 rows, so content fills the whole grid area.
		 */
		int gridWidth  = 2;
		int gridHeight = 4;
		int gravity  = Gravity.CENTER;

		public Parameters() {
			
		}
		
		public Parameters(Parameters p) {
			this.content        = p.content;
			this.listener       = p.listener;
			this.backgroundColor= p.backgroundColor;
			// The array reference is shared, not cloned, so setExitEvent calls made on the Builder
			// after show still change which gestures exit.
			this.exitEventList  = p.exitEventList;

			this.gridX          = p.gridX;
			this.gridY          = p.gridY;
			this.gridWidth      = p.gridWidth;
			this.gridHeight     = p.gridHeight;
			this.gravity        = p.gravity;
		}
	}


	public interface OnOverlayTutorialListener {
		public void onExit(OverlayTutorialView v, int eventType, MotionEvent event);
	}
	//フィールド
	Parameters params = new Parameters();
	
	private OverlayTutorialView(Context context, Parameters p) {
		super(context, R.style.Theme_OverlayTutorial);
		params = new Parameters(p);
	}
	
	@Override
	public void show() {
		// The layout is built here, not in the constructor, so it reads the params as they stand
		// at show time.
		setContentView(new OverlayTutorialLayout(getContext()));
		setCancelable(false);
		super.show();
	}

	class OverlayTutorialLayout extends FrameLayout {
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
				// Returns true only if the event type is enabled. The listener is told before
				// dismiss runs.
				boolean exit(int eventType, MotionEvent event) {
					boolean onEvent = false;
					if (params.exitEventList[eventType]) {
						onEvent = true;
						if (params.listener != null) {
							params.listener.onExit(OverlayTutorialView.this, eventType, event);
						}
						dismiss();
					}
					return onEvent;
				}
				
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return exit(Builder.EXIT_EVENT_DOUBLETAP, e);
				}

				@Override
				public void onLongPress(MotionEvent e) {
					exit(Builder.EXIT_EVENT_LONGPRESS, e);
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return exit(Builder.EXIT_EVENT_SINGLETAP, e);
				}
				
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					float diffX = Math.abs(e1.getX() - e2.getX());
					float diffY = Math.abs(e1.getY() - e2.getY());
		
					// An axis must exceed 200 px/s and 180 px of travel and also dominate the
					// other axis. For example, velocityX -500 with 250 px of horizontal travel
					// gives FLING_LEFT. The sign alone then picks the direction.
					if (Math.abs(velocityX) > 200
							&& diffX > 180
							&& Math.abs(velocityX) > Math.abs(velocityY)) {
						//横方向のflick判定
						if (velocityX < -200) {
							return exit(Builder.EXIT_EVENT_FLING_LEFT, e2);
						}
						else if (velocityX > 200) {
							return exit(Builder.EXIT_EVENT_FLING_RIGHT, e2);
						}

					}
					else if (Math.abs(velocityY) > 200
							&& diffY > 180
							&& Math.abs(velocityY) > Math.abs(velocityX)) {
						//縦方向のflick判定
						if (velocityY < -200) {
							return exit(Builder.EXIT_EVENT_FLING_UP, e2);
						}
						else if (velocityY > 200) {
							return exit(Builder.EXIT_EVENT_FLING_DOWN, e2);
						}
					}
					return false;
				}
			};
		GestureDetector gestureDetector;
		
		public OverlayTutorialLayout(Context context) {
			super(context);
			gestureDetector = new GestureDetector(context, gestureListener);
			
			if (params.content != null) {
				addView(params.content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			super.setBackgroundColor(params.backgroundColor);
			setWillNotDraw(false);
		}
		
		/**
		 * Cells are w/2 by h/4 using integer division. The leftover pixels go to an area that
		 * touches the right or bottom edge.
		 */
		Rect getGridRect(int w, int h, Parameters p) {
			int col = 2;
			int row = 4;
			int cellW = w/col;
			int cellH = h/row;
			// Example: w=1081 gives cellW=540, so an area ending at column 2 gains padW=1 and is
			// 1081 wide in total.
			int padW = ( p.gridX + p.gridWidth  == col ? w - cellW * col : 0);
			int padH = ( p.gridY + p.gridHeight == row ? h - cellH * row : 0);
			int gridL = cellW * p.gridX;
			int gridT = cellH * p.gridY;
			int gridW = cellW * p.gridWidth  + padW;
			int gridH = cellH * p.gridHeight + padH;
			return new Rect(gridL, gridT, gridL + gridW, gridT + gridH);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final Context context = getContext();
			final Resources resources = context.getResources();
			final DisplayMetrics dm = resources.getDisplayMetrics();
			final int statusbar = (int)Utils.getStatusBarHeight(context);
			final int dockbar = resources.getDimensionPixelSize(R.dimen.dockbar_height);
			
			int w = dm.widthPixels;
			// The grid excludes the status bar and dock bar heights; the content is forced to
			// exactly the grid rect's size.
			int h = dm.heightPixels - statusbar - dockbar;
			Rect r = getGridRect(w, h, params);
			
			View content = getChildAt(0);
			if (content != null) {
				content.measure(MeasureSpec.makeMeasureSpec(r.width(),  MeasureSpec.EXACTLY),
						        MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
			}
			
			// The dock bar height is added back to the view's height. onLayout subtracts it again
			// to get the same h for getGridRect.
			setMeasuredDimension(w, h + dockbar);
		}
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			View content = getChildAt(0);
			if (content != null) {
				final int dockbar = getResources().getDimensionPixelSize(R.dimen.dockbar_height);
				Rect r = getGridRect(getMeasuredWidth(), getMeasuredHeight() - dockbar, params);
				
				int cw = content.getMeasuredWidth();
				int ch = content.getMeasuredHeight();
				
				int cl = 0;
				int ct = 0;
				// Offsets are relative to the grid rect. Centering a 400px child in a 540px rect
				// gives cl=70. Gravities not matched here leave the offset at 0.
				switch (params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.CENTER_HORIZONTAL:
					cl= (r.width() - cw)/2;
					break;
				case Gravity.RIGHT:
					cl= r.width() - cw;
					break;
				case Gravity.LEFT:
					cl= 0;
				}
				switch (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.CENTER_VERTICAL:
					ct= (r.height() - ch)/2;
					break;
				case Gravity.BOTTOM:
					ct= r.height() -ch;
					break;
				case Gravity.TOP:
					ct= 0;
				}
					
				content.layout(r.left + cl, r.top + ct, r.left + cl + cw, r.top + ct + ch);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning true for every event, ACTION_DOWN included, keeps the whole gesture stream
			// coming to the detector and stops touches from reaching views beneath.
			gestureDetector.onTouchEvent(event);
			return true;
		}
		
	}
	
}
