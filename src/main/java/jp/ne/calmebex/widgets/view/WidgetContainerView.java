/*
 * Holds one widget on a layout screen and records its screen, layout slot and cell span. It also
 * gives edit-time effects: a shake animation that can vibrate as it starts, and a clickable
 * translucent overlay added as a top child to block touches to the widget beneath. addOverlayView
 * skips a view that is already a child, so an overlay is added at most once.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.model.WidgetsLayoutCellModel;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;

public class WidgetContainerView extends FrameLayout{
	static final String TAG = WidgetContainerView.class.getSimpleName();
	public int screen;
	public int layoutIndex;
	public WidgetsLayoutModel widgetLayoutModel;
	public WidgetsLayoutCellModel cell = new WidgetsLayoutCellModel();
	public WidgetFrame widgetFrame;
	private View transparentView = null;
	private static final long VIBRATE_TIME = 100;
	private static final int TRANSPARENT_BACKGROUND_COLOR_ARGB = Color.argb(100, 0, 0, 0);
	

	public WidgetContainerView(Context context) {
		super(context);
	}
	
	public WidgetContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WidgetsLayout);

		// Cell span comes from the styleable attributes at indices 3 and 4. A missing attribute
		// leaves a 1 x 1 cell.
		int width = attributes.getInt(3, 1);
		int height = attributes.getInt(4, 1);
		cell.cellWidth = width;
		cell.cellHeight = height;
		attributes.recycle();
	}
	
	public void setCellSize(int cellWidth, int cellHeight) {
		cell.cellWidth = cellWidth;
		cell.cellHeight = cellHeight;
	}

	public void setWidgetContainerInfo(int screen, int layoutIndex, WidgetsLayoutCellModel cell) {
		this.screen = screen;
		this.layoutIndex = layoutIndex;
		// Keeps the caller's cell object rather than copying it, so later setCellSize calls write
		// into that same model.
		this.cell = cell;
	}

	public void shake(final boolean vibration){
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.widget_setting_shake);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Vibrates once, as the shake begins.
				if(vibration){
	                final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
	                vibrator.vibrate(VIBRATE_TIME);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		startAnimation(animation);
	}

	public void setTransparentView() {
		if(transparentView == null){
			transparentView = new View(getContext());
			transparentView.setBackgroundColor(TRANSPARENT_BACKGROUND_COLOR_ARGB);
			// Being clickable, the overlay takes touches so they do not reach the widget content
			// under it.
			transparentView.setClickable(true);
			addOverlayView(transparentView);
		}
	}
	
	public void removeTransparentView(){
		removeOverlayView(transparentView);
		// Cleared after removal so the next setTransparentView builds a new overlay.
		transparentView = null;
	}
	
	public void addOverlayView(View view) {
		int count = getChildCount();
		for(int i=0;i<count;i++){
			if(view == getChildAt(i)){
				return;
			}
		}
		addView(view);
	}
	
	public void removeOverlayView(View view){
		if(view != null){
			removeView(view);
		}
	}
}
