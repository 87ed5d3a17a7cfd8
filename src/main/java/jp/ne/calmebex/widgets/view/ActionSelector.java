/*
 * Lays out a horizontal row of action buttons from an ActionSelectorAdapter and reports which one
 * the finger was lifted on. setAdapter calls notifyDataSetChanged, which clears the row and
 * inflates one item view per action. All items share one shrinking text size and get a left,
 * centre or right background shape, with a thin border view inserted before every item but the
 * first. The views list mirrors only the item views, so touch positions and setCurrentForcus
 * indices map to adapter positions. onMeasure splits the width equally among the items after
 * subtracting the fixed border widths.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Utils;

public class ActionSelector extends LinearLayout {
	
	static final String TAG = ActionSelector.class.getSimpleName();
	
	/**
	 * Receives the adapter position of the item under the finger when it is lifted.
	 */
	public static interface OnActionSelectorListener{
		void onActionSelected(ActionSelector selector, int position);
	}
	
	/**
	 * Supplies the count, titles and item views. Any view returned by getView must contain a
	 * TextView with id title, because notifyDataSetChanged sets the text and styling on it.
	 */
	public static abstract class ActionSelectorAdapter{
		
		public abstract int getActionCount();
		public abstract CharSequence getActionTitle(int position);
		
		public CharSequence getActionMenuTitle(int position) {
			return getActionTitle(position);
		}
		
		public View getView(Context context, int position){
			View v = LayoutInflater.from(context).inflate(R.layout.action_selector_item, null);
			return v;
		}
	}
	
	/**
	 * Holds only the adapter item views, in adapter order, never the border views. indexOf on it
	 * therefore yields the adapter position even though the layout's children interleave borders.
	 */
	ArrayList<View> views = new ArrayList<View>();
	ActionSelectorAdapter adapter;
	OnActionSelectorListener listener;
	
	public ActionSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSelector(Context context) {
		super(context);
	}
	
	/**
	 * Rebuilds the children at once, so the adapter must not be null. The listener may be set
	 * before or after this, since the touch handler reads the field at touch time.
	 */
	public ActionSelector setAdapter(ActionSelectorAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
		return this;
	}
	public ActionSelector setOnActionSelectorListener(OnActionSelectorListener listener) {
		this.listener = listener;
		return this;
	}
	
	void notifyDataSetChanged() {
		removeAllViews();
		views.clear();
		
		int size = adapter.getActionCount();
		float textSize = Utils.dp2pixel(getContext(), 24);
		
	    // Text starts at 24dp in pixels and shrinks by a factor of 0.8 for each action past the
	    // second. For example, 2 actions keep the full size and 4 actions get 24 × 0.8 × 0.8,
	    // about 15.4dp, shared by every item.
	    if(size > 2){
	    	for(int i = 2;i < size;i++){
	    		textSize *= 0.8;
	    	}
	    }
	    
		for(int i = 0;i < size;i++){
			View v = adapter.getView(getContext(), i);

			TextView title = (TextView)v.findViewById(R.id.title);
			title.setText(adapter.getActionTitle(i));
			
			// A lone action is styled as a plain white title with the full rounded shape and gets
			// no touch listener, so it never reports a selection.
			if(size == 1){
				title.setTextColor(getResources().getColor(R.color.widgets_white));
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				v.setBackgroundResource(R.drawable.shape_dialog_title);
			}else{
				title.setTextColor(getResources().getColorStateList(R.color.widgets_dialog_title_button_colors));
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				
				// The first item has no border before it; the last and each middle item get a 3dp
				// border view added just before them. n items therefore yield n − 1 borders, the
				// count onMeasure subtracts.
				if(i == 0){
					v.setBackgroundResource(R.drawable.shape_dialog_title_left);
				}else if(i == adapter.getActionCount() - 1){
					v.setBackgroundResource(R.drawable.shape_dialog_title_right);
					
					View border = new View(getContext());
					LinearLayout.LayoutParams params = 
							new LinearLayout.LayoutParams(Utils.dp2pixel(getContext(),3),LayoutParams.MATCH_PARENT);
					addView(border, params);
					
				}else{
					v.setBackgroundResource(R.drawable.shape_dialog_title_center);
					
					View border = new View(getContext());
					LinearLayout.LayoutParams params = 
							new LinearLayout.LayoutParams(Utils.dp2pixel(getContext(),3),LayoutParams.MATCH_PARENT);
					addView(border, params);
					
				}
				
		        v.setClickable(true);
		        v.setOnTouchListener(new OnTouchListener() {
		    		@Override
		    		public boolean onTouch(View v, MotionEvent event) {
		    			// Fires only on ACTION_UP and consumes every touch event. The position
		    			// comes from views, which holds item views only, so borders do not shift
		    			// it.
		    			if(listener != null && event.getAction() == MotionEvent.ACTION_UP)listener.onActionSelected(ActionSelector.this, views.indexOf(v));
		    			return true;
		    		}
		    	});
			}
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
					LayoutParams.MATCH_PARENT, 1.0f);
			addView(v, params);
			views.add(v);
		}
	}
	
	public void setAction(int index){
		setCurrentForcus(index);
	}
	
	/**
	 * Marks one item as pressed after clearing the pressed state of all items. An index past the
	 * last item returns before anything changes. setAction simply forwards here.
	 */
	public void setCurrentForcus(int index){
		if(views == null || index > views.size() - 1){
			return;
		}
		
		for(View v : views){
			v.setPressed(false);
		}
		
		View v = views.get(index);
		v.setPressed(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int count = getChildCount();
		
		// With at least one item the width is split evenly. For example, 300px, 3 items and 3dp
		// borders of 6px give 300 − 2 × 6 = 288, so each TextView child gets exactly 96px. Every
		// other child gets exactly the border width, and all children get the full height.
		if(views != null && views.size() >= 1){
			int separateCount = views.size() - 1;
			int separateWidth = Utils.dp2pixel(getContext(),3); 
			float boundsWidth;
			
			if(separateCount > 0){
				boundsWidth = desiredWidth - (separateWidth * separateCount); 
			}else{
				boundsWidth = desiredWidth;
			}
			
			float viewWidth = boundsWidth / views.size();
			
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				int childWidthMeasureSpec;
				int childheightMeasureSpec;
				LayoutParams layoutParams;

				childheightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
				if(child instanceof TextView){
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) viewWidth, MeasureSpec.EXACTLY);
				}else{
					layoutParams = (LayoutParams) child.getLayoutParams();
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(separateWidth, MeasureSpec.EXACTLY);
				}
				child.measure(childWidthMeasureSpec, childheightMeasureSpec);
			}
			
			// The row takes exactly the sizes carried by the parent specs, whatever their mode;
			// with no items LinearLayout measures instead.
			setMeasuredDimension(desiredWidth, desiredHeight);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
