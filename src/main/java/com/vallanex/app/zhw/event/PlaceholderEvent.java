package com.vallanex.app.zhw.event;

/**
 * 占位事件
 */

public class PlaceholderEvent {

    public PlaceholderEvent() {
    }
}
