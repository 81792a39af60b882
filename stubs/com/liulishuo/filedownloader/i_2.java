// Stand-in for FileDownloader's task listener (not served as a jar; named as its callers name it).
// Every callback runs on the main looper.
package com.liulishuo.filedownloader;

public abstract class i_2 {
    /** pending: queued, not started yet. */
    protected abstract void a(a_2 task, int soFarBytes, int totalBytes);

    /** connected: the server answered; isContinue when it resumes from soFarBytes. */
    protected abstract void a(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    /** progress. */
    protected abstract void b(a_2 task, int soFarBytes, int totalBytes);

    /** blockComplete: the whole file is written, just before completed. */
    protected abstract void b(a_2 task);

    /** completed. */
    protected abstract void c(a_2 task);

    /** paused. */
    protected abstract void c(a_2 task, int soFarBytes, int totalBytes);

    /** error. */
    protected abstract void a(a_2 task, Throwable e);

    /** warn: the same task is already queued or running. */
    protected abstract void d(a_2 task);
}
