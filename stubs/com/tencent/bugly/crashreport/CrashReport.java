// Stand-in for Bugly's CrashReport (crash reporting service, not served as a jar): nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    /**
     * The pair is dropped; Bugly attaches it to crash reports.
     */
    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserSceneTag(Context context, int tagId) {
    }
}
