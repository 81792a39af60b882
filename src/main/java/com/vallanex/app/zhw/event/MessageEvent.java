/*
 * Event object holding one Rong IM message in a public, mutable field.
 */
package com.vallanex.app.zhw.event;

import io.rong.imlib.model.Message;

/**
 * RongIM返回的Message
 */

public class MessageEvent {

    public Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }
}
