// Stand-in for the base library's LogUtil (not served as a jar): logs through android.util.Log; debug lines only
// while debug is on.
package com.base.lib.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "LogUtil";
    public static boolean debug = true;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
