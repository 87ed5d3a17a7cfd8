/*
 * Feeds the same touch stream to both ViewPager and a GestureDetector, which reports three flings
 * to an OnPagerFlingListener: rightward on the first page, and upward or downward on any page.
 * Flings count only while the pager is settled, because onPageScrolled clears canFling whenever a
 * page is offset. A fling detected in onInterceptTouchEvent makes the pager take the gesture from
 * its children. An IllegalArgumentException during touch handling is swallowed and reported as
 * unhandled.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingViewPager extends ViewPager{
	static final String TAG = FlingViewPager.class.getSimpleName();
	private GestureDetector gesDetect = null;
	OnPagerFlingListener flinglistener;
	boolean canFling = true;

	public FlingViewPager(Context context) {
		super(context);
		initializeGestureDetector();
	}

	public FlingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeGestureDetector();
	}

	void initializeGestureDetector(){
		gesDetect = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if(canFling){
					float absX = Math.abs(velocityX);
					float absY = Math.abs(velocityY);
					// Fires only on the first page, for a mainly horizontal rightward fling faster
					// than 200 px/s whose finger travelled less than 180px to the left. A listener must be
					// set before this can fire.
					if(getCurrentItem() == 0 && velocityX > 0 && absX > absY && absX > 200 && e1.getX() - e2.getX() < 180){
						flinglistener.onRightFlingAtFirstPage();
						return true;

					}else if(absX < absY && absY > 200){
						if(velocityY < 0 && (e2.getY() - e1.getY()) < 180){
							flinglistener.onUpFling();
							return true;

						}else if(velocityY > 0 && (e1.getY() - e2.getY()) < 180){
							flinglistener.onDownFling();
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return gesDetect.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// can't do much
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return gesDetect.onTouchEvent(ev) || super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// can't do much
		}
		return false;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		canFling = (offsetPixels == 0);
		super.onPageScrolled(position, offset, offsetPixels);
	}

	public void setOnFlingListener(OnPagerFlingListener listener){
		this.flinglistener = listener;
	}
}
