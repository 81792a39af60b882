/*
 * Immutable event pairing one Rong IM message with an integer position; both fields are final once
 * it is constructed.
 */
package com.vallanex.app.zhw.event;

import io.rong.imlib.model.Message;

/**
 * RongIM返回的Message和位置
 */

public class MessagePositionEvent {

    public final Message message;
    public final int position;

    public MessagePositionEvent(io.rong.imlib.model.Message message, int position) {
        this.message = message;
        this.position = position;
    }
}
