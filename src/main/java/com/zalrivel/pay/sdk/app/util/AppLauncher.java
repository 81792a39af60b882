/*
 * Starts another installed app through the launch intent the package manager gives for its
 * package, but only after isAppInstalled has found that package on the device.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppLauncher {
	public static void launchApp(Context context , String packageName){
		if(isAppInstalled(context , packageName)){
			Intent intent;
			PackageManager packageManager = context.getPackageManager();
			intent = new Intent().addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK);
			intent =packageManager.getLaunchIntentForPackage(packageName);

			// A package with no launcher activity gives a null intent, so nothing is started.
			if (intent != null)
				context.startActivity(intent);
		}
	}
	public static boolean isAppInstalled(Context context , String packageName){
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		return info != null;
	}

}
