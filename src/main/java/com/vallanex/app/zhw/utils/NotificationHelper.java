/*
 * Process-wide notification helper: init creates the single instance from the application context,
 * and each notification is built on a common builder with the app icon and accent colour. Plain
 * messages and download progress go through the same NotificationManager; download notifications
 * use the task id as notification id, so progress and paused updates replace one another.
 */
package com.vallanex.app.zhw.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.bean.DownloadTask;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class NotificationHelper {

    private static NotificationHelper instance;

    public static void init(Context context) {
        if (instance == null) instance = new NotificationHelper(context);
    }

    /**
     * Returns null until init has been called.
     */
    public static NotificationHelper getInstance() {
        return instance;
    }

    private Context context;
    private NotificationManager notificationManager;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext()).setSmallIcon(R.mipmap.ic_notification);
        builder.setColor(Color.parseColor("#fc434d"));
        return builder;
    }

    public void cancelNotification(int notificationId) {
        if (notificationManager != null) notificationManager.cancel(notificationId);
    }

    public void cancelAll() {
        if (notificationManager != null) notificationManager.cancelAll();
    }

    public void showNotification(int notificationId, String title, String content, PendingIntent pi, boolean ongoing) {
        NotificationCompat.Builder builder = createBuilder();
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setGroup(null);

        if (pi != null) builder.setContentIntent(pi);

        // A zero maximum with indeterminate false shows no progress bar.
        builder.setProgress(0, 0, false);
        builder.setOngoing(ongoing);
        // Posting again with the same id updates the existing notification.
        notificationManager.notify(notificationId, builder.build());
    }

    public void showDownloadProgress(DownloadTask task, PendingIntent pi) {
        NotificationCompat.Builder builder = createBuilder();
        applyDownloadProgress(builder, task, pi);
        notificationManager.notify(task.getTaskId(), builder.build());
    }

    public void showPausedNotification(DownloadTask task, PendingIntent pi) {
        NotificationCompat.Builder builder = createBuilder();
        applyDownloadProgress(builder, task, pi);
        // Reuses the progress layout and overrides only the text; the bar stays at the last
        // percent.
        builder.setContentText("下载已暂停");
        notificationManager.notify(task.getTaskId(), builder.build());
    }

    private void applyDownloadProgress(NotificationCompat.Builder builder, DownloadTask task, PendingIntent pi) {
        // The percent drives both the text and a bar out of 100, e.g. 42 gives "已下载42%" and a bar
        // at 42 of 100; %% in the pattern is a literal percent sign.
        int progress = task.getPercent();
        builder.setGroup("download");
        builder.setContentTitle(task.getApkFileName());
        builder.setWhen(task.getCreatedTime());
        builder.setContentText(String.format(Locale.CHINA, "已下载%1$d%%", progress));
        if (pi != null) {
            builder.setContentIntent(pi);
        }
        builder.setProgress(100, progress, false);
        // Ongoing keeps download notifications from being swiped away.
        builder.setOngoing(true);
    }
}
