// Stand-in for FileDownloader's FileDownloader (not served as a jar): set up once with setup(Context),
// then getImpl() is the instance. Tasks (BaseDownloadTask) run on a pool of worker threads of
// setMaxNetworkThreadCount(int) threads; it knows each task by id and answers its status
// (FileDownloadStatus).
package com.liulishuo.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloader {

    private static FileDownloader instance;

    private final Map<Integer, BaseDownloadTask> tasks = new HashMap<>();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "FileDownloader");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /** Sets the downloader up (it needs nothing of the context); call once before getImpl(). */
    public static synchronized void setup(Context context) {
        if (instance == null) {
            instance = new FileDownloader();
        }
    }

    public static synchronized FileDownloader getImpl() {
        if (instance == null) {
            throw new IllegalStateException("FileDownloader is not set up: call FileDownloader.setup(Context) first");
        }
        return instance;
    }

    /** Adds a connection listener; the in-process downloader is ready at once. */
    public void addServiceConnectListener(final FileDownloadConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.connected();
            }
        });
    }

    /** How many tasks download at the same time. */
    public synchronized void setMaxNetworkThreadCount(int threadCount) {
        if (threadCount > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(threadCount);
            pool.setCorePoolSize(threadCount);
        } else {
            pool.setCorePoolSize(threadCount);
            pool.setMaximumPoolSize(threadCount);
        }
    }

    /** Pauses every running or queued task. */
    public synchronized void pauseAll() {
        for (BaseDownloadTask task : tasks.values()) {
            pause(task);
        }
    }

    /** A new task for the url. */
    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /** Pauses the task with this id. */
    public synchronized void pause(int id) {
        BaseDownloadTask task = tasks.get(id);
        if (task != null) {
            pause(task);
        }
    }

    /** Forgets the task: stops it and deletes its file and temp file. */
    public synchronized void clear(int id, String path) {
        BaseDownloadTask task = tasks.remove(id);
        if (task != null) {
            pause(task);
        }
        new File(path + ".temp").delete();
        new File(path).delete();
    }

    /** The status of the task with this id, or, for a task not known, of the file at path. */
    public synchronized int getStatus(int id, String path) {
        BaseDownloadTask task = tasks.get(id);
        if (task != null && task.getStatus() != FileDownloadStatus.INVALID_STATUS) {
            return task.getStatus();
        }
        if (path != null && new File(path).exists()) {
            return FileDownloadStatus.completed;
        }
        if (path != null && new File(path + ".temp").exists()) {
            return FileDownloadStatus.paused;
        }
        return FileDownloadStatus.INVALID_STATUS;
    }

    synchronized int start(BaseDownloadTask task) {
        int id = task.getId();
        BaseDownloadTask running = tasks.get(id);
        if (running != null && running.isActive()) {
            task.warn();
            return id;
        }
        tasks.put(id, task);
        task.pending();
        pool.execute(task);
        return id;
    }

    static int id(String url, String path) {
        int id = (url + "|" + path).hashCode() & 0x7fffffff;
        return id == 0 ? 1 : id;
    }

    private void pause(BaseDownloadTask task) {
        if (task.pause() && pool.remove(task)) {
            task.pausedInQueue();
        }
    }
}
