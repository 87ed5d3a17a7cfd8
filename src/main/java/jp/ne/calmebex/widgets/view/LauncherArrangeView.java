/*
 * Wraps a caller-supplied layout of launcher icons and lets the user rearrange them on a grid by
 * drag and drop. A long click on a launcher that has an application snapshots every icon, measures
 * the grid and starts a platform drag. Each ACTION_DRAG_ENTERED on a launcher recomputes the
 * arrangement from that snapshot, pushing or relocating the icons in the way, and repaints all
 * launchers with shaking animations. When the drag ends, the positions that changed are reported
 * to OnLauncherArrangeListener as an old-to-new index map. Leaving the whole view restores the
 * original order, and a remove request from a drop target reports the dragged id.
 */
package jp.ne.calmebex.widgets.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.HolographicOutlineHelper;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.widget.view.LauncherIconView;

public class LauncherArrangeView extends FrameLayout implements View.OnLongClickListener, View.OnClickListener, View.OnDragListener, OnLauncherDropListener {
    
	static final String TAG = LauncherArrangeView.class.getSimpleName();
	
	/**
	 * Grid cell of the dragged icon as of the last handled enter event; both are -1 after the drag
	 * leaves this view, which tells the next enter event to infer the side it came from.
	 */
	int x, y;

	/**
	 * Launcher view ids in row-major grid order; index i of every arrangement list refers to the
	 * launcher ids.get(i).
	 */
	List<Integer> ids;
	/**
	 * Snapshot built by initialize: the launcher id for each cell that has an application, BLANK
	 * for one that does not.
	 */
	List<Integer> initial = null;
	/**
	 * Current arrangement while dragging: map.get(i) is the id whose icon the launcher ids.get(i)
	 * shows.
	 */
	ArrayList<Integer> map;
	/**
	 * Ids of launchers without an application, in grid order; attachToBlank hands them back out to
	 * whichever cells end up BLANK.
	 */
	ArrayList<Integer> blanks = null;
	
	static final int TypePosition = 0;
	static final int TypeId = 1;
	
	/**
	 * Sentinel for an empty cell, compared against launcher ids, so a launcher whose id were 0
	 * would be read as empty.
	 */
	final int BLANK = 0;
	
	int width;
	int height;
	/**
	 * Per-id snapshot of each launcher's text and drawables, used to repaint launchers once icons
	 * move between them.
	 */
	SparseArray<LauncherArrangeIconItem> launcherItem = null;
	/**
	 * Launcher id to start dragging after the next layout; 0 means none.
	 */
	int autoDragId = 0;
	/**
	 * Outline colour passed to the icon factory for the drag image; the constructor swaps in grey
	 * over a near-white background.
	 */
	int shadowColor = -1;
	LauncherArrangeIconFactory iconFactory = null;

	LauncherArrangeIconItem dropImage;
	/**
	 * Id of the launcher being dragged; 0 while no drag is in progress, which makes later
	 * ACTION_DRAG_ENDED events return early.
	 */
	int dragId;
	
	public interface OnLauncherArrangeListener {
		boolean hasApplication(LauncherArrangeView view, int id);
		void onStartDrag(LauncherArrangeView view);
		void onEndDrag(LauncherArrangeView view);
		void onClick(LauncherArrangeView view, int id);
		void onRemoved(LauncherArrangeView view, int id);
    	void onArranged(LauncherArrangeView launcherArrangeView, HashMap<Integer, Integer> map);
    	void onFocusChanged(LauncherArrangeView launcherArrangeView, int id, boolean hasFocus);
	}
	
	OnLauncherArrangeListener listener;
	
	static class TextViewIconFactory extends LauncherArrangeIconFactory {

		@Override
		public LauncherArrangeIconItem getLauncherArrangeIconItem(View view) {
			return new IconSwapItem((TextView)view);
		}

		@Override
		public LauncherArrangeIconItem getLauncherArrangeIconItem(View view, int shadowColor) {
			return new IconSwapItem((TextView)view, shadowColor);
		}

