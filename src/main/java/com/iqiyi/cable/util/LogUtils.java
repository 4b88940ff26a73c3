package com.iqiyi.cable.util;

import android.util.Log;

import com.iqiyi.cable.CableInitializer;

/**
 * Logging for the Cable utilities: messages are formatted with String.format and go to logcat.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /**
     * The logger CableInitializer hands out by default.
     */
    public static class Default implements CableInitializer.ILog {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
