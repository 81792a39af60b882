// Stand-in for the app base library's DensityUtils (not served as a jar): dp to pixels by the display density.
package com.base.app.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
