/*
 * Applies WheelScroller callbacks to the wheel's shared state: it sets isScrolling, shifts and
 * clamps scrollOffset, reports start and end, and starts a settling scroll after a fling.
 */
package com.zalrivel.pay.sdk.app.common.view.wheel;

class WheelViewScrollListener implements WheelScroller.WheelScrollerListener {

    final WheelView wheelView ;

    WheelViewScrollListener(WheelView wheelView){
        this.wheelView = wheelView ;
    }
    @Override
    public void onScrollStart() {
        wheelView.isScrolling = true;
        wheelView.notifyScrollStart();
    }

    @Override
    public void onScrollChanged(int delta) {
        wheelView.applyScrollOffset(delta);
        int height = wheelView.getHeight();
        // The offset is clamped to one view height in either direction, and scrolling stops there.
        // For example, with a height of 300, an offset of 340 becomes 300 and -350 becomes -300.
        if (wheelView.scrollOffset > height) {
            wheelView.scrollOffset = height;
            wheelView.scroller.stopScrolling();
        } else if (wheelView.scrollOffset < -height) {
            wheelView.scrollOffset = -height;
            wheelView.scroller.stopScrolling();
        }
    }

    @Override
    public void onScrollEnd() {
        // The end is reported only if a start was reported, so a second end call stays silent.
        if (wheelView.isScrolling) {
            wheelView.notifyScrollEnd();
            wheelView.isScrolling = false;
        }
        wheelView.scrollOffset = 0;
        wheelView.invalidate();
    }

    @Override
    public void onFlingRequested() {
        // An offset of 1 pixel or less is left for onScrollEnd to zero, so no settling scroll is
        // started for it.
        if (Math.abs(wheelView.scrollOffset) > 1) {
            wheelView.scroller.startScroll(wheelView.scrollOffset, 0);
        }
    }
}
