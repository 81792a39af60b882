// Stand-in for FileDownloader's FileDownloadConnectListener (not served as a jar): told when the
// downloader is ready and when it goes away.
package com.liulishuo.filedownloader;

public abstract class FileDownloadConnectListener {
    /** The downloader is ready to take tasks. */
    public abstract void connected();

    /** The downloader went away. */
    public abstract void disconnected();
}
