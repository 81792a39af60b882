// Stand-in for FileDownloader's connection listener (not served as a jar; named as its callers name
// it): told when the downloader is ready (a) and when it goes away (b).
package com.liulishuo.filedownloader;

public abstract class e_2 {
    /** The downloader is ready to take tasks. */
    public abstract void a();

    /** The downloader went away. */
    public abstract void b();
}
