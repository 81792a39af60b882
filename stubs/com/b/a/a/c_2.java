// Stand-in for an obfuscated list helper of a base library (not served as a jar): the same as com.base.android.util.ListUtil.release.
package com.b.a.a;

import com.base.android.util.ListUtil;

import java.util.List;

public class c_2 {

    public static void a(List... lists) {
        ListUtil.release(lists);
    }
}
