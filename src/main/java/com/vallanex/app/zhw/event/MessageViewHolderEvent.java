/*
 * Event object pairing one Rong IM message with a view holder from the message list adapter, both
 * held in public, mutable fields.
 */
package com.vallanex.app.zhw.event;

import com.vallanex.app.zhw.adapter.RCMessageListAdapter;

import io.rong.imlib.model.Message;

/**
 * RongIM返回的Message和ViewHolder
 */

public class MessageViewHolderEvent {

    public RCMessageListAdapter.BaseViewHolder viewHolder;
    public Message message;

    public MessageViewHolderEvent(RCMessageListAdapter.BaseViewHolder viewHolder, Message message) {
        this.viewHolder = viewHolder;
        this.message = message;
    }
}
