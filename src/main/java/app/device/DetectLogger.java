/*
 * Every public method funnels into print, which compares the call's priority with one static level
 * shared by all callers; setLevel and setLogLevel both change it. Several names map to one
 * priority: log matches debug, and logInfo matches info.
 */
package app.device;

import android.util.Log;

/**
 * Log output of the detection and AR SDKs. Lines below the set level (android.util.Log
 * priorities, 2 VERBOSE to 6 ERROR) are dropped.
 */
public class DetectLogger {
    /**
     * Starts at INFO (4): debug (3) and verbose (2) are dropped until setLevel lowers the level,
     * while warn (5) prints.
     */
    private static int level = Log.INFO;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void setLogLevel(int logLevel) {
        setLevel(logLevel);
    }

    private static void print(int priority, String tag, String msg) {
        if (priority >= level) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }
}
