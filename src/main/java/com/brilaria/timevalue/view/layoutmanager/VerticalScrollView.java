/*
 * Makes a ScrollView that declines to intercept a drag that has moved further sideways than
 * vertically, so a horizontally swiping child keeps the gesture. All other events use ScrollView's
 * own interception.
 */
package com.brilaria.timevalue.view.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截以竖直方向为主的拖动，横向滑动留给内部的 ViewPager 和图表
 */
public class VerticalScrollView extends ScrollView {

    private float downX;
    private float downY;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the DOWN point, not per move. A drag of 30 px across
                // and 10 down returns false, so the child keeps the touch.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
