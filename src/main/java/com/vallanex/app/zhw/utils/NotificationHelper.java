package com.vallanex.app.zhw.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.b.ag;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.bean.DownloadTask;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class NotificationHelper {

    private static NotificationHelper instance;

    public static void init(Context context) {
        if (instance == null) instance = new NotificationHelper(context);
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    private Context context;
    private NotificationManager notificationManager;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ag.d_2 createBuilder() {
        ag.d_2 builder = new ag.d_2(context.getApplicationContext()).a(R.mipmap.ic_notification);
        builder.b(Color.parseColor("#fc434d"));
        return builder;
    }

    public void cancelNotification(int notificationId) {
        if (notificationManager != null) notificationManager.cancel(notificationId);
    }

    public void cancelAll() {
        if (notificationManager != null) notificationManager.cancelAll();
    }

    public void showNotification(int notificationId, String title, String content, PendingIntent pi, boolean ongoing) {
        ag.d_2 builder = createBuilder();
        builder.a((CharSequence) title);
        builder.b(content);
        builder.a((String) null);

        if (pi != null) builder.a(pi);

        builder.a(0, 0, false);
        builder.a(ongoing);
        notificationManager.notify(notificationId, builder.a());
    }

    public void showDownloadProgress(DownloadTask task, PendingIntent pi) {
        ag.d_2 builder = createBuilder();
        applyDownloadProgress(builder, task, pi);
        notificationManager.notify(task.getTaskId(), builder.a());
    }

    public void showPausedNotification(DownloadTask task, PendingIntent pi) {
        ag.d_2 builder = createBuilder();
        applyDownloadProgress(builder, task, pi);
        builder.b("下载已暂停");
        notificationManager.notify(task.getTaskId(), builder.a());
    }

    private void applyDownloadProgress(ag.d_2 builder, DownloadTask task, PendingIntent pi) {
        int progress = task.getPercent();
        builder.a("download");
        builder.a((CharSequence) task.getApkFileName());
        builder.a(task.getCreatedTime());
        builder.b(String.format(Locale.CHINA, "已下载%1$d%%", progress));
        if (pi != null) {
            builder.a(pi);
        }
        builder.a(100, progress, false);
        builder.a(true);
    }
}
