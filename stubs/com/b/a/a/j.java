// Stand-in for an obfuscated dp-to-pixel helper of a base library (not served as a jar): the same as com.base.app.util.DensityUtils.
package com.b.a.a;

import android.content.Context;

import com.base.app.util.DensityUtils;

public class j {

    public static int a(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
