// Stand-in for an obfuscated log helper of a base library (not served as a jar): debug log, and info log with a tag.
package com.b.a.a;

import android.util.Log;

import com.base.lib.util.LogUtil;

public class e_2 {

    public static void a(String msg) {
        LogUtil.d(msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
