// Stand-in for the android base library's Logger (not served as a jar): logs through com.base.lib.util.LogUtil.
package com.base.android.util;

import com.base.lib.util.LogUtil;

public class Logger {

    public static void debug(String msg) {
        LogUtil.d(msg);
    }

    public static void error(String msg, Throwable t) {
        LogUtil.e(msg, t);
    }
}
