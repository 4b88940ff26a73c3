package com.velreren.qyreact.utils;

import android.util.Log;

/**
 * Log of the React Native container: the parts of a message are joined as given; a Throwable part
 * is printed with its stack. Once the app sets its logger, messages go to it instead.
 */
public class QYReactLog {
    private static final String TAG = "QYReact";
    private static IQYReactLogger logger;

    public static void setLogger(IQYReactLogger appLogger) {
        logger = appLogger;
    }

    public static void d(Object... msg) {
        if (logger != null) {
            logger.d(msg);
        } else {
            Log.d(TAG, join(msg));
        }
    }

    public static void i(Object... msg) {
        if (logger != null) {
            logger.i(msg);
        } else {
            Log.i(TAG, join(msg));
        }
    }

    public static void e(Object... msg) {
        if (logger != null) {
            logger.e(msg);
        } else {
            Log.e(TAG, join(msg));
        }
    }

    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        if (msg != null) {
            for (Object part : msg) {
                builder.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
            }
        }
        return builder.toString();
    }
}
