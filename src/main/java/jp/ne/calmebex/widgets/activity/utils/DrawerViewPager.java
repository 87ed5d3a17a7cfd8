/*
 * Keeps a DrawerViewPagerAdapter told of the pager's size. When the adapter is set, it passes the
 * current measured size and the application context; on each resize it passes the new size. Other
 * adapters pass through unchanged.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

public class DrawerViewPager extends FlingViewPager {
	
	static final String TAG = DrawerViewPager.class.getSimpleName();
	
	/** コンストラクタ */
	public DrawerViewPager(Context context) {
		super(context);
	}
	
	/** コンストラクタ */
	public DrawerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		PagerAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof DrawerViewPagerAdapter) {
			DrawerViewPagerAdapter applicationPageAdapter = (DrawerViewPagerAdapter)adapter;
			applicationPageAdapter.setMeasuredDimension(w, h);
		}
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (adapter != null && adapter instanceof DrawerViewPagerAdapter) {
			DrawerViewPagerAdapter applicationPageAdapter = (DrawerViewPagerAdapter)adapter;
			// Before the first layout this size may be zero; onSizeChanged sends the real size
			// later.
			applicationPageAdapter.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
			applicationPageAdapter.setAds(getContext().getApplicationContext());
		}
		super.setAdapter(adapter);
	}
	
}
