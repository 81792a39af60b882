package com.zalrivel.pay.sdk.app.util;

import android.content.Context;

public class PackageUtils {
	/**
	 * Same check as AppLauncher's: the package manager knows the package.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// Any change to the check belongs in AppLauncher, which this only forwards to.
		return AppLauncher.isAppInstalled(context, packageName);
	}
}
