/*
 * A static logging facade behind one volatile debug flag. Every logging method ends in print with
 * an Android log priority: a, b and c map to error, warn and debug, and the named aliases map to
 * one of the five level methods. print returns at once while the flag is off, so a disabled call
 * costs only its varargs array. Otherwise the parts are concatenated into one message for logcat.
 * isDebug and setIsDebug are the only way to read or change the flag.
 */
package org.velreren.android.corejar.debug;

import android.util.Log;

/**
 * The app's debug log: each message is its parts joined, written to logcat while debug is on
 * (ChannelProperties switches it with setIsDebug). Throwable parts are written with their stack.
 */
public final class DebugLog {
    /**
     * Volatile so that a change made through setIsDebug is seen by logging calls on other threads
     * without locking.
     */
    private static volatile boolean debug;

    private DebugLog() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setIsDebug(boolean value) {
        debug = value;
    }

    /** Error level. */
    public static void a(String tag, Object... msg) {
        e(tag, msg);
    }

    /** Warning level. */
    public static void b(String tag, Object... msg) {
        w(tag, msg);
    }

    /** Debug level. */
    public static void c(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void v(String tag, Object... msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void verbose(String tag, Object... msg) {
        v(tag, msg);
    }

    public static void debug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logDetail(String tag, Object... msg) {
        v(tag, msg);
    }

    public static void logParts(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logMessage(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void info(String tag, Object... msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        i(tag, msg);
    }

    public static void warn(String tag, Object... msg) {
        w(tag, msg);
    }

    public static void error(String tag, Object... msg) {
        e(tag, msg);
    }

    public static void logError(String tag, Object... msg) {
        e(tag, msg);
    }

    /**
     * The throwable is passed as the only part, so print writes its full stack trace at error
     * level.
     */
    public static void logException(String tag, Throwable throwable) {
        e(tag, throwable);
    }

    private static void print(int priority, String tag, Object... msg) {
        // Checked before any string is built, so a disabled call does no formatting.
        if (!debug) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // A null varargs array, e.g. from d(tag, (Object[]) null), gives an empty message instead
        // of an exception.
        if (msg != null) {
            for (Object part : msg) {
                // Other parts go through StringBuilder.append(Object), so a null part shows as
                // "null". For example, the parts ("n=", 3) give "n=3".
                builder.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : part);
            }
        }
        // String.valueOf turns a null tag into the text "null" before it reaches Log.println.
        Log.println(priority, String.valueOf(tag), builder.toString());
    }
}
