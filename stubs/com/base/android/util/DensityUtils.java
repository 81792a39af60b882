// Stand-in for the android base library's DensityUtils (not served as a jar): the same as com.base.app.util.DensityUtils.
package com.base.android.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return com.base.app.util.DensityUtils.dp2px(context, dp);
    }
}
