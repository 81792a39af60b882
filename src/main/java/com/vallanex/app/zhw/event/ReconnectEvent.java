/*
 * Carries no data; the event's type alone is the signal.
 */
package com.vallanex.app.zhw.event;

/**
 * 重连事件
 */

public class ReconnectEvent {

    public ReconnectEvent() {
    }
}
