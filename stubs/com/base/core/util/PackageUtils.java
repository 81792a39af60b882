// Stand-in for the core base library's PackageUtils (not served as a jar): whether a package is installed.
package com.base.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
