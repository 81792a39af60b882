// Stand-in for the android base library's ToastUtil (not served as a jar): the same as com.base.lib.util.ToastUtil.
package com.base.android.util;

public class ToastUtil {

    public static void show(String text) {
        com.base.lib.util.ToastUtil.show(text);
    }
}
