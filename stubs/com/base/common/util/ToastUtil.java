// Stand-in for the common base library's ToastUtil (not served as a jar): the same as com.base.lib.util.ToastUtil.
package com.base.common.util;

public class ToastUtil {

    public static void show(String text) {
        com.base.lib.util.ToastUtil.show(text);
    }
}
