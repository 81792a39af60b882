package com.zalrivel.pay.sdk.app.common.view.wheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

    final WheelScroller scroller;

    WheelScrollHandler(WheelScroller scroller){
        this.scroller = scroller ;
    }

    @Override
    public void handleMessage(Message msg) {
        scroller.flinger.computeScrollOffset();
        int currY = scroller.flinger.getCurrY();
        // The delta is the previous Y minus the current Y, so it is the step since the last
        // message. A zero step is not reported.
        int delta = scroller.lastY - currY;
        scroller.lastY = currY;
        if (delta != 0) {
            scroller.listener.onScrollChanged(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - scroller.flinger.getFinalY()) < 1) {
            currY = scroller.flinger.getFinalY();
            scroller.flinger.forceFinished(true);
        }
        // The same what value is reposted until the scroller finishes, so a fling (0) and any
        // other scroll each end with their own callback.
        if (!scroller.flinger.isFinished()) {
            scroller.handler.sendEmptyMessage(msg.what);
        }
        // message 0 is the one scheduled after a fling
        else if (msg.what == WheelScroller.MESSAGE_FLING) {
            scroller.finishFling();
        }else {
            scroller.finishScroll();
        }
    }
}
