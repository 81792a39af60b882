/*
 * Field-less event that JsApi.wxbindFinish posts through EventBus after closing an
 * H5HybirdActivity host.
 */
package com.vallanex.app.zhw.event;

/**
 * 绑定微信
 */

public class WxBindEvent {
    public WxBindEvent() {
    }
}
