// Stand-in for FileDownloader's downloader (not served as a jar; named as its callers name it): set up
// once with a(Context), then a() is the instance. Tasks (a_2) run on a pool of worker threads of
// b(int) threads; it knows each task by id and answers its status (the codes below).
package com.liulishuo.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class r {
    static final int STATUS_INVALID = 0;
    static final int STATUS_PENDING = 1;
    static final int STATUS_CONNECTED = 2;
    static final int STATUS_PROGRESS = 3;
    static final int STATUS_BLOCK_COMPLETE = 4;
    static final int STATUS_STARTED = 6;
    static final int STATUS_ERROR = -1;
    static final int STATUS_PAUSED = -2;
    static final int STATUS_COMPLETED = -3;
    static final int STATUS_WARN = -4;

    private static r instance;

    private final Map<Integer, a_2> tasks = new HashMap<>();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "FileDownloader");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /** Sets the downloader up (it needs nothing of the context); call once before a(). */
    public static synchronized void a(Context context) {
        if (instance == null) {
            instance = new r();
        }
    }

    public static synchronized r a() {
        if (instance == null) {
            throw new IllegalStateException("FileDownloader is not set up: call r.a(Context) first");
        }
        return instance;
    }

    /** Adds a connection listener; the in-process downloader is ready at once. */
    public void a(final e_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /** How many tasks download at the same time. */
    public synchronized void b(int threadCount) {
        if (threadCount > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(threadCount);
            pool.setCorePoolSize(threadCount);
        } else {
            pool.setCorePoolSize(threadCount);
            pool.setMaximumPoolSize(threadCount);
        }
    }

    /** Pauses every running or queued task. */
    public synchronized void b() {
        for (a_2 task : tasks.values()) {
            pause(task);
        }
    }

    /** A new task for the url. */
    public a_2 a(String url) {
        return new a_2(url);
    }

    /** Pauses the task with this id. */
    public synchronized void a(int id) {
        a_2 task = tasks.get(id);
        if (task != null) {
            pause(task);
        }
    }

    /** Forgets the task: stops it and deletes its file and temp file. */
    public synchronized void a(int id, String path) {
        a_2 task = tasks.remove(id);
        if (task != null) {
            pause(task);
        }
        new File(path + ".temp").delete();
        new File(path).delete();
    }

    /** The status of the task with this id, or, for a task not known, of the file at path. */
    public synchronized int b(int id, String path) {
        a_2 task = tasks.get(id);
        if (task != null && task.getStatus() != STATUS_INVALID) {
            return task.getStatus();
        }
        if (path != null && new File(path).exists()) {
            return STATUS_COMPLETED;
        }
        if (path != null && new File(path + ".temp").exists()) {
            return STATUS_PAUSED;
        }
        return STATUS_INVALID;
    }

    synchronized int start(a_2 task) {
        int id = task.e();
        a_2 running = tasks.get(id);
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

    private void pause(a_2 task) {
        if (task.pause() && pool.remove(task)) {
            task.pausedInQueue();
        }
    }
}