		/**
		 * Snapshot of a TextView's text and its four compound drawables (left, top, right, bottom)
		 * that attach writes back onto any other launcher TextView.
		 */
		static class IconSwapItem extends LauncherArrangeIconItem {
			CharSequence text;
			Drawable[] drawables;
			
			IconSwapItem(TextView v) {
				text = v.getText();
				drawables = v.getCompoundDrawables();
			}

			/**
			 * Variant for the image shown in the dragged cell: no text, and every non-null
			 * drawable replaced by an outline built in shadowColor.
			 */
			IconSwapItem(TextView v, int shadowColor) {
				Drawable[] work = v.getCompoundDrawables();
				text = "";
				drawables = new Drawable[4];
				for (int i = 0; i < work.length; i++) {
					if (work[i] == null) {
						drawables[i] = null;
					} else {
						drawables[i] = HolographicOutlineHelper.create(work[i], shadowColor, shadowColor);
					}
				}
			}

			@Override
			public void attach(View v) {
				TextView textView = (TextView)v;
				textView.setText(text);
				textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			}
			
		}
	}
	
	private LauncherArrangeView(Context context, OnLauncherArrangeListener listener) {
		super(context);
		this.listener = listener;
		setOnDragListener(this);
	}
	
	public LauncherArrangeView(Context context, View view, List<Integer> ids, OnLauncherArrangeListener listener) {
		this(context, listener);
		addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		this.ids = ids;
		this.map = null;
		int length = ids.size();
		// Each id in ids must name a view inside the given layout, since the lookup result is used
		// without a null check; clicks and long clicks then route to this view.
		for (int i = 0; i < length; i++) {
			View launcher = view.findViewById(ids.get(i));
			launcher.setOnLongClickListener(this);
			launcher.setOnClickListener(this);
		}
    	
        /* ランチャーの背景色の各成分が240より大きいときは、ドラッグ中アイコンの輪郭色をグレー（128）にする */
    	Drawable background = view.getBackground();
    	// Backgrounds that are not a ColorDrawable, such as images or gradients, keep the default
    	// outline colour.
    	if (background != null && background instanceof ColorDrawable) {
    		int color = ((ColorDrawable)background).getColor();
    		if (Color.red(color) > 240 && 
    			Color.green(color) > 240 && 
    			Color.blue(color) > 240) {
    			shadowColor = Color.rgb(128, 128, 128);
    		}
    	}
    	
    	iconFactory = new TextViewIconFactory();
	}
	
	public void setIconFactory(LauncherArrangeIconFactory iconFactory) {
		this.iconFactory = iconFactory;
	}
	
