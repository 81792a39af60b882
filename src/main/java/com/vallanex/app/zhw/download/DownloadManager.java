/*
 * Singleton that starts, pauses, cancels and installs APK downloads through FileDownloader, keyed
 * by package name. init builds the instance once and reloads every saved DownloadTask from ApkDao
 * into the in-memory map; getInstance throws until then. Each started download is tied to its
 * DownloadTask by a tag keyed with FileDownloader's id. Through that tag, the TaskListener
 * callbacks update byte counts, refresh the notification and post a DownloadProgress event on the
 * default EventBus. On completion it shows an install notification, optionally installs after a
 * one-second delay, and writes the whole map back to the database.
 */
package com.vallanex.app.zhw.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.base.lib.util.FileNameUtil;
import com.base.lib.util.LogUtil;
import com.base.lib.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.bean.ApkDao;
import com.vallanex.app.zhw.bean.DaoSession;
import com.vallanex.app.zhw.bean.DownloadTask;
import com.vallanex.app.zhw.event.DownloadProgress;
import com.vallanex.app.zhw.receiver.DownloadNotificationReceiver;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.utils.NotificationHelper;
import com.vallanex.app.zhw.utils.ZhwFileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;

public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Tasks keyed by package name. getTasks returns this same map, and only getTask, putTask,
     * removeTask and cancelTask lock on the manager.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private Query<DownloadTask> tasksQuery;
    private ApkDao apkDao;
    private Context context;
    /**
     * Created with no Looper argument, so it posts to the thread that ran init, which is the main
     * thread when called from ZHWApplication.onCreate.
     */
    private Handler handler;

    private DownloadManager(Context context, DaoSession daoSession) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        //初始化下载器
        FileDownloader.setup(this.context);
        //下载服务连接监听
        FileDownloader.getImpl().addServiceConnectListener(new FileDownloadConnectListener() {
            @Override
            public void connected() {
                // Limits FileDownloader to two concurrent network threads each time its service
                // connects.
                FileDownloader.getImpl().setMaxNetworkThreadCount(2);
            }

            @Override
            public void disconnected() {

            }
        });
        handler = new Handler();
        apkDao = daoSession.getApkDao();
        // Rows get rising ids in the order they are created, so the id orders tasks by creation.
        tasksQuery = apkDao.queryBuilder().orderAsc(ApkDao.Properties.id).build();
    }

    public Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    /**
     * 加载数据库中的数据到内存
     */
    public void loadTasks() {
        List<DownloadTask> list = tasksQuery.list();
        // Clearing first makes a repeated init replace the map rather than merge into it. Rows
        // come in ascending id, so if two rows share a package name, the higher-id row wins.
        tasks.clear();
        if (list != null) {
            for (DownloadTask task : list) {
                tasks.put(task.getPackageName(), task);
            }
        }
    }

    /**
     * Pauses every FileDownloader task and removes all notifications, then upserts each in-memory
     * task with the byte counts it holds so far.
     */
    public void pauseAll() {
        FileDownloader.getImpl().pauseAll();
        NotificationHelper.getInstance().cancelAll();//取消所有通知
        //更新数据库
        apkDao.insertOrReplaceInTx(tasks.values());
    }

    /**
     * 将内存中的任务信息保存到磁盘中
     */
    public void saveAllTasks() {
        // Deleting every row first means packages already dropped from the map, for example by
        // cancelTask, also leave the table.
        apkDao.deleteAll();
        apkDao.insertOrReplaceInTx(tasks.values());
    }

    /**
     * Only the first call constructs the manager, so later context and daoSession arguments are
     * ignored. Every call still reloads tasks from the database, replacing any unsaved in-memory
     * changes.
     */
    public static void init(Context context, DaoSession daoSession) {
        if (instance == null) {
            instance = new DownloadManager(context, daoSession);
        }
        instance.loadTasks();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("You must call init first");
        }
        return instance;
    }

    public synchronized DownloadTask getTask(String packageName) {
        return tasks.get(packageName);
    }

    /**
     * Updates the map and immediately upserts this one task, so the row is there on the next
     * loadTasks.
     */
    public synchronized void putTask(String packageName, DownloadTask task) {
        tasks.put(packageName, task);
        apkDao.insertOrReplaceInTx(task);
    }

    /**
     * For a known package, deletes the downloaded file and the database row. For an unknown
     * package name, only the map removal runs, and it changes nothing.
     */
    public synchronized void removeTask(String packageName) {
        DownloadTask task = tasks.get(packageName);
        if (task != null) {
            File file = new File(task.getAbsolutePath());
            if (file.exists()) {
                file.delete();
            }
            apkDao.delete(task);
        }
        tasks.remove(packageName);
    }

    private void postDownloadEvent(DownloadTask task) {
        DownloadProgress progress = DownloadProgress.obtain();
        progress.setPackageName(task.getPackageName());
        progress.setProgress(task.getPercent());
        EventBus.getDefault().post(progress);
    }

    /** A tap on a download's notification pauses or restarts it through DownloadNotificationReceiver. */
    private PendingIntent notificationAction(String action, DownloadTask task) {
        // For action PAUSE_ACTION, the intent action becomes
        // com.vallanex.app.zhw.intent.action.PAUSE_ACTION. The task id is the request code and
        // FLAG_UPDATE_CURRENT is set, so each task keeps one PendingIntent whose extras are
        // replaced on every call.
        Intent intent = new Intent("com.vallanex.app.zhw.intent.action." + action)
                .setClass(context, DownloadNotificationReceiver.class).putExtra("data", task);
        return PendingIntent.getBroadcast(context, task.getTaskId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void onTaskComplete(final DownloadTask task) {
        // Progress callbacks come at most every 1500 ms, so soFarBytes is forced to totalBytes
        // before the completion notification replaces the progress one.
        if (task != null) {
            //设置下载完成大小
            task.setSoFarBytes(task.getTotalBytes());
            //取消下载中的通知
            NotificationHelper.getInstance().cancelNotification(task.getTaskId());
            //安装apk的Intent
            Intent intent = buildInstallIntent(task);
            // Tapping the completion notification opens the package installer for this APK.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            NotificationHelper.getInstance().showNotification(task.getTaskId(), task.getApkFileName(), context.getString(R.string.download_complete), pendingIntent, false);
            // With auto-install on, the completion notification is removed and the installer
            // starts one second later.
            if (AppSettings.getInstance().isAutoInstall()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getInstance().cancelNotification(task.getTaskId());
                        installApk(task);
                    }
                }, 1000L);
            }
        }
    }

    private Intent buildInstallIntent(DownloadTask task) {
        File apkFile = new File(task.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI can't be handed to another app, so a content URI from the
        // app's FileProvider authority is used with a read grant. Older versions pass the file URI
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = ZhwFileProvider.getUriForFile(context, "com.vallanex.app.zhw.zhwfileprovider", apkFile);
            // NEW_TASK is needed because the context is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * 安装apk
     */
    public void installApk(DownloadTask task) {
        Intent intent = buildInstallIntent(task);
        context.startActivity(intent);
    }

    public int startDownload(String downloadUrl, String iconUrl, final String packageName,
                             String name, long fileSize) {
        DownloadTask task;
        // An existing task for the package is reused and its URL, names, size, creation time and
        // save path are overwritten, so a restart updates the same object.
        if (tasks.containsKey(packageName)) {
            task = tasks.get(packageName);
        } else {
            task = new DownloadTask();
        }
        task.setPackageName(packageName);
        task.setTotalBytes(fileSize);
        task.setUrl(downloadUrl);
        task.setIconUrl(iconUrl);
        task.setApkFileName(name);
        task.setCreatedTime(System.currentTimeMillis());
        task.setSavePath(AppSettings.getInstance().getDownloadPath());
        // The target is the configured download directory plus the encoded display name and .apk,
        // e.g. downloadPath/encodedName.apk.
        String savePath = task.getSavePath() + File.separator + FileNameUtil.encode(task.getApkFileName()) + ".apk";
        task.setAbsolutePath(savePath);
        //启动下载任务
        BaseDownloadTask baseTask = FileDownloader.getImpl()
                .create(downloadUrl);
        // Progress is reported at most every 1500 ms, with up to two automatic retries and speed
        // refreshed each second. Each download gets its own TaskListener.
        int taskId = baseTask
                .setPath(task.getAbsolutePath())
                .setCallbackProgressMinInterval(1500)
                .setAutoRetryTimes(2)
                .setMinIntervalUpdateSpeed(1000)
                .setListener(new TaskListener())
                .start();
        // The id exists only after start(), so the task is tagged with it afterwards. Listener
        // callbacks fetch the task with getTag(getId()) and skip their work when that tag is
        // absent.
        task.setTaskId(taskId);
        //关联下载任务
        baseTask.setTag(taskId, task);
        //更新任务缓存
        putTask(task.getPackageName(), task);
        // The returned FileDownloader id is also the notification id used for this task.
        return taskId;
    }

    public int restartDownload(DownloadTask task) {
        // When the package is still in the map, startDownload reuses this same DownloadTask
        // object.
        return startDownload(task.getUrl(), task.getIconUrl(), task.getPackageName(), task.getApkFileName(), task.getTotalBytes());
    }

    public void pauseTask(DownloadTask task) {
        // Only asks FileDownloader to pause; the paused callback then updates the task and its
        // notification.
        FileDownloader.getImpl().pause(task.getTaskId());
    }

    /**
     * 取消下载任务
     */
    public synchronized void cancelTask(final DownloadTask task) {
        // Clears FileDownloader's stored data for this id and path before the package leaves the
        // map.
        FileDownloader.getImpl().clear(task.getTaskId(), task.getAbsolutePath());
        tasks.remove(task.getPackageName());
        //延迟一秒后取消通知
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance().cancelNotification(task.getTaskId());
            }
        }, 1000L);
        // saveAllTasks rewrites the table from the map, which no longer holds this package, so its
        // row is deleted too.
        saveAllTasks();
    }

    public int getTaskStatus(DownloadTask task) {
        // The status comes from FileDownloader by id and path, not from the stored DownloadTask.
        return FileDownloader.getImpl().getStatus(task.getTaskId(), task.getAbsolutePath());
    }

    /**
     * FileDownloader drives these callbacks. Each one looks up its DownloadTask by the tag set in
     * startDownload and only logs when the tag is missing.
     */
    public class TaskListener extends FileDownloadListener {

        public TaskListener() {
            super();
        }

        @Override
        protected void pending(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            if (task != null) {
                task.setSoFarBytes(soFarBytes);
                // Replaces the fileSize given to startDownload with the total reported by the
                // download.
                task.setTotalBytes(totalBytes);
                task.setSpeed(baseTask.getSpeed());
                //更新通知
                NotificationHelper.getInstance().showDownloadProgress(task, notificationAction("PAUSE_ACTION", task));
                //发送事件通知
                postDownloadEvent(task);
            }
            LogUtil.d("progress!!!");
        }

        @Override
        protected void completed(BaseDownloadTask baseTask) {
            // After the completion work, the whole map is persisted even when the tag is missing,
            // so byte counts changed since the last write are saved.
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            if (task != null) {
                onTaskComplete(task);
                //发送通知事件
                postDownloadEvent(task);
            }
            LogUtil.d("completed!!!");
            //保存到数据库
            saveAllTasks();
        }

        @Override
        protected void paused(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
            // The paused notification's tap sends START_ACTION, while the downloading
            // notifications send PAUSE_ACTION. Nothing is written to the database here.
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            if (task != null) {
                task.setSoFarBytes(soFarBytes);
                task.setTotalBytes(totalBytes);
                //更新通知
                NotificationHelper.getInstance().showPausedNotification(task, notificationAction("START_ACTION", task));
                //发送事件通知
                postDownloadEvent(task);
            }
            LogUtil.d("paused!!!");
        }

        @Override
        protected void connected(BaseDownloadTask baseTask, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            // Shows the downloading notification with a pause action once the connection is made,
            // before the first progress callback, then records the reported byte counts.
            if (task != null) {
                //显示下载中通知
                NotificationHelper.getInstance().showNotification(task.getTaskId(), task.getApkFileName(), "下载中...", notificationAction("PAUSE_ACTION", task), true);
                task.setSoFarBytes(soFarBytes);
                task.setTotalBytes(totalBytes);
            }
            LogUtil.d("connected!!!");
        }

        @Override
        protected void error(BaseDownloadTask baseTask, Throwable e) {
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            // The notification is cancelled by FileDownloader's id, which equals the task id set
            // in startDownload. The task stays in the map and database, so restartDownload can
            // retry it.
            if (task != null) {
                NotificationHelper.getInstance().cancelNotification(baseTask.getId());
                ToastUtil.show(task.getApkFileName() + "下载失败");
                postDownloadEvent(task);
            }
            LogUtil.d("error!!!");
        }

        @Override
        protected void warn(BaseDownloadTask baseTask) {
            // FileDownloader calls warn when the same task is already pending or running, and the
            // user is told it is queued.
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            if (task != null) {
                ToastUtil.show(task.getApkFileName() + "已经在下载队列中");
                postDownloadEvent(task);
            }
            LogUtil.d("warn!!!");
        }

        @Override
        protected void blockComplete(BaseDownloadTask baseTask) {
            // FileDownloader calls blockComplete before completed; here it only posts a progress
            // event.
            DownloadTask task = (DownloadTask) baseTask.getTag(baseTask.getId());
            if (task != null) {
                //发送通知事件
                postDownloadEvent(task);
            }
            LogUtil.d("blockComplete!!!");
        }
    }

}
