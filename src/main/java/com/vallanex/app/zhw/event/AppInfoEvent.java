/*
 * Event object wrapping one upload result as its public, mutable app-info payload.
 */
package com.vallanex.app.zhw.event;

import com.vallanex.app.zhw.bean.UploadResult;

/**
 * App信息事件
 */

public class AppInfoEvent {

    public UploadResult appInfo;

    public AppInfoEvent(UploadResult appInfo) {
        this.appInfo = appInfo;
    }
}
