// Stand-in for an obfuscated toast helper of a base library (not served as a jar): the same as com.base.lib.util.ToastUtil.
package com.b.a.a;

import com.base.lib.util.ToastUtil;

public class i {

    public static void a(String text) {
        ToastUtil.show(text);
    }

    public static void a(int resId) {
        ToastUtil.show(resId);
    }
}
