/*
 * Field-less event that JsApi.gotoGameTab posts through EventBus.
 */
package com.vallanex.app.zhw.event;

/**
 * 游戏Tab
 */

public class GameTabEvent {

    public GameTabEvent() {
    }
}
