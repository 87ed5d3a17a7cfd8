/*
 * Lets the user build a widget layout on a 2-column by 4-row grid and then fills that layout with
 * sample widgets. The four block views can be long-pressed to start a system drag, which carries a
 * GridDropData with the block's size in cells; the FreeGridView child receives that drag. When the
 * grid view reports a finished layout through onLayouted, a WidgetLayoutData is built that gives
 * every grid block a sample widget guid and theme id chosen at random. That layout is then passed
 * to the layout click listener. setScreenNo and setOnLayoutClickListener must be called before a
 * layout is reported, because onLayouted reads screen and calls listener.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.utils.Utils;

public class FreeGridLayout extends FrameLayout implements View.OnLongClickListener, OnFreeGridDropListener {

	final static String TAG = FreeGridLayout.class.getSimpleName();

	FreeGridView grid;
	/**
	 * Block views in a fixed order (2x2, 2x1, 1x2, 1x1). startDrag uses the index both here and in
	 * its size tables. FreeGridView passes its GRID_ constants straight to startDrag, so those
	 * constants must equal 0 to 3 in this same order.
	 */
	View[] block = new View[4];
	WidgetsLayoutSelectorAdapter.OnLayoutClickListener listener;
	int screen;

	/**
	 * Sent as the drag's local state. FreeGridView.updateDragView casts getLocalState to this
	 * type, so every drag that reaches the grid must carry one.
	 */
	public static class GridDropData {
		public int width;
		public int height;
		public GridDropData( int width, int height ) {
			this.width = width;
			this.height = height;
		}
	}

	public FreeGridLayout( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	/**
	 * A widget guid with the theme ids it may be shown with. addTheme returns this so that calls
	 * can be chained.
	 */
	static class SampleTheme {
		String guid;
		ArrayList<Integer> themes = new ArrayList<Integer>();
		SampleTheme( String guid ) {
			this.guid = guid;
		}
		public SampleTheme addTheme( int id ) {
			themes.add( id );
			return this;
		}
	}

	/**
	 * Three sets with the same eight guids but different theme ids; onLayouted picks one set at
	 * random for each layout.
	 */
	static ArrayList<SampleTheme[]> sampleTheme = new ArrayList<SampleTheme[]>();
	static {
		SampleTheme[] sample;
		sample = new SampleTheme[] {
			new SampleTheme( "clock" ).addTheme( 1 ).addTheme( 2 ),
			new SampleTheme( "battery" ).addTheme( 1 ).addTheme( 2 ),
			new SampleTheme( "calendar" ).addTheme( 1 ).addTheme( 2 ),
			new SampleTheme( "switch" ).addTheme( 1 ).addTheme( 2 ),
			new SampleTheme( "resource" ).addTheme( 1 ).addTheme( 2 ),
			new SampleTheme( "musicplayer" ).addTheme( 1 ).addTheme( 2 ),
			new SampleTheme( "launcher" ).addTheme( 4 ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "appwidget" ).addTheme( 1 ).addTheme( 2 ).addTheme( 3 ),
		};
		sampleTheme.add( sample );
		sample = new SampleTheme[] {
			new SampleTheme( "clock" ).addTheme( 3 ).addTheme( 4 ),
			new SampleTheme( "battery" ).addTheme( 3 ).addTheme( 4 ),
			new SampleTheme( "calendar" ).addTheme( 3 ).addTheme( 4 ),
			new SampleTheme( "switch" ).addTheme( 3 ).addTheme( 4 ),
			new SampleTheme( "resource" ).addTheme( 3 ).addTheme( 4 ),
			new SampleTheme( "musicplayer" ).addTheme( 3 ).addTheme( 4 ),
			new SampleTheme( "launcher" ).addTheme( 7 ).addTheme( 8 ),
			new SampleTheme( "appwidget" ).addTheme( 1 ).addTheme( 2 ).addTheme( 3 ),
		};
		sampleTheme.add( sample );
		sample = new SampleTheme[] {
			new SampleTheme( "clock" ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "battery" ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "calendar" ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "switch" ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "resource" ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "musicplayer" ).addTheme( 5 ).addTheme( 6 ),
			new SampleTheme( "launcher" ).addTheme( 9 ).addTheme( 10 ),
			new SampleTheme( "appwidget" ).addTheme( 1 ).addTheme( 2 ).addTheme( 3 ),
		};
		sampleTheme.add( sample );
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		grid = ( FreeGridView ) findViewById( R.id.grid );
		block[0] = findViewById( R.id.grid_2x2 );
		block[1] = findViewById( R.id.grid_2x1 );
		block[2] = findViewById( R.id.grid_1x2 );
		block[3] = findViewById( R.id.grid_1x1 );

		Utils.getScaledRate( getContext() );

		for( int i = 0; i < block.length; i++ ) {
			// Every block shares this listener, and onLongClick finds which block was pressed by
			// comparing view identity.
			block[i].setOnLongClickListener( this );
		}
		grid.setOnDragDropListener( this );
	}

	void setOnLayoutClickListener( WidgetsLayoutSelectorAdapter.OnLayoutClickListener listener ) {
		this.listener = listener;
	}

	@Override
	public boolean onLongClick( View view ) {
		for( int i = 0; i < block.length; i++ ) {
			if( view == block[i] ) {
				startDrag( i );
				return true;
			}
		}
		// A view that is not one of the blocks is not consumed, so default long-click handling
		// still runs.
		return false;
	}

	public static GridDropData createDragData( int width, int height ) {
		return new GridDropData( width, height );
	}

	void setScreenNo( int screen ) {
		this.screen = screen;
	}

	@Override
	public boolean startDrag( int index ) {
		View view = block[index];

		// Parallel size tables indexed like block; for example, index 1 gives a block 2 cells wide
		// and 1 cell tall.
		int[] width = { 2, 2, 1, 1 }, height = { 2, 1, 2, 1 };
		// View.startDrag requires ClipData, but the payload that matters is the GridDropData local
		// state. Flags 0 means no global drag, so the drag stays inside this app's windows.
		return startDrag( ClipData.newPlainText( "", "" ), new View.DragShadowBuilder( view ),
				new GridDropData( width[index], height[index] ), 0 );
	}

	@Override
	public void onLayouted( WidgetsGridDataArray gridData ) {
		WidgetsLayoutSelectorAdapter.WidgetLayoutData layout = new WidgetsLayoutSelectorAdapter.WidgetLayoutData( getContext(), gridData, "FreeGrid", screen );
		int count = gridData.size();
		// The int cast floors Math.random()*3 to 0, 1 or 2, choosing one of the three sample sets.
		SampleTheme[] sample = sampleTheme.get( ( int )( Math.random() * 3 ) );
		// Marks which entries of the chosen set have already been given to a block.
		boolean used[] = new boolean[sample.length];

		for( int i = 0; i < count; i++ ) {
			int index = ( int )( Math.random() * sample.length );

			// the first blocks each get a distinct sample widget
			if( i < sample.length ) {
				// Redraws until it finds an unused entry. This always ends, because while i <
				// sample.length fewer than sample.length entries are marked. With 8 entries,
				// blocks 0 to 7 get distinct guids and any later block may repeat one.
				while( used[index] ) {
					index = ( int )( Math.random() * sample.length );
				}
				used[index] = true;
			}

			SampleTheme theme = sample[index];
			// The theme id is drawn uniformly from the entry's list; for example, launcher in the
			// first set gives 4, 5 or 6.
			layout.addWidget( theme.guid, "jp.ne.calmebex.widgets",
					"jp.ne.calmebex.widgets", null, theme.themes.get( ( int )( Math.random() * theme.themes.size() ) ) );
		}

		// Throws if no listener was set.
		listener.onLayoutClick( layout );
	}
}
