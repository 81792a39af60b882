// Stand-in for JPush's JPushInterface (push service, not served as a jar): push is not rebuilt, so nothing is done.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Does nothing here, unlike JPush, which starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
