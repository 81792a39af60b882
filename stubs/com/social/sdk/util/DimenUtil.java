// Stand-in for the social SDK's DimenUtil (not served as a jar): the same as com.base.app.util.DensityUtils.
package com.social.sdk.util;

import android.content.Context;

import com.base.app.util.DensityUtils;

public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