	/**
	 * 自動的にドラッグ状態を開始する
	 * 
	 * @param id
	 */
	public void setAutoStartDrag(int id) {
		// Only records the id; onLayout starts the drag after the next layout pass, when launcher
		// positions can be measured.
		autoDragId = id;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (autoDragId != 0) {
			// レイアウト後、ポストして次のループでドラッグを開始する
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// Goes through the same long-click checks, so a launcher without an
					// application does not start dragging; the id is cleared either way.
					startDrag(autoDragId);
					autoDragId = 0;
				}
			});
		}
	}

	public void initialize(boolean force) {
		
		if (force) {
			initial = null;
			blanks = null;
			launcherItem = null;
		}
		
		// Without force, an earlier snapshot is reused as long as all three lists exist.
		if (initial != null && blanks != null && launcherItem != null) return;
		
		initial = new ArrayList<Integer>();
		blanks = new ArrayList<Integer>();
		launcherItem = new SparseArray<LauncherArrangeIconItem>();
		
        int length = ids.size();
        int id = 0;
        for (int index = 0; index < length; index++) {
        	try {
        		id = ids.get(index);
        	} catch (IndexOutOfBoundsException e) {
        		continue;
        	}
        	View view = findViewById(id);
        	if (view != null) {
	        	launcherItem.put(id, iconFactory.getLauncherArrangeIconItem(view));
	        	
	    		// Launchers without an application keep their own entry in launcherItem but are
	    		// recorded as BLANK, so the drag logic treats their cell as free.
	    		if (listener.hasApplication(this, id)) {
	            	initial.add(id); 
	    		} else {
	    			/* アプリが無いランチャー */
	            	initial.add(BLANK); 
	            	blanks.add(id);
	    		}
        	}
        }
	}

	/**
	 * Returns the first launcher, in ids order, whose visible rectangle contains the point given
	 * in this view's coordinates, or null.
	 */
	View getLauncterView(float x, float y) {
    	int length = ids.size();
    	
    	Rect myRect = new Rect(); 
    	
    	/* 自身のグローバルな表示領域を取得 */
    	getGlobalVisibleRect(myRect);
	
    	for (int i = 0; i < length; i++) {
    		View launcher = findViewById(ids.get(i));
    		
    		if (launcher != null) {
    			Rect rect = new Rect(); 
    			launcher.getGlobalVisibleRect(rect);
    			
    			/* 親のlocalな座標値にセットする */
    			rect.offset(-myRect.left, -myRect.top);
    			
    			if (rect.contains((int)x, (int)y)) {
    				return launcher;
    			}
    		}
    	}
    	
	    return null;
	}
	
	/**
	 * Derives the grid size from screen positions. Launchers are walked in ids order and counted
	 * until one starts no further right than the centre of the previous one, meaning the row
	 * wrapped. Example: lefts 0, 100, 200, 300, then 0, each 100 wide: the fifth has 0 <= 350, so
	 * width is 4, and 8 ids give height 2.
	 */
	boolean detectLauncherSize() {
       	int length = ids.size();
    	int lastLeft = Integer.MIN_VALUE;
    	
    	width = 0;
    	
    	/* 実際に表示されている1行目のランチャーの数を横の数とする */
    	for (int i = 0; i < length; i++) {
    		View launcher = findViewById(ids.get(i));

    		if (launcher != null) {
    			Rect rect = new Rect(); 
    			launcher.getGlobalVisibleRect(rect);
    			if (rect.left <= lastLeft) break;
    			width++;
    			lastLeft = (rect.left + rect.right) / 2;
    		}
    	}
    	
    	/* アイコン数から縦の数を求める */
    	height = length / width;
    	return true;
	}
	
	/**
	 * Registers this view as drag listener on every launcher so each receives enter and end events
	 * during a drag.
	 */
	void setOnDragListener() {
    	int length = ids.size();
    	
    	for (int i = 0; i < length; i++) {
    		View launcher = findViewById(ids.get(i));

    		if (launcher != null) {
    			launcher.setOnDragListener(this);
    		}
    	}
	}
	
	/**
	 * Tries to shove the icon at (x, y) one step in direction (push_x, push_y) by sliding the run
	 * of icons up to the first BLANK that way, leaving (x, y) BLANK in a new list; returns null
	 * when the grid edge comes first. Example: width 3, row [A, B, 0], x 0, push_x 1: the blank is
	 * found at index 2, and the swaps give [A, 0, B] then [0, A, B].
	 */
	ArrayList<Integer> pushTo(ArrayList<Integer> map, int x, int y, int push_x, int push_y) {
		ArrayList<Integer> copy = copy(map);
		int fx = x;
		int fy = y;

		/* push先有効範囲内のパターンに絞る */
		if ((push_x != 0 && (x + push_x < 0 || x + push_x > width - 1)) ||
			(push_y != 0 && (y + push_y < 0 || y + push_y > height - 1))) {
			// The neighbour in the push direction is off the grid, so there is nowhere to push
			// into.
			return null;
		}

		/* 押し出す方向に空白を探す。空白が無いまま範囲外に出ると失敗する */
		do {
			fx += push_x;
			fy += push_y;
			if (fx < 0 || fx >= width || fy < 0 || fy >= height) {
				return null;
			}

			/* 空白が見つかったら終了 */
			if (copy.get(fy * width + fx) == BLANK) break;

		} while(true);
		
		// Walks back from the blank toward (x, y), swapping at each step, so the blank bubbles to
		// (x, y) and every icon in between moves one cell forward.
		do {
        	swap(copy, fx, fy, fx - push_x, fy - push_y);
			
			fx -= push_x;
			fy -= push_y;
			
		} while(fx != x || fy != y);
		
		return copy;
	}

	/**
	 * Fallback relocation: moves the icon at (x, y) to the BLANK cell closest by straight-line
	 * distance and leaves (x, y) BLANK in a new list; null if there is no BLANK. Example: width 3,
	 * target index 4 at (1, 1), blanks at 0 and 5: the distances are about 1.41 and 1, so the icon
	 * goes to 5.
	 */
	ArrayList<Integer> jumpTo(ArrayList<Integer> map, int x, int y) {
		ArrayList<Integer> copy = copy(map);
		int length = copy.size();
		int position = -1;
		double minDistance = Double.MAX_VALUE;;
		int index = y * width + x;
		for (int i = 0; i < length; i++) {
			if (copy.get(i) == BLANK) {
				int xx = x - (i % width);
				int yy = y - (i / width);

				double distance = Math.sqrt(xx * xx + yy * yy);
				// Strict comparison keeps the earliest cell in row-major order when distances tie.
				if (distance < minDistance) {
					minDistance = distance;
					position = i;
				}
			}
		}
		
		if (position == -1) {
			return null;
		} else {
			copy.set(position, copy.get(index));
			copy.set(index, BLANK);
		}
		
		return copy;
	}
	
	/**
	 * Computes the arrangement with the dragged icon at (x, y) having come from (lastX, lastY).
	 * Cells are checked on a list with dragId blanked out, so the icon's previous cell counts as
	 * free.
	 */
	ArrayList<Integer> push(ArrayList<Integer> copy, int x, int y, int lastX, int lastY) {
		/* ドラッグ中のアイコンを空白にしたマップを元にpushをかける */
		ArrayList<Integer> work = copy(copy, dragId);
		
		int distance_x = x - lastX;
		int distance_y = y - lastY;
		int direction_x = distance_x == 0 ? 0 : distance_x > 0 ? 1 : -1;
		int direction_y = distance_y == 0 ? 0 : distance_y > 0 ? 1 : -1;
		
		/* 移動なし */
		if (Math.abs(distance_x) + Math.abs(distance_y) == 0) {
			// No movement: the dragged id is written straight into its cell.
			work.set(y * width + x, dragId);
		} else {
			/* 移動開始 */
			/* 移動先が移動元と一ブロック以上離れているときは隣接する位置からのpushに置き換える */
				if (Math.abs(distance_x) + Math.abs(distance_y) > 1) {

					/* 横方向を優先する */
					if (direction_x > 0) {
						/* 左からpush */
						LogController.v(TAG, "from left");
						lastX = x - 1;
						lastY = y;
					} else
					if (direction_x < 0){
						/* 右からpush */
						LogController.v(TAG, "from right");
						lastX = x + 1;
						lastY = y;
					} else
					if (direction_y > 0){
						/* 上からpush */
						LogController.v(TAG, "from up");
						lastX = x;
						lastY = y - 1;
					} else
					if (direction_y < 0){
						/* 下からpush */
						LogController.v(TAG, "from down");
						lastX = x;
						lastY = y + 1;
					}

					// Recurses on the original list with the adjacent start, which always takes
					// the one-step branch; e.g. a jump from (0, 0) to (2, 1) is handled as a step
					// from (1, 1).
					work = push(copy, x, y, lastX, lastY);
					
				} else {
					// Row-major index of the target cell.
					int position = y * width + x;
					int last_position = lastY * width + lastX;
					if (work.get(position) == BLANK) {
						/* 空きスペースにカーソルが入ったので移動 */
						/* 空きスペースの補完は一番最後にまとめて行う */
						LogController.v(TAG, "this Blank");
						work.set(position, dragId);
					} else {
						/* 入れ替え or 押し出し */
					
						/* 入れ替え優先順位 */
						ArrayList<Integer> push_x = new ArrayList<Integer>();
						ArrayList<Integer> push_y = new ArrayList<Integer>();
						push_x.add(direction_x);
						push_y.add(direction_y);
						push_x.add(-direction_x);
						push_y.add(-direction_y);
						if (direction_x != 0) {
							push_x.add(0); push_y.add(1);
							push_x.add(0); push_y.add(-1);
						} else
						if (direction_y != 0) {
							push_x.add(1); push_y.add(0);
							push_x.add(-1); push_y.add(0);
						}

						if (push_x != null && push_y != null) {
							int push_length = push_x.size();
							for (int i = 0; i < push_length; i++) {
								ArrayList<Integer> pushmap = pushTo(work, x, y, push_x.get(i), push_y.get(i));

								if (pushmap != null) {
									LogController.v(TAG, "pushed");
									// pushTo left the target BLANK, so the dragged id takes it;
									// the first workable direction wins.
									pushmap.set(position, dragId);
									work = pushmap;
									return work;
								}
							}
						}

						/* 押し出せない場合はカーソル位置から最も近い空白へ移動させる */
						ArrayList<Integer> pushmap = jumpTo(work, x, y);

						if (pushmap != null) {
							// jumpTo vacated the target, so the dragged id takes it.
							pushmap.set(position, dragId);
							work = pushmap;
						}
					}
				}
		}

		return work;
	}
	
	ArrayList<Integer> copy(List<Integer> map) {
		return copy(map, 0);
	}

	/**
	 * Copies map, turning each entry equal to blank into BLANK; with blank 0 this is a plain copy,
	 * and with dragId it frees the dragged icon's cell.
	 */
	ArrayList<Integer> copy(List<Integer> map, int blank) {
		ArrayList<Integer> data = new ArrayList<Integer>();

		int length = map.size();
		for (int i = 0; i < length; i++) {
			int value = map.get(i);
			if (value == blank) {
				data.add(BLANK);
			} else {
				data.add(value);
			}
		}
		return data;
	}

	void swap(List<Integer> data, int x1, int y1, int x2, int y2) {
		swap(data, y1 * width + x1, y2 * width + x2);
	}

	void swap(List<Integer> data, int A, int B) {
		int temp = data.get(A);
		data.set(A, data.get(B));
		data.set(B, temp);
	}

	/**
	 * Linear search returning the first index holding id, or -1.
	 */
	int search(List<Integer> m, int id) {
		int length = m.size();
		for (int i = 0; i < length; i++) {
			if (m.get(i) == id) return i;
		}
		return -1;
	}

	/**
	 * blank int 0 が blanks配列の各idへ置き換わる処理
	 */
	ArrayList<Integer> attachToBlank(ArrayList<Integer> input) {
		// Fills BLANK cells in row-major order with the ids from blanks in their stored order, so
		// launchers without an application take over whichever cells are free. It expects no more
		// BLANK cells than blanks holds. Example: [A, 0, B, 0] with blanks [E, F] gives [A, E, B,
		// F].
		ArrayList<Integer> copy = copy(input);

		int index = 0;
		int length = input.size();
		for (int i = 0; i < length; i++) {
			if (copy.get(i) == BLANK) {
				copy.set(i, blanks.get(index++));
			}
		}
		return copy;
	}
	
	/**
	 * Logs the grid row by row, either as each id's index in ids (XX when absent) or as the raw id
	 * in hex.
	 */
	void dump(String msg, List<Integer> data, int type) {
		for (int y = 0; y < height; y++) {
			StringBuffer sb = new StringBuffer();
			for (int x = 0; x < width; x++) {
				switch (type) {
				case TypePosition: {
					int index = search(ids, data.get(y * width + x));
					sb.append(index == -1 ? "XX" : String.format("%02d", index));
					sb.append(" ");
					break;
				}
				case TypeId:
					sb.append(String.format("%08x", data.get(y * width + x)));
					sb.append(" ");
					break;
				default:
					break;
				}
			}
			LogController.v(TAG, msg + ":" + sb.toString());
		}
	} 

	void startDrag(View view) {
		// Rebuilds the snapshot so the icons and application state captured at drag start are
		// current.
		initialize(true);
		
		dragId = view.getId();
    	map = copy(initial);

        dropImage = iconFactory.getLauncherArrangeIconItem(view, shadowColor);
        
    	// Grid index of the dragged icon; width was set by detectLauncherSize, which onLongClick
    	// runs just before this.
    	int seek = search(map, dragId);
    	
    	/* x, y はドラッグ中アイコンの現在位置 */
    	x = seek % width;
    	y = seek / width;
    	
    	/* 各ランチャーにドラッグイベントを設定 */
    	setOnDragListener();
    	
		// The clip text is the dragged icon's grid index, and the shadow comes from
		// MyDragShadowBuilder. Only a drag the platform accepts notifies the listener and shows
		// the outline image in the dragged cell.
		boolean result = view.startDrag(ClipData.newPlainText(LauncherArrangeView.class.getSimpleName(), "" + seek),
        		new MyDragShadowBuilder(view), null, 0);
        if (result) {
        	listener.onStartDrag(this);
   			setImageAndText(true);
        }
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		listener.onFocusChanged(this, id, true);
		listener.onClick(this, id);
	}
	
	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		
		/* フォーカスを当てる */
		listener.onFocusChanged(this, v.getId(), true);

		/* フォーカスは当てるが、アプリが無いランチャーから
		 * ドラッグを開始することはできない */
		if (listener.hasApplication(this, v.getId()) && detectLauncherSize()) {
    		// Reached only for launchers with an application, and detectLauncherSize has run by
    		// then to set the grid size startDrag needs.
    		startDrag(v);
    		result = true;
		}
		
		return result;
	}
	
	/**
	 * Programmatic start, used by setAutoStartDrag; takes the long-click path with its focus
	 * change and checks, and does nothing for an id not found in the layout.
	 */
	void startDrag(int viewId) {
		View view = findViewById(viewId);
		
		if (view != null) {
			onLongClick(view);
		}
	}
	
	/**
	 * 親にタッチイベントのインターセプトを禁止させる
	 */
	void requestDisallowInterceptTouchEventForParent() {
		ViewParent parentView = getParent();
		if (parentView != null) {
			parentView.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onDrag(View dragView, DragEvent event) {
		
    	// The same listener serves this view, registered in the constructor, and every launcher,
    	// registered by setOnDragListener; dragView tells them apart.
    	int id = dragView.getId();

    	/*
    	 * 親のViewに対して発行されるイベント
    	 */
    	if (dragView == LauncherArrangeView.this) {
    		switch (event.getAction()) {
    		case DragEvent.ACTION_DRAG_EXITED:
    			LogController.v(TAG, "ACTION_DRAG_EXITED");
    			
    			/* 元の並びに戻し、アニメーションを止める */

    			map = copy(ids);

    			setImageAndText(false);

	    		// Marks the position as unknown so the next enter event infers the side of entry.
	    		x = -1;
		    	y = -1;
	    		break;
    		default:
    			break;
    		}
    		
    	} else {

			/*
			 * 子のViewに対して発行されるイベント
			 */
        	switch (event.getAction()) {
        	case DragEvent.ACTION_DRAG_ENTERED:
        		LogController.v(TAG, "ACTION_DRAG_ENTERED");
        		
        		// Grid cell of the launcher entered, from its index in ids.
        		int seek = search(ids, id);
        		int newX = seek % width;
        		int newY = seek / width;

        		int left = dragView.getLeft();
        		int top = dragView.getTop();
    			int event_x = (int) event.getX() - left;
    			int event_y = (int) event.getY() - top;
        		int w = dragView.getRight() - left;
        		int h = dragView.getBottom() - top;

        		/* 直前の位置が無いときは、進入した辺から移動元を決める */
        		if (x == -1 && y == -1) {
        			// The side of entry is the launcher edge nearest the event point, found by
        			// splitting the launcher along its diagonals, and the previous cell is set to
        			// the neighbour beyond that edge, which may lie off the grid. Example: w and h
        			// 100, point (5, 40): 5 <= 40 and 5 <= 60, so entry is from the left and the
        			// previous cell is (newX - 1, newY).
        			if (event_x <= event_y) {
	        			if (event_x <= (h - event_y)) {
	        				/* 左から */
	        				x = newX - 1;
	        				y = newY;
	        			} else {
	        				/* 下から */
	        				x = newX;
	        				y = newY + 1;
	        			}
	        		} else {
	    				if (w - event_x <= event_y) {
	    					/* 右から */
	    					x = newX + 1;
	    					y = newY;
	    				} else {
	    					/* 上から */
	    					x = newX;
	    					y = newY - 1;
	    				}
	        		}
        		}
        		
        		/* 同一領域のイベントが発行されることがあるが、移動の無い挙動は無視する */
        		if ((newX != x || newY != y)) {
        			
            		// Each step starts again from the drag-start snapshot with the dragged cell
            		// blanked, so the result depends only on the current cell and the one before,
            		// not on earlier steps.
            		map = copy(initial, dragId);
					map = push(map, newX, newY, x, y);
					// Puts the ids of launchers without an application back into the free cells so
					// map again holds real launcher ids, as ACTION_DRAG_ENDED and setImageAndText
					// expect.
					map = attachToBlank(map);

					x = newX;
					y = newY;

					/* 各ランチャーのアイコンを更新し、アニメーションを付加する */
					setImageAndText(true);
				}
				break;
        	case DragEvent.ACTION_DRAG_ENDED:
	    		LogController.v(TAG, "ACTION_DRAG_ENDED");
	    		
        		// ACTION_DRAG_ENDED reaches every launcher registered for the drag; the first one
        		// handles it and clears dragId, so the rest return here.
        		if (dragId == 0) return true;
        		
        		setImageAndText(false);
        		// Compared against ids rather than initial because map now holds real ids in every
        		// cell. After a drag that left the view, map equals ids and nothing is reported.
        		HashMap<Integer, Integer> arrangedIndex = getArrangeIndex(ids, map);
        		
        		if (arrangedIndex != null) {
        			if (arrangedIndex.size() > 0) {
	        			listener.onArranged(this, arrangedIndex);
        			}
        		}
        		
        		/* 移動したアイコンをフォーカスして終了 */
        		listener.onFocusChanged(this, ids.get(search(map, dragId)), true);
        		
    			listener.onEndDrag(LauncherArrangeView.this);
    			dragId = 0;
	    		break;
        	default:
        		break;
        	}
    	}

		return true;
	}
	
	/**
	 * Builds the drag shadow from a bitmap of the launcher drawn without its background and
	 * without pressed or selected state, with the touch point two thirds down the image.
	 */
	class MyDragShadowBuilder extends DragShadowBuilder {
		Drawable drawable;

		@SuppressWarnings("deprecation")
		public MyDragShadowBuilder(View view) {
			super(view);
			final Drawable saveBackground = view.getBackground();

			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			if (view instanceof LauncherIconView) {
				/* ドラッグシャドウにする際、アイコンが選択中の場合、選択時の
				 * 背景色がシャドーに入るため、選択状態を外す
				 */
				LauncherIconView liv = (LauncherIconView)view;
				liv.setSelected(false);
			}
			view.setPressed(false);
			view.setBackgroundColor(Color.TRANSPARENT);
			// Turning the cache off and on drops any cached bitmap, so getDrawingCache redraws the
			// view in its cleared state.
			view.setDrawingCacheEnabled(false);
			view.setDrawingCacheEnabled(true);
			
			Bitmap bitmapShadow = view.getDrawingCache();
			drawable = new BitmapDrawable(null, bitmapShadow);
			int width = bitmapShadow.getWidth();
			int height = bitmapShadow.getHeight();
			drawable.setBounds(0, 0, width, height);		

			// Puts the background back after capture; the bitmap keeps the transparent one.
			view.setBackgroundDrawable(saveBackground);
		}
		
        /**
         * Recursively clears background and selection on a view and all its descendants.
         */
        void dropDecoration(View view) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			view.setBackgroundColor(Color.TRANSPARENT);
			if (view instanceof LauncherIconView) {
				LauncherIconView liv = (LauncherIconView)view;
				liv.setSelected(false);
			}
        	
        	if (view instanceof ViewGroup) {
        		ViewGroup parentView = (ViewGroup)view;
        		int count = parentView.getChildCount();
        		for (int i = 0; i < count; i++) {
        			dropDecoration(parentView.getChildAt(i));
        		}
        	}
        }

		@Override
		public void onDrawShadow(Canvas canvas) {
			super.onDrawShadow(canvas);
			drawable.draw(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
			super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
            Rect rect = drawable.getBounds();
            int width = rect.width();
            int height = rect.height();
            shadowSize.x = width;
            shadowSize.y = height;
            // Touch point x keeps the value the superclass call set; only y moves, so the finger
            // sits in the lower part of the image.
            shadowTouchPoint.y = height * 2 / 3;
		}
	}
	
	/**
	 * 並びが変化した位置について、元の位置のアイコンが移動した先の位置を調べる。
	 * 
	 * @param before 元の並び
	 * @param after 並び替え後の並び
	 * @return 元の位置から移動先の位置への対応
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Integer> getArrangeIndex(List<Integer> before, List<Integer> after) {

		// Example: before [A, B, C], after [B, A, C] gives {0: 1, 1: 0}; unchanged cells and ids
		// absent from after produce no entry, so an unchanged grid yields an empty map.
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		
		int length = before.size();
		for (int i = 0; i < length; i++) {
			int id = before.get(i);
			int afterIndex = after.get(i);
			if (id != afterIndex) {
				for (int j = 0; j < length; j++) {
					int afterId = after.get(j);
					if (id == afterId) {
						map.put(i, j);
						break;
					}
				}
			}
		}
		
		return map;
	}

	/**
	 * Repaints each launcher ids.get(i) with the snapshot of id map.get(i). With animate true, the
	 * dragged id shows the outline image and each launcher now showing another application's icon
	 * shakes; with animate false all animations are cleared. Launchers missing from the layout are
	 * skipped.
	 */
	void setImageAndText(boolean animate) {
		int length = map.size();
		for (int i = 0; i < length; i++) {
			View view;
			int id = map.get(i);
			try {
				int targetId = ids.get(i);
				view = findViewById(targetId);
				if (view == null) continue;
			} catch (IndexOutOfBoundsException e) {
				continue;
			}

			if (id == dragId && animate) {
				/* ドラッグ中のアイテムはドロップしたイメージに差し替え */
				dropImage.attach(view);
			} else {
				// launcherItem is null until initialize runs; an id without a snapshot leaves its
				// launcher unchanged.
				LauncherArrangeIconItem item = launcherItem != null ? launcherItem.get(id) : null;
				if (item != null) {
					launcherItem.get(id).attach(view);
				}
			}
			
			LogController.v(TAG, "id=" + id);
			if (animate) {
				int initialIndex = search(ids, id);

				/* 元の位置から移動した、アプリがある他のアイコンを振動させる */
				if (initialIndex != i && id != dragId && listener.hasApplication(this, id)) {
					Animation shake = null;
					shake = AnimationUtils.loadAnimation(getContext(), R.anim.purupuru);
					shake.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Restarting on end makes the shake loop for as long as the animation
							// stays set on the view.
							animation.reset();
							animation.startNow();
						}
					});
					shake.setRepeatMode(Animation.RESTART);
					view.setAnimation(shake);
				} else {
					view.setAnimation(null);
				}
			} else {
				view.setAnimation(null);
			}
		}
	}

	@Override
	public void onDropping(int requestNo, ClipData data) {
		switch (requestNo) {
		// Reports the dragged id as removed, then rebuilds the snapshot and repaints without
		// animation so the launchers reflect the state after the listener handled the removal.
		case REQUEST_REMOVE:
			listener.onRemoved(this, dragId);

			initialize(true);
	   		setImageAndText(false);
			break;
		default:
			break;
		}

	}
}
