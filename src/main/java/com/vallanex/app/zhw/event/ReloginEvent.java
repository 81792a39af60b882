/*
 * Field-less event posted through EventBus by JsApi relogin and alipay.
 */
package com.vallanex.app.zhw.event;

/**
 * 重新登录
 */

public class ReloginEvent {
    public ReloginEvent() {
    }
}
