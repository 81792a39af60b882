// Stand-in for the android base library's AppUtil (not served as a jar): the same as com.base.lib.util.AppUtil.
package com.base.android.util;

import android.content.Context;

public class AppUtil {

    public static String getVersionName(Context context) {
        return com.base.lib.util.AppUtil.getVersionName(context);
    }
}
