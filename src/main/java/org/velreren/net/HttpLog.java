package org.velreren.net;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The network library's log, under the tag "HttpLog". Messages are String.format patterns with
 * their arguments. Verbose, debug and info lines are written only when DEBUG is on; warnings and
 * errors always.
 */
public class HttpLog {
    private static final String TAG = "HttpLog";

    public static boolean DEBUG = false;
    public static boolean isDebug = false;

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }

    public static void verbose(String message, Object... args) {
        if (DEBUG) Log.v(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        if (DEBUG) Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        if (DEBUG) Log.i(TAG, format(message, args));
    }

    public static void log(String message, Object... args) {
        if (DEBUG) Log.d(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }
}
