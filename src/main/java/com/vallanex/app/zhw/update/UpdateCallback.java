/*
 * Receives an update check's outcome: no newer version, or the newer version found.
 */
package com.vallanex.app.zhw.update;

import com.vallanex.app.zhw.bean.AppVersion;

public interface UpdateCallback {

    /**
     * 不需要更新
     */
    void onNoUpdate();

    /**
     * 有更新可用
     *
     * @param newVersion newVersion
     */
    void onUpdateAvailable(AppVersion newVersion);
}
