/*
 * File helpers: one creates a directory on demand, the other copies a promote account from an
 * entry inside the installed APK into AppFlags.pendingUrl.
 */
package com.vallanex.app.zhw.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vallanex.app.zhw.app.AppFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ApkMetaReader {

    /**
     * Creates missing parent directories too, and returns the File whether or not it already
     * existed.
     */
    public static File ensureDirectory(File rootDirectory, String directoryName) {
        File file = new File(rootDirectory, directoryName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 从安装包的 META-INF/mch.properties 读取推广账号
     */

    public static void readPromoteAccount(Context context) {
        // An existing non-empty value means the APK is not read again.
        if(!TextUtils.isEmpty(AppFlags.pendingUrl)){
            return;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        StringBuilder sb = new StringBuilder();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry = null;
            // Scans the zip entries until the exact name matches; if none matches, nothing is set.
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (e.getName().equals("META-INF/mch.properties")) {
                    entry = e;
                    break;
                }
            }

            if (entry != null) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(zipFile.getInputStream(entry)));

                String line;
                // Lines are joined with no separator, so the content is parsed as one JSON object
                // string, e.g. the lines {"promote_account": and "x"} become one parseable object.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String json = sb.toString();
                if (!TextUtils.isEmpty(json)) {
                    JSONObject info = new JSONObject(json);
                    // optString gives an empty string when the key is absent.
                    AppFlags.pendingUrl = info.optString("promote_account");
                }
            }
        } catch (Exception e) {
            // I/O and JSON errors are only printed, leaving pendingUrl as it was.
            e.printStackTrace();
        } finally {
            // Closing the zip file also closes the entry stream opened from it.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
