/*
 * Routes each level through one check. d, v, info and warn, with their aliases, write nothing
 * unless isDebug holds. e, logException and logThrowable always reach an installed logger and fall
 * back to logcat only in debug. isDebug reads the installed logger's own state, else the local
 * flag, and every verbose, strict and enabled query returns that same value. An installed logger
 * receives the raw parts; only the logcat path joins them.
 */
package org.velreren.android.pingback.internal.logger;

import android.util.Log;

import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * The pingback library's log: messages are the concatenated parts, written to the IPingbackLogger
 * set at initialization, else to logcat while debug is on.
 */
public final class PingbackLog {
    /**
     * Both fields are volatile because setters and log calls may run on different threads; each
     * method copies logger to a local so that the null check and the call use the same instance.
     */
    private static volatile IPingbackLogger logger;
    private static volatile boolean debug;

    private PingbackLog() {
    }

    public static void setLogger(IPingbackLogger value) {
        logger = value;
    }

    public static void setDebug(boolean value) {
        debug = value;
        // Only a logger already installed hears this value; a logger set later is not told it, and
        // isDebug then answers from that logger alone.
        IPingbackLogger current = logger;
        if (current != null) {
            current.setDebug(value);
        }
    }

    public static boolean isDebug() {
        IPingbackLogger current = logger;
        return current != null ? current.isDebug() : debug;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isLoggable() {
        return isDebug();
    }

    public static boolean isVerbose() {
        return isDebug();
    }

    public static boolean isVerboseEnabled() {
        return isDebug();
    }

    /**
     * Strict mode turns reported misuse into exceptions; it follows debug.
     */
    public static boolean isStrict() {
        return isDebug();
    }

    public static boolean isStrictMode() {
        return isStrict();
    }

    public static void d(String tag, Object... msg) {
        if (!isDebug()) {
            return;
        }
        IPingbackLogger current = logger;
        if (current != null) {
            current.d(tag, msg);
        } else {
            Log.d(tag, join(msg));
        }
    }

    /**
     * This alias and the ones below it forward unchanged, so they share d's debug gate.
     */
    public static void debug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void v(String tag, Object... msg) {
        if (!isDebug()) {
            return;
        }
        IPingbackLogger current = logger;
        if (current != null) {
            current.v(tag, msg);
        } else {
            Log.v(tag, join(msg));
        }
    }

    public static void info(String tag, Object... msg) {
        if (!isDebug()) {
            return;
        }
        IPingbackLogger current = logger;
        if (current != null) {
            current.i(tag, msg);
        } else {
            Log.i(tag, join(msg));
        }
    }

    public static void warn(String tag, Object... msg) {
        if (!isDebug()) {
            return;
        }
        IPingbackLogger current = logger;
        if (current != null) {
            current.w(tag, msg);
        } else {
            Log.w(tag, join(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        IPingbackLogger current = logger;
        if (current != null) {
            current.e(tag, msg);
        } else if (isDebug()) {
            Log.e(tag, join(msg));
        }
    }

    /**
     * error and logError go through e, so they skip the debug gate whenever a logger is installed.
     */
    public static void error(String tag, Object... msg) {
        e(tag, msg);
    }

    public static void logError(String tag, Object... msg) {
        e(tag, msg);
    }

    public static void logException(String tag, Throwable t) {
        IPingbackLogger current = logger;
        if (current != null) {
            current.logException(tag, t);
        } else if (isDebug()) {
            // Logs only the throwable's stack trace under the tag.
            Log.e(tag, "", t);
        }
    }

    public static void exception(String tag, Throwable t) {
        logException(tag, t);
    }

    /**
     * Misuse that must not pass silently: thrown while debugging, else handed to the logger.
     */
    public static void logThrowable(String tag, Throwable t) {
        IPingbackLogger current = logger;
        if (current != null) {
            current.logThrowable(tag, t);
        } else if (isDebug()) {
            Log.e(tag, "", t);
        }
    }

    public static void reportThrowable(String tag, Throwable t) {
        logThrowable(tag, t);
    }

    /**
     * Concatenates the parts with no separator; a Throwable part becomes its full stack trace and
     * any other part goes through String.valueOf, so null prints as null. For example, join("id=",
     * 7, null) gives id=7null, and a null array gives an empty string.
     */
    private static String join(Object... msg) {
        if (msg == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : msg) {
            if (part instanceof Throwable) {
                builder.append(Log.getStackTraceString((Throwable) part));
            } else {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
