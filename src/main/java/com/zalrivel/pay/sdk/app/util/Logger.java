/*
 * Thin gate over android.util.Log. Verbose-level calls always print, since verboseEnabled starts
 * true and nothing here changes it. Debug-level calls print only after setDebugEnabled(true). Both
 * levels write through Log.d or Log.e under the caller's tag.
 */
package com.zalrivel.pay.sdk.app.util;

import android.util.Log;

public class Logger {
    public static final String TAG = Logger.class.getSimpleName();
    private static boolean verboseEnabled = true;
    private static boolean debugEnabled = false;
    private static long startTime = 0;

    public static void logVerbose(String tag , String msg){
        if(verboseEnabled){
            Log.d(tag , msg);
        }
    }

    public static void setDebugEnabled(boolean enable){
        debugEnabled = enable;
    }

    public static void logDebug(String tag , String msg){
        if(debugEnabled){
            Log.d(tag , msg);
        }
    }

    public static void logErrorVerbose(String tag , String msg){
        if(verboseEnabled){
            Log.e(tag , msg);
        }
    }

    public static void logErrorDebug(String tag , String msg){
        if(debugEnabled){
            Log.e(tag , msg);
        }
    }
}
