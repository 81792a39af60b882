// Stand-in for FileDownloader's FileDownloadListener (not served as a jar).
// Every callback runs on the main looper.
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    /** Queued, not started yet. */
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The server answered; isContinue when it resumes from soFarBytes. */
    protected abstract void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The whole file is written, just before completed. */
    protected abstract void blockComplete(BaseDownloadTask task);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /**
     * The library's listener also has started and retry callbacks; this stub has neither.
     */
    protected abstract void error(BaseDownloadTask task, Throwable e);

    /** The same task is already queued or running. */
    protected abstract void warn(BaseDownloadTask task);
}
