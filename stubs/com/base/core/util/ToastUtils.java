// Stand-in for the core base library's ToastUtils (not served as a jar): the same as com.base.lib.util.ToastUtil.
package com.base.core.util;

import com.base.lib.util.ToastUtil;

public class ToastUtils {

    public static void show(String text) {
        ToastUtil.show(text);
    }

    public static void show(int resId) {
        ToastUtil.show(resId);
    }
}
