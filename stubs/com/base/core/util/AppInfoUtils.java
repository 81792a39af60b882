// Stand-in for the core base library's AppInfoUtils (not served as a jar): the same as com.base.lib.util.AppUtil.
package com.base.core.util;

import android.content.Context;

import com.base.lib.util.AppUtil;

public class AppInfoUtils {

    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }
}
