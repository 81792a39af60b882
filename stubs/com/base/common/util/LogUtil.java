// Stand-in for the common base library's LogUtil (not served as a jar): debug log through com.base.lib.util.LogUtil.
package com.base.common.util;

public class LogUtil {

    public static void log(String msg) {
        com.base.lib.util.LogUtil.d(msg);
    }
}
