package com.zalrivel.pay.sdk.app.common.view.wheel;

import android.content.Context;
import android.view.View;

/**
 * 滚轮视图
 * <p>The view the wheel's listener classes drive. Nothing in the SDK makes one, so it holds only
 * what those classes use: its scroll offset and state, its scroller and the hooks they call.
 */
public class WheelView extends View {

    int scrollOffset;
    boolean isScrolling;
    final WheelScroller scroller;

    WheelView(Context context) {
        super(context);
        // The listener is given this view, so the scroller drives this view's offset and state.
        scroller = new WheelScroller(context, new WheelViewScrollListener(this));
    }

    /** Nothing listens to the wheel's scrolling. */
    void notifyScrollStart() {
    }

    /**
     * Empty for the same reason as notifyScrollStart.
     */
    void notifyScrollEnd() {
    }

    /** Moves the rows by delta pixels. */
    void applyScrollOffset(int delta) {
        scrollOffset += delta;
        // Redraws so the rows appear at the new offset.
        invalidate();
    }

    /** The data changed; invalidated data drops the scroll offset too. */
    void rebuild(boolean invalidated) {
        if (invalidated) {
            scrollOffset = 0;
        }
        invalidate();
    }
}
