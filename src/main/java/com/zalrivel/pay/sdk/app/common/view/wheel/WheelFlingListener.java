/*
 * Starts a fling on the shared WheelScroller from a gesture's vertical velocity. Scroll gestures
 * are consumed here without moving anything.
 */
package com.zalrivel.pay.sdk.app.common.view.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势滑动监听回调
 */
class WheelFlingListener extends GestureDetector.SimpleOnGestureListener  {
    final WheelScroller scroller ;
    WheelFlingListener(WheelScroller scroller){
        this.scroller = scroller ;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.lastY = 0;
        // The fling starts from a lastY of 0 because each step is measured as lastY minus the
        // current Y. The negated velocity makes a downward swipe produce negative Y. The Y bounds
        // span the whole int range, so only friction ends the fling.
        scroller.flinger.fling(0, scroller.lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        scroller.scheduleScroll(WheelScroller.MESSAGE_FLING);
        return true;
    }
}
