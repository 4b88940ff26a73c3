/*
 * Sends router log lines to an installed ILog or, with debug on, to logcat. i, logDebug and log
 * share the normal path. e, logWarning and logError share the error path, so warnings reach ILog
 * as errors. Unlike the module manager's logger, errors are dropped when no ILog is set and debug
 * is off.
 */
package org.velreren.video.router.utils;

import android.util.Log;

/**
 * Router logging: goes to the ILog set by QYRouterInitializer, else to logcat while debug is on.
 */
public final class LogUtils {
    private static boolean debugEnabled;
    private static ILog log;

    private LogUtils() {
    }

    public interface ILog {
        void log(String tag, String msg);

        void logError(String tag, String msg);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLog(ILog value) {
        log = value;
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void log(String tag, String msg) {
        // An installed ILog receives every line, whether or not debug is enabled.
        if (log != null) {
            log.log(tag, msg);
        } else if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        logError(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (log != null) {
            log.logError(tag, msg);
        } else if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
}
