/*
 * Copies the resource APK bundled in assets into the app's private files directory, and reports
 * that copy's path, which PluginContext and PluginLoader hand to an AssetManager and a
 * DexClassLoader.
 */
package com.zalrivel.pay.sdk.app.util.apk;

import android.content.Context;

import com.zalrivel.pay.sdk.app.common.contants.AppConfiguration;
import com.zalrivel.pay.sdk.app.util.FileUtil;
import com.zalrivel.pay.sdk.app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkFileUtil {
	/**
	 * 将资源APK从assets复制到应用文件目录
	 *
	 * @param context    上下文
	 */
	public static void copyResApk(Context context) {
		File apkFile = new File(context.getFilesDir(), AppConfiguration.RES_APK_NAME);
		Logger.logErrorVerbose("lhjtianji", "LoadApkUtil---------73-->");
		// Any earlier copy is deleted first, so each call writes a fresh file from the current
		// asset.
		if (apkFile.exists()) {
			Logger.logErrorVerbose("lhjtianji", "LoadApkUtil----资源存在删除-----215-->");
			apkFile.delete();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(AppConfiguration.RES_APK_NAME);
			out = new FileOutputStream(apkFile);
			int read = -1;
			// Copies in 10 KB chunks, and writes only the bytes read in each pass, so the last
			// partial chunk is not padded.
			byte[] buffer = new byte[1024 * 10];
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(in);
			FileUtil.close(out);
		}
		Logger.logErrorVerbose("lhjtianji","copyResToSD:>>>" + System.currentTimeMillis());
	}

	public static String getApkPath(Context context){
		return context.getFilesDir() + File.separator + AppConfiguration.RES_APK_NAME;
	}
}
