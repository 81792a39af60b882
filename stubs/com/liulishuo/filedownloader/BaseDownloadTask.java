// Stand-in for FileDownloader's BaseDownloadTask (not served as a jar).
// It really downloads: HttpURLConnection on a worker of FileDownloader's pool into "<path>.temp", resumed with a
// Range request when that file is there, renamed to the path when whole. Listener callbacks are
// posted on the main looper; a pause stops the transfer after the read under way and keeps the temp file.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Each task runs its whole transfer on a worker thread inside the app's own process, with every
 * listener callback posted to the main looper; the library, by default, runs its downloads in a
 * separate service process.
 */
public class BaseDownloadTask implements Runnable {
    private final String url;
    private String path;
    private int progressInterval;
    private int retryTimes;
    private int speedInterval = 1000;
    private FileDownloadListener listener;
    private final Map<Integer, Object> tags = new HashMap<>();

    private volatile int status = FileDownloadStatus.INVALID_STATUS;
    private volatile boolean paused;
    private volatile long soFarBytes;
    private volatile long totalBytes = -1;
    private volatile int speed;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    /** Where the file is saved. */
    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    /** The least time in ms between two progress callbacks. */
    public BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
        this.progressInterval = minIntervalMillis;
        return this;
    }

    /** How many times a failed transfer is tried again before the error callback. */
    public BaseDownloadTask setAutoRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    /** The time in ms over which the speed is measured. */
    public BaseDownloadTask setMinIntervalUpdateSpeed(int speedIntervalMillis) {
        this.speedInterval = speedIntervalMillis;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the task (queued on the downloader's pool) and returns its id. */
    public int start() {
        return FileDownloader.getImpl().start(this);
    }

    public BaseDownloadTask setTag(int key, Object tag) {
        tags.put(key, tag);
        return this;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    /** The id: the same url and path give the same id. */
    public int getId() {
        return FileDownloader.id(url, path);
    }

    /** The speed in KB/s. */
    public int getSpeed() {
        return speed;
    }

    /**
     * The status is a package-private int here, while the library's getStatus is public and
     * returns a byte.
     */
    int getStatus() {
        return status;
    }

    boolean isActive() {
        return status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected
                || status == FileDownloadStatus.progress;
    }

    void pending() {
        File temp = new File(path + ".temp");
        soFarBytes = temp.exists() ? temp.length() : 0;
        paused = false;
        status = FileDownloadStatus.pending;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(new Runnable() {
            @Override
            public void run() {
                listener.pending(BaseDownloadTask.this, soFar, total);
            }
        });
    }

    void warn() {
        status = FileDownloadStatus.warn;
        post(new Runnable() {
            @Override
            public void run() {
                listener.warn(BaseDownloadTask.this);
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
        status = FileDownloadStatus.started;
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
                // A failed try is repeated without telling the listener, whereas the library
                // reports each retry through the listener's retry callback.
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
            status = FileDownloadStatus.connected;
            final int connectedSoFar = (int) soFarBytes;
            final int connectedTotal = (int) totalBytes;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.connected(BaseDownloadTask.this, etag, isContinue, connectedSoFar, connectedTotal);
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
        status = FileDownloadStatus.blockComplete;
        // blockComplete is posted to the main looper like every other callback, and completed is
        // posted right after it without waiting. The library instead calls blockComplete off the
        // main thread and holds completed back until blockComplete returns.
        post(new Runnable() {
            @Override
            public void run() {
                listener.blockComplete(BaseDownloadTask.this);
            }
        });
        status = FileDownloadStatus.completed;
        post(new Runnable() {
            @Override
            public void run() {
                listener.completed(BaseDownloadTask.this);
            }
        });
    }

    private void reportProgress() {
        status = FileDownloadStatus.progress;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(new Runnable() {
            @Override
            public void run() {
                listener.progress(BaseDownloadTask.this, soFar, total);
            }
        });
    }

    private void reportPaused() {
        status = FileDownloadStatus.paused;
        speed = 0;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        post(new Runnable() {
            @Override
            public void run() {
                listener.paused(BaseDownloadTask.this, soFar, total);
            }
        });
    }

    private void reportError(final Throwable e) {
        status = FileDownloadStatus.error;
        speed = 0;
        post(new Runnable() {
            @Override
            public void run() {
                listener.error(BaseDownloadTask.this, e);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
