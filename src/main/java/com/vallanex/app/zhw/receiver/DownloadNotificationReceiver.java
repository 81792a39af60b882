/*
 * Turns taps on download notification actions into download manager calls: the broadcast carries a
 * DownloadTask under the "data" extra, and its action string picks pause, restart or cancel on the
 * shared DownloadManager.
 */
package com.vallanex.app.zhw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallanex.app.zhw.bean.DownloadTask;
import com.vallanex.app.zhw.download.DownloadManager;

public class DownloadNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DownloadTask task = intent.getParcelableExtra("data");
        // A broadcast without a task, or with an action other than the three below, does nothing.
        if (task == null) return;

        if ("com.vallanex.app.zhw.intent.action.PAUSE_ACTION".equals(action)) {
            DownloadManager.getInstance().pauseTask(task);
        } else if ("com.vallanex.app.zhw.intent.action.START_ACTION".equals(action)) {
            DownloadManager.getInstance().restartDownload(task);
        } else if ("com.vallanex.app.zhw.intent.action.STOP_ACTION".equals(action)) {
            DownloadManager.getInstance().cancelTask(task);
        }
    }
}
