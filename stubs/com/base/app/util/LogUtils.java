// Stand-in for the app base library's LogUtils (not served as a jar): logs through com.base.lib.util.LogUtil.
package com.base.app.util;

import com.base.lib.util.LogUtil;

public class LogUtils {

    public static void debug(String msg) {
        LogUtil.d(msg);
    }

    public static void log(String msg) {
        LogUtil.d(msg);
    }

    public static void log(String msg, Throwable t) {
        LogUtil.e(msg, t);
    }
}
