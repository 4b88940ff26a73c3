/*
 * Every method checks one static debug flag before writing to logcat, and most are aliases that
 * end in log, logInfo, error or logException. The flag is true until init replaces it with
 * PayBaseInfoUtils.isDebug, so calls made before init always log.
 */
package app.log;

import android.util.Log;

import app.payinfo.PayBaseInfoUtils;

/**
 * The finance SDK's log: writes to logcat while the host reports a debug build (read at init).
 */
public class Logger2 {

    private static boolean debug = true;

    public static void init() {
        debug = PayBaseInfoUtils.isDebug();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String tag, Object... msg) {
        if (debug) {
            Log.d(tag, join(msg));
        }
    }

    public static void log(Throwable e) {
        logException(e);
    }

    public static void debug(String tag, Object... msg) {
        // msg is handed on as the same array, not wrapped in another, so join sees the caller's
        // elements.
        log(tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        if (debug) {
            Log.i(tag, join(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, Object... msg) {
        logInfo(tag, msg);
    }

    public static void error(Throwable e) {
        logException(e);
    }

    public static void error(String tag, Object... msg) {
        if (debug) {
            Log.e(tag, join(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (debug) {
            Log.e(tag, msg, e);
        }
    }

    public static void logError(Object error) {
        error("Logger2", error);
    }

    public static void logException(Throwable e) {
        if (debug) {
            // Throwables go out under the tag Logger2 with an empty message, so the stack trace
            // carries the content.
            Log.e("Logger2", "", e);
        }
    }

    public static void printException(Throwable e) {
        logException(e);
    }

    public static void printStackTrace(Throwable e) {
        logException(e);
    }

    /**
     * Elements are appended with no separator, and null becomes the text null: log("T", "id=", 5)
     * writes id=5.
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }
}
