/*
 * Handles the SDK's files. initStorage creates a "jfpay" directory with text, pic and download
 * subfolders on mounted external storage and asks for it to be media-scanned. readFile and
 * writeFile move whole UTF-8 strings in and out of a path, such as the one from getImeiPath.
 * Errors are printed, not thrown: readFile then yields "" and writeFile yields false, and close
 * swallows its own errors.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.zalrivel.pay.sdk.app.common.contants.StorageConstants;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileUtil {
	/**
	 * Gives a text/imei path under StorageConstants.storageDir; the context argument is not used.
	 */
	public static String getImeiPath(Context context) {
		return StorageConstants.storageDir + File.separator + "text"
				+ File.separator + "imei";
	}

	public static String readFile(String filepath) {
		String res = "";
		File file = new File(filepath);
		if (file.exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				// available() is taken as the whole file size, and the buffer is filled by a
				// single read call.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close(fin);
			}
		}
		return res;
	}

	private static void createAppDirs(File appStorageDir) {

		createDir(appStorageDir.getPath(), "text");
		createDir(appStorageDir.getPath(), "pic");
		createDir(appStorageDir.getPath(), "download");
	}

	public static void scanMedia(File file, Context context) {
		MediaScannerConnection.scanFile(context.getApplicationContext(),
				new String[] { file.getAbsolutePath() },
				new String[] { "text/directory" }, new ScanListener());
	}

	public static void createDir(String parentPath, String dirName) {
		File file = new File(parentPath, dirName);
		// mkdirs also creates any missing parent directories; its result is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 初始化外存
	 */
	public static void initStorage(Context context) {

		if (isExternalStorageMounted()) {
			File external = Environment.getExternalStorageDirectory();
			File appStorageDir = new File(external, "jfpay");
			// 创建app目录
			if (!appStorageDir.exists()) {
				 appStorageDir.mkdirs();
			}
			scanMedia(appStorageDir, context);
			createAppDirs(appStorageDir);
		}
	}
	public static boolean writeFile(String filename , String content) {
		boolean res=false;
		File file=new File(filename);
		FileOutputStream fout = null;
		try {
			// createNewFile makes an empty file when none exists; FileOutputStream then replaces
			// any existing contents.
			if(file.exists()||file.createNewFile()){
				fout = new FileOutputStream(file);
				byte [] bytes = content.getBytes("UTF-8");
				fout.write(bytes);
				fout.close();
				res=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fout);
		}
		return res;
	}

	/** Closes a stream, if any; an error in closing is only printed. */
	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
