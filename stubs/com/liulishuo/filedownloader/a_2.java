// Stand-in for FileDownloader's download task (not served as a jar; named as its callers name it).
// It really downloads: HttpURLConnection on a worker of r's pool into "<path>.temp", resumed with a
// Range request when that file is there, renamed to the path when whole. Listener callbacks are
// posted on the main looper; a pause stops the transfer after the read under way and keeps the temp file.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class a_2 implements Runnable {
    private final String url;
    private String path;
    private int progressInterval;
    private int retryTimes;
    private int speedInterval = 1000;
    private i_2 listener;
    private final Map<Integer, Object> tags = new HashMap<>();

    private volatile int status = r.STATUS_INVALID;
    private volatile boolean paused;
    private volatile long soFarBytes;
    private volatile long totalBytes = -1;
    private volatile int speed;

    a_2(String url) {
        this.url = url;
    }

    /** Where the file is saved. */
    public a_2 a(String path) {
        this.path = path;
        return this;
    }

    /** The least time in ms between two progress callbacks. */
    public a_2 b(int minIntervalMillis) {
        this.progressInterval = minIntervalMillis;
        return this;
    }

    /** How many times a failed transfer is tried again before the error callback. */
    public a_2 c(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    /** The time in ms over which the speed is measured. */
    public a_2 a(int speedIntervalMillis) {
        this.speedInterval = speedIntervalMillis;
        return this;
    }

    public a_2 a(i_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the task (queued on the downloader's pool) and returns its id. */
    public int c() {
        return r.a().start(this);
    }

    public a_2 a(int key, Object tag) {
        tags.put(key, tag);
        return this;
    }

    public Object d(int key) {
        return tags.get(key);
    }

    /** The id: the same url and path give the same id. */
    public int e() {
        return r.id(url, path);
    }

    /** The speed in KB/s. */
    public int r() {
        return speed;
    }

    int getStatus() {
        return status;
    }

    boolean isActive() {
        return status == r.STATUS_PENDING || status == r.STATUS_STARTED || status == r.STATUS_CONNECTED
                || status == r.STATUS_PROGRESS;
    }

    void pending() {
        File temp = new File(path + ".temp");
        soFarBytes = temp.exists() ? temp.length() : 0;
        paused = false;
        status = r.STATUS_PENDING;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(a_2.this, soFar, total);
            }
        });
    }

    void warn() {
        status = r.STATUS_WARN;
        post(new Runnable() {
            @Override
            public void run() {
                listener.d(a_2.this);
            }
        });
    }

    /** Stops the transfer; answers false when the task was not running. */
    boolean pause() {
        if (!isActive()) {
            return false;
        }
        // Only flagged: the worker stops after the read under way (disconnecting from here would
        // wait for that read, blocking the caller's thread).
        paused = true;
        return true;
    }

    /** A queued task that was taken off the queue before it ran. */
    void pausedInQueue() {
        reportPaused();
    }

    @Override
    public void run() {
        if (paused) {
            reportPaused();
            return;
        }
        status = r.STATUS_STARTED;
        int tries = 0;
        while (true) {
            try {
                download();
                return;
            } catch (IOException e) {
                if (paused) {
                    reportPaused();
                    return;
                }
                if (tries++ < retryTimes) {
                    continue;
                }
                reportError(e);
                return;
            }
        }
    }

    private void download() throws IOException {
        File target = new File(path);
        File temp = new File(path + ".temp");
        long offset = temp.exists() ? temp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final boolean isContinue = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!isContinue) {
                offset = 0;
            }
            long length = conn.getContentLengthLong();
            soFarBytes = offset;
            totalBytes = length < 0 ? -1 : offset + length;
            final String etag = conn.getHeaderField("ETag");
            status = r.STATUS_CONNECTED;
            final int connectedSoFar = (int) soFarBytes;
            final int connectedTotal = (int) totalBytes;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.a(a_2.this, etag, isContinue, connectedSoFar, connectedTotal);
                }
            });
            File dir = temp.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long lastProgress = System.currentTimeMillis();
            long speedStart = lastProgress;
            long speedBytes = soFarBytes;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp, isContinue);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFarBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - speedStart >= speedInterval && now > speedStart) {
                        speed = (int) ((soFarBytes - speedBytes) * 1000 / (now - speedStart) / 1024);
                        speedStart = now;
                        speedBytes = soFarBytes;
                    }
                    if (now - lastProgress >= progressInterval) {
                        lastProgress = now;
                        reportProgress();
                    }
                    if (paused) {
                        throw new IOException("paused");
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (totalBytes < 0) {
                totalBytes = soFarBytes;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
        } finally {
            conn.disconnect();
        }
        status = r.STATUS_BLOCK_COMPLETE;
        post(new Runnable() {
            @Override
            public void run() {
                listener.b(a_2.this);
            }
        });
        status = r.STATUS_COMPLETED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.c(a_2.this);
            }
        });
    }

    private void reportProgress() {
        status = r.STATUS_PROGRESS;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(new Runnable() {
            @Override
            public void run() {
                listener.b(a_2.this, soFar, total);
            }
        });
    }

    private void reportPaused() {
        status = r.STATUS_PAUSED;
        speed = 0;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(new Runnable() {
            @Override
            public void run() {
                listener.c(a_2.this, soFar, total);
            }
        });
    }

    private void reportError(final Throwable e) {
        status = r.STATUS_ERROR;
        speed = 0;
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(a_2.this, e);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
