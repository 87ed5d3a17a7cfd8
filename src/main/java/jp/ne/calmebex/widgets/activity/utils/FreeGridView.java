/*
 * Shows a 2x4 layout editor made of three stacked layers: a gray template frame, a TileView that
 * colors the placed blocks, and frame lines for currentGrid. Blocks are added by drag: onDragEvent
 * snaps the pointer to the nearest free slot, previews it on a copy and adds it to currentGrid on
 * drop. Long-pressing a placed block removes it and starts a new drag of the same size through the
 * listener. A tap, on the tiles or on the click view, validates the grid: empty cells bring up a
 * dialog, otherwise the grid is normalized and reported through listener.onLayouted. currentGrid,
 * dropData and the tile's data are shared between the touch, drag and save paths.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.model.WidgetsGridData;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.WidgetsGridLayout;

public class FreeGridView extends FrameLayout implements View.OnClickListener {

	final static String TAG = FreeGridView.class.getSimpleName();
	final static long VIBRATE_TIME = 100;

	WidgetsGridLayout.GridFrameLayout gridLayout;
	TileView tile;

	/**
	 * The committed placements. Previews work on copies, so this changes only on drop, after a
	 * long-press removal, or during normalization.
	 */
	WidgetsGridDataArray currentGrid = new WidgetsGridDataArray();

	View clickView;

	OnFreeGridDropListener listener;

	/**
	 * The slot where the current drag would land, or null when no free slot fits or the pointer
	 * has left the view.
	 */
	WidgetsGridData dropData = null;
	Vibrator vibrator;

	/**
	 * Tries each top-left cell (x 0 to 1, y 0 to 3) in row-major order and keeps every position
	 * where currentGrid.canAppend accepts a width-by-height block. This scan order decides ties in
	 * updateDragView.
	 */
	List<WidgetsGridData> findFreeGrid( WidgetsGridDataArray current, int width, int height ) {
		ArrayList<WidgetsGridData> result = new ArrayList<WidgetsGridData>();
		for( int y = 0; y < 4; y++ ) {
			for( int x = 0; x < 2; x++ ) {
				if( currentGrid.canAppend( x, y, width, height ) ) {
					result.add( new WidgetsGridData( x, y, width, height, 0 ) );
				}
			}
		}
		return result;
	}

	public FreeGridView( Context context, AttributeSet as ) {
		super( context, as );

		WidgetsGridDataArray templateGrid = new WidgetsGridDataArray();
		for( int y = 0; y < 4; y++ ) {
			for( int x = 0; x < 2; x++ ) {
				// Eight 1x1 cells whose last value y*2+x numbers them 0 to 7 in row-major order;
				// for example, cell (1,2) gets 5.
				templateGrid.add( new WidgetsGridData( x, y, 1, 1, y * 2 + x ) );
			}
		}

		// Child order sets the drawing order: template frame at the bottom, colored tiles in the
		// middle, current frame lines on top.
		addView( WidgetsGridLayout.createFrame( context, templateGrid, Color.rgb( 0xaa, 0xaa, 0xaa ) ) );
		addView( tile = new TileView( context ), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		addView(
				gridLayout = WidgetsGridLayout.createFrame( context, currentGrid, context.getResources().getColor(
						R.color.widgets_black ) ),
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );

		vibrator = ( Vibrator )context.getSystemService( Context.VIBRATOR_SERVICE );
	}

	/**
	 * Checks the view itself first, then each ancestor in turn, and returns the first one whose id
	 * is click. It returns null once it runs out of parents.
	 */
	View findClickView( View target ) {
		if( target != null ) {
			if( target.getId() == R.id.click ) {
				return target;
			}
			View parent = findClickView( ( View )target.getParent() );
			if( parent != null ) {
				return parent;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure( int wSpecification, int hSpecifiction ) {
		Context context = getContext();
		// Ignores the incoming specs and uses a fixed size of 120x160 dp scaled by 0.9 times the
		// scaled rate. For example, with rate 1.0 and density 2, the size is 216x288 px. Every
		// child is measured to exactly this size.
		float scaled = Utils.getScaledRate( getContext() ) * 0.9f;
		// 単位は dp
		int width = ( int )( Utils.dp2pixel( context, 120 ) * scaled );
		int height = ( int )( Utils.dp2pixel( context, 160 ) * scaled );

		int count = getChildCount();
		wSpecification = MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY );
		hSpecifiction = MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY );
		for( int i = 0; i < count; i++ ) {
			getChildAt( i ).measure( wSpecification, hSpecifiction );
		}
		setMeasuredDimension( width, height );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int count = getChildCount();

		for( int i = 0; i < count; i++ ) {
			// All children are given the same bounds, so the three layers line up cell for cell.
			getChildAt( i ).layout( 0, 0, width, height );
		}

		// Requires this view or one of its ancestors to have id click; the click view's taps lead
		// to checkEmptyGrid.
		clickView = findClickView( this );
		clickView.setOnClickListener( this );
	}

	void setOnDragDropListener( OnFreeGridDropListener listener ) {
		this.listener = listener;
	}

	class TileView extends View {

		/**
		 * Indexed as [height-1][width-1]; for example, a block 2 wide and 1 tall uses color[0][1].
		 */
		final int[][] color = {
				{
						Color.rgb( 0xff, 0xff, 0xff ),
						Color.rgb( 0x00, 0x85, 0xcf ),
				},
				{
						Color.rgb( 0xee, 0x17, 0x00 ),
						Color.rgb( 0xfe, 0x9c, 0x0d ),
				},
		};

		WidgetsGridDataArray gridData = new WidgetsGridDataArray();
		boolean pressed;
		float pressedX;
		float pressedY;
		/**
		 * -1 means no block lies under the current press.
		 */
		int pressedBlockIndex = -1;

		int touchSlop;

		public TileView( Context context ) {
			super( context );
			setWillNotDraw( false );
			ViewConfiguration configuration = ViewConfiguration.get( context );
			touchSlop = configuration.getScaledTouchSlop();
		}

		void setGridData( WidgetsGridDataArray gridData ) {
			this.gridData = gridData;
			invalidate();
		}

		@Override
		protected void onDraw( Canvas canvas ) {
			int width = getMeasuredWidth() / 2;
			int height = getMeasuredHeight() / 4;

			// Integer division leaves leftover pixels. Blocks that start in column 1 or row 3
			// absorb them; for example, a width of 217 gives a pitch of 108 with 1 pixel left
			// over.
			int wReminder = getMeasuredWidth() - width * 2;
			int hReminder = getMeasuredHeight() - height * 4;

			int count = gridData.size();
			Paint paint = new Paint();
			paint.setStyle( Paint.Style.FILL );
			paint.setAntiAlias( true );
			for( int i = 0; i < count; i++ ) {
				WidgetsGridData data = gridData.get( i );

				int x = data.x * width;
				int y = data.y * height;

				int right = x + data.width * width + ( data.x == 1 ? wReminder : 0 );
				int bottom = y + data.height * height + ( data.y == 3 ? hReminder : 0 );

				paint.setColor( color[data.height - 1][data.width - 1] );
				canvas.drawRect( new Rect( x, y, right, bottom ), paint );
			}
		}

		int getPressedBlockIndex( int x, int y ) {
			int width = getMeasuredWidth() / 2;
			int height = getMeasuredHeight() / 4;

			// Converts pixels to cell coordinates clamped to 0 to 1 and 0 to 3. With a pitch of
			// 108, x=230 gives 2, which is clamped to 1. findIndex is expected to return -1 when
			// no block covers the cell.
			x = Math.max( Math.min( x / width, 1 ), 0 );
			y = Math.max( Math.min( y / height, 3 ), 0 );

			return gridData.findIndex( x, y );
		}

		void requestDisallowInterceptTouchEventForParent() {
			ViewParent parent = getParent();
			if( parent != null ) {
				// Stops ancestors from taking over the gesture, so the long-press timer can run to
				// completion.
				parent.requestDisallowInterceptTouchEvent( true );
			}
		}

		@Override
		public boolean onTouchEvent( MotionEvent event ) {
			switch( event.getAction() & MotionEvent.ACTION_MASK ) {
			case MotionEvent.ACTION_DOWN:
				pressedX = event.getX();
				pressedY = event.getY();
				( clickView ).setPressed( pressed = true );

				pressedBlockIndex = getPressedBlockIndex( ( int )pressedX, ( int )pressedY );
				if( pressedBlockIndex != -1 ) {
					// The long press is scheduled only when a block is under the finger, but the
					// click view still shows as pressed.
					handler.postDelayed( onLongClickListener, ViewConfiguration.getLongPressTimeout() );
				}
				requestDisallowInterceptTouchEventForParent();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				cancelLongClickListener();
				// Only an UP that arrives while pressed is still true counts as a tap. A move
				// beyond the slop and the long-press runnable both clear pressed, so neither of
				// them leads to validation.
				if( pressed && ( event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_UP ) {
					clickView.setPressed( false );
					checkEmptyGrid();
				}
				( clickView ).setPressed( pressed = false );
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = ( int )Math.abs( event.getX() - pressedX );
				int deltaY = ( int )Math.abs( event.getY() - pressedY );
				// A move past the touch slop on either axis cancels the long press, and the rest
				// of the gesture is not consumed.
				if( deltaX > touchSlop || deltaY > touchSlop ) {
					cancelLongClickListener();
					( clickView ).setPressed( pressed = false );
					return false;
				}
				break;
			}
			return true;
		}

		void cancelLongClickListener() {
			handler.removeCallbacks( onLongClickListener );
			// Float.MAX_VALUE is a marker that lets the runnable tell the press was cancelled,
			// even if it is already running.
			pressedX = pressedY = Float.MAX_VALUE;
			pressedBlockIndex = -1;
		}

		/**
		 * Created while the view is built, so the runnable is posted to that thread's Looper.
		 */
		Handler handler = new Handler();
		Runnable onLongClickListener = new Runnable() {

			@Override
			public void run() {
				( clickView ).setPressed( pressed = false );

				if( pressedX == Float.MAX_VALUE || pressedBlockIndex == -1 ) {
					return;
				}

				WidgetsGridData data = gridData.get( pressedBlockIndex );
				// Maps the block's size to a drag type; any size other than 2x2, 2x1 or 1x2 is
				// treated as 1x1.
				int gridType = OnFreeGridDropListener.GRID_1x1;
				if( data.width == 2 && data.height == 2 ) {
					gridType = OnFreeGridDropListener.GRID_2x2;
				} else if( data.width == 2 && data.height == 1 ) {
					gridType = OnFreeGridDropListener.GRID_2x1;
				} else if( data.width == 1 && data.height == 2 ) {
					gridType = OnFreeGridDropListener.GRID_1x2;
				}
				// The block is changed only when the drag really started. currentGrid is replaced
				// before updateDragView runs, because findFreeGrid checks currentGrid and must
				// already see the removed block's space as free.
				if( listener.startDrag( gridType ) ) {
					vibrator.vibrate( VIBRATE_TIME );
					gridData.remove( pressedBlockIndex );
					gridLayout.setLines( WidgetsGridLayout.createFrameLines( gridData ) );
					// A copy, so the tile's array and the committed grid do not share the object
					// while previews run.
					currentGrid = new WidgetsGridDataArray( gridData );
					dropData = updateDragView( pressedX, pressedY, data.width, data.height );
				}
				cancelLongClickListener();
			}
		};
	}

	@Override
	public boolean onDragEvent( DragEvent event ) {
		// Returns true for every action so that this view keeps receiving the rest of the drag.
		switch( event.getAction() ) {
		case DragEvent.ACTION_DROP:
			// The tile already shows the preview, so only the data needs to be committed here.
			onDrop( dropData );
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
		case DragEvent.ACTION_DRAG_LOCATION:
			// Each move recomputes the nearest slot, while EXITED restores the committed view and
			// clears the target.
			dropData = updateDragView( event );
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			tile.setGridData( currentGrid );
			gridLayout.setLines( WidgetsGridLayout.createFrameLines( currentGrid ) );
			dropData = null;
			break;
		case DragEvent.ACTION_DRAG_STARTED:
			dropData = null;
			break;
		}
		return true;
	}

	void onDrop( WidgetsGridData data ) {
		// A drop with no fitting slot does nothing.
		if( data != null ) {
			currentGrid.add( data );
		}
	}

	WidgetsGridData updateDragView( float x, float y, int width, int height ) {
		List<WidgetsGridData> data = findFreeGrid( currentGrid, width, height );
		int count = data.size();
		int minIndex = -1;
		double minLength = Double.MAX_VALUE;

		int widthPitch = tile.getMeasuredWidth() / 2;
		int heightPitch = tile.getMeasuredHeight() / 4;

		for( int i = 0; i < count; i++ ) {
			WidgetsGridData g = data.get( i );

			// センター座標計算
			float cx = ( g.x * widthPitch + ( g.x + g.width ) * widthPitch ) / 2;
			float cy = ( g.y * heightPitch + ( g.y + g.height ) * heightPitch ) / 2;

			float dx = Math.abs( cx - x );
			float dy = Math.abs( cy - y );
			double length = Math.sqrt( dx * dx + dy * dy );

			if( length < minLength ) {
				minIndex = i;
				minLength = length;
			}
		}

		if( minIndex != -1 ) {
			// The preview is built on a copy, so currentGrid stays unchanged until the drop.
			WidgetsGridDataArray tmpGrid = new WidgetsGridDataArray( currentGrid );
			WidgetsGridData dropData = data.get( minIndex );
			tmpGrid.add( dropData );
			tile.setGridData( tmpGrid );
			gridLayout.setLines( WidgetsGridLayout.createFrameLines( tmpGrid ) );

			return dropData;
		}
		return null;
	}

	WidgetsGridData updateDragView( DragEvent event ) {
		// Requires the local state to be a GridDropData, as FreeGridLayout.startDrag supplies.
		FreeGridLayout.GridDropData data = ( FreeGridLayout.GridDropData )event.getLocalState();
		return updateDragView( event.getX(), event.getY(), data.width, data.height );
	}

	void checkEmptyGrid() {
		if( currentGrid.checkEmptyGrid() ) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder( getContext() );
			// A null click listener means the OK button just closes the dialog.
			builder.setMessage( R.string.empty_block ).setPositiveButton( android.R.string.ok, null );
			builder.create().show();
		} else {
			saveGrid();
		}
	}

	void saveGrid() {
		// Normalizes currentGrid in place; after this the tile shares the same array object.
		currentGrid.normalizeGrid();
		tile.setGridData( currentGrid );
		gridLayout.setLines( WidgetsGridLayout.createFrameLines( currentGrid ) );
		// Throws if no listener was set.
		listener.onLayouted( currentGrid );
	}

	@Override
	public void onClick( View view ) {
		checkEmptyGrid();
	}
}
