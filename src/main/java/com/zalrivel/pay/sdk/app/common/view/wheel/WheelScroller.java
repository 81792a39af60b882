package com.zalrivel.pay.sdk.app.common.view.wheel;

import android.content.Context;
import android.os.Handler;
import android.widget.Scroller;

/**
 * 滚轮滚动控制
 * <p>Turns scrolls and flings into scroll steps for the listener. Message 0 drives a fling,
 * message 1 any other scroll (WheelScrollHandler); a finished fling asks the listener to settle
 * (onFlingRequested), a finished scroll ends it (onScrollEnd).
 */
public class WheelScroller {

    public interface WheelScrollerListener {
        void onScrollStart();

        void onScrollChanged(int delta);

        void onScrollEnd();

        void onFlingRequested();
    }

    private static final int SCROLL_DURATION = 400;
    static final int MESSAGE_FLING = 0;
    private static final int MESSAGE_SCROLL = 1;

    final WheelScrollerListener listener;
    final Scroller flinger;
    final Handler handler;
    int lastY;
    private boolean scrolling;

    public WheelScroller(Context context, WheelScrollerListener listener) {
        this.listener = listener;
        flinger = new Scroller(context);
        handler = new WheelScrollHandler(this);
    }

    /**
     * Scrolls by distance pixels (the listener's offset moves by -distance) in time ms (0: default).
     */
    public void startScroll(int distance, int time) {
        // Any running fling or scroll is stopped first, and lastY restarts at 0 to match the new
        // scroll's start.
        flinger.forceFinished(true);
        lastY = 0;
        // A time of 0 means the 400 ms default.
        flinger.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLL_DURATION);
        scheduleScroll(MESSAGE_SCROLL);
        startScrolling();
    }

    public void stopScrolling() {
        flinger.forceFinished(true);
    }

    void scheduleScroll(int what) {
        // Pending messages are dropped, so only one scroll loop runs.
        clearMessages();
        // A fling can begin without startScroll, so it starts the run here.
        if (what == MESSAGE_FLING) {
            startScrolling();
        }
        handler.sendEmptyMessage(what);
    }

    private void clearMessages() {
        handler.removeMessages(MESSAGE_FLING);
        handler.removeMessages(MESSAGE_SCROLL);
    }

    private void startScrolling() {
        // onScrollStart fires once per run, and finishScroll clears the flag.
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    void finishFling() {
        listener.onFlingRequested();
        // If the listener started no new scroll, a scroll message follows.
        if (flinger.isFinished()) {
            scheduleScroll(MESSAGE_SCROLL);
        }
    }

    void finishScroll() {
        if (scrolling) {
            listener.onScrollEnd();
            scrolling = false;
        }
    }
}
