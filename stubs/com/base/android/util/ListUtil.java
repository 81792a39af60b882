// Stand-in for the android base library's ListUtil (not served as a jar): releases lists by clearing them.
package com.base.android.util;

import java.util.List;

public class ListUtil {

    public static void release(List... lists) {
        if (lists == null) {
            return;
        }
        for (List list : lists) {
            if (list != null) {
                list.clear();
            }
        }
    }
}
