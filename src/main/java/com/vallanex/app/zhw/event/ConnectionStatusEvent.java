/*
 * Event object carrying one Rong IM connection status in a public, mutable field.
 */
package com.vallanex.app.zhw.event;

import io.rong.imlib.RongIMClient;

/**
 * 连接状态事件
 */

public class ConnectionStatusEvent {

    public RongIMClient.ConnectionStatusListener.ConnectionStatus status;

    public ConnectionStatusEvent(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
    }
}
