/*
 * DrawerLayout that lets only the first finger drive it. Events from a second or later finger
 * still reach DrawerLayout, but are reported as handled.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SingleTapDrawerLayout extends DrawerLayout {
    static final String TAG = SingleTapDrawerLayout.class.getSimpleName();

    public SingleTapDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // 2本目以降の指のイベントは消費する
            if (ev.getActionIndex() >= 1) {
                super.onInterceptTouchEvent(ev);
                return true;
            }
        } catch (Exception e) {
            // nop
        }
        // An exception from the block above is ignored, and the event goes to DrawerLayout again
        // in the normal way.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // 2本目以降の指のイベントは消費する
            if (ev.getActionIndex() >= 1) {
                super.onTouchEvent(ev);
                return true;
            }
        } catch (Exception e) {
            // nop
        }
        return super.onTouchEvent(ev);

    }
}
