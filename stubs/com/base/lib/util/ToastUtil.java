// Stand-in for the base library's ToastUtil (not served as a jar): keeps the app context and shows a Toast.
package com.base.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(context.getText(resId));
    }
}
