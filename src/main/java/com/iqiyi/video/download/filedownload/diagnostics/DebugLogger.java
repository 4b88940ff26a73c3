/*
 * Static pass-throughs to DebugLog: logInfo calls log, logDebug calls d, and isDebugEnabled
 * returns the result of DebugLog.isDebug().
 */
package com.iqiyi.video.download.filedownload.diagnostics;

import org.velreren.android.corejar.debug.DebugLog;

public class DebugLogger {

    public static void logInfo(String msg, Object... params) {
        DebugLog.log(msg, params);
    }

    public static void logDebug(String msg, Object... params) {
        DebugLog.d(msg, params);
    }

    public static boolean isDebugEnabled(){
       return DebugLog.isDebug();
    }
}
