/*
 * Static logger for the image loader that prints to the Android log under one tag. Each level
 * method prints only when its level is at or above logLevel, which starts at WARN, so verbose,
 * debug and info messages are dropped while it stays there.
 */
package org.velreren.basecore.imageloader;

import android.util.Log;

public class ILog {

    public static boolean enabled = false;
    private static int logLevel = Log.WARN;
    private static final String tag = "ImageLoader";



    public static int getLogLevel() {
        return logLevel;
    }



    public static void error(String source, Object ... message) {
        if (isLoggable(Log.ERROR)) {
            Log.println(Log.ERROR, tag, buildMessage(source, message));
        }
    }

    public static void info(String source, Object ...  message) {
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, tag, buildMessage(source, message));
        }
    }

    public static void verbose(String source, Object ... message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.println(Log.VERBOSE, tag, buildMessage(source, message));
        }
    }

    public static void warn(String source, Object ... message) {
        if (isLoggable(Log.WARN)) {
            Log.println(Log.WARN, tag, buildMessage(source, message));
        }
    }


    /**
     * Joins the parts with no separator after a bracketed source, so ("AbstractImageLoader",
     * "total load image count=", 3) gives "[AbstractImageLoader]:total load image count=3". A
     * Throwable adds a newline and its stack trace, and null adds "null".
     */
    private static String buildMessage(String tag, Object ... params) {
        StringBuilder builder = new StringBuilder(10);

        builder.append("[").append(tag).append("]:");

        if (params != null && params.length > 0) {
            for (Object param : params) {
                if (param instanceof Throwable) {
                    builder.append("\n");
                    builder.append(Log.getStackTraceString((Throwable) param));
                } else if (param instanceof String) {
                    builder.append((String) param);
                } else if (param != null) {
                    builder.append(param.toString());
                } else {
                    builder.append("null");
                }
            }
        }

        return builder.toString();
    }

    /**
     * level 为 android.util.Log 的级别常量
     */
    private static boolean isLoggable(int level) {
        // Android level constants grow with severity, VERBOSE lowest and ERROR above WARN, so one
        // comparison is enough.
        if (level >= logLevel) {
            return true;
        }

        return false;
    }

    public static void debug(String source, Object ... message) {
        if (isLoggable(Log.DEBUG)) {
            Log.println(Log.DEBUG, tag, buildMessage(source, message));
        }
    }

}
