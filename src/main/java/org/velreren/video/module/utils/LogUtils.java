/*
 * Routes module-manager log calls either to a logger installed through setLogger or to logcat. A
 * set logger always wins and receives every level. Without one, debug, info and warn reach logcat
 * only while setDebug(true) is in force, and error is always written. Message parts are joined
 * only on the branch that actually logs.
 */
package org.velreren.video.module.utils;

import android.util.Log;

/**
 * Logging of the module manager: the parts of a message are joined; they go to the logger set by
 * MMInitializer, else to logcat while debug is on (errors always).
 */
public final class LogUtils {

    private static volatile boolean sDebug;
    private static volatile ILog sLogger;

    private LogUtils() {
    }

    public interface ILog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setLogger(ILog logger) {
        sLogger = logger;
    }

    public static void d(String tag, Object... parts) {
        // The logger is read once into a local, so a concurrent setLogger(null) between the null
        // check and the call cannot cause a NullPointerException.
        ILog logger = sLogger;
        if (logger != null) {
            logger.d(tag, join(parts));
        } else if (sDebug) {
            Log.d(tag, join(parts));
        }
    }

    public static void i(String tag, Object... parts) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.i(tag, join(parts));
        } else if (sDebug) {
            Log.i(tag, join(parts));
        }
    }

    public static void w(String tag, Object... parts) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.w(tag, join(parts));
        } else if (sDebug) {
            Log.w(tag, join(parts));
        }
    }

    public static void e(String tag, Object... parts) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.e(tag, join(parts));
        } else {
            Log.e(tag, join(parts));
        }
    }

    /**
     * Each part goes through StringBuilder.append(Object), so a null part prints as "null". Parts
     * ("id=", 3) give "id=3", and no parts give an empty string.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
