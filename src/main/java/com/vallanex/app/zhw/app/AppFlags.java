/*
 * Static app-wide flags: a pending URL string and whether the update check has already run.
 */
package com.vallanex.app.zhw.app;

/**
 * App运行状态标记类
 */
public final class AppFlags {

    public static String pendingUrl = "";

    public static boolean updateChecked = false;//已经执行过更新检测

}
