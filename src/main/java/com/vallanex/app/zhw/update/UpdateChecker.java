/*
 * Compares the server's latest version with the installed one and downloads a newer build through
 * the shared DownloadManager. checkUpdate reports the outcome to an UpdateCallback.
 * showUpdateDialog can then take the AppVersion it reported and decide, by the force flag and the
 * network type, whether to ask, confirm or start the download.
 */
package com.vallanex.app.zhw.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.base.core.util.AppInfoUtils;
import com.base.core.util.NetworkUtils;
import com.base.core.util.ToastUtils;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.AppVersionResponse;
import com.vallanex.app.zhw.bean.AppVersion;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.utils.AppSettings;

public class UpdateChecker {

    /**
     * A forceUpdate of 0 offers an optional dialog. Any other value is treated as forced and
     * downloads with no prompt, but only on WiFi; on a mobile network or with no network nothing
     * happens.
     */
    public static void showUpdateDialog(final AppVersion appVersion, final Activity activity) {
        if (appVersion.forceUpdate == 0) {
            //可选
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.has_new_update)
                    .setMessage(appVersion.updateLog)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK picks by network type. No network shows a toast and WiFi
                            // downloads at once. Mobile downloads at once or after a second
                            // confirm, depending on the no-WiFi notify setting. Any other type
                            // does nothing.
                            switch (NetworkUtils.getNetworkType(activity.getApplicationContext())) {
                                case NetworkUtils.TYPE_NONE:
                                    ToastUtils.show(R.string.network_unavailable);
                                    break;
                                case NetworkUtils.TYPE_WIFI:
                                    startDownload(appVersion.downloadUrl, appVersion.size);
                                    break;
                                case NetworkUtils.TYPE_MOBILE:
                                    if (AppSettings.getInstance().isNoWifiDownloadNotify()) {
                                        new AlertDialog.Builder(activity)
                                                .setMessage(R.string.mobile_download_alert)
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface confirmDialog, int which) {
                                                        confirmDialog.dismiss();
                                                        dialog.dismiss();
                                                        startDownload(appVersion.downloadUrl, appVersion.size);
                                                    }
                                                })
                                                .create()
                                                .show();
                                    } else {
                                        startDownload(appVersion.downloadUrl, appVersion.size);
                                    }
                                    break;
                            }
                        }
                    })
                    .create();
            dialog.show();
        } else {
            //强制
            if (NetworkUtils.getNetworkType(activity.getApplicationContext()) == NetworkUtils.TYPE_WIFI) {
                startDownload(appVersion.downloadUrl, appVersion.size);
            }
        }
    }

    /**
     * 检查更新
     *
     * @param activity activity
     */
    public static void checkUpdate(final Activity activity, final UpdateCallback callback) {
        // Compares the server versionCode with the installed one and calls onUpdateAvailable only
        // when the server's is strictly higher, for example 12 against 11; an equal or lower code
        // gives onNoUpdate. A null callback is skipped. Any exception while comparing, such as a
        // missing data payload, is only logged, so neither callback runs.
        ApiClient.getInstance().getAppVersion(new ApiCallback<AppVersionResponse>(activity, false) {
            @Override
            public void onSuccess(AppVersionResponse data) {
                try {
                    AppVersion appVersion = data.data;
                    if (appVersion.versionCode > AppInfoUtils.getVersionCode(activity.getApplicationContext())) {
                        if (callback != null) {
                            callback.onUpdateAvailable(appVersion);
                        }
                    } else {
                        if (callback != null) {
                            callback.onNoUpdate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void startDownload(String downloadUrl, long size) {
        // Registers the update as a download under this app's own package name with an empty
        // badge. It uses the same DownloadManager path that JsApi.downloadApk uses for game APKs.
        DownloadManager.getInstance().startDownload(downloadUrl, "", "com.vallanex.app.zhw", "朕会玩", size);
    }
}
