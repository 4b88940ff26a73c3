package com.velreren.qyreact.utils;

import android.util.Log;

/**
 * Log of the React Native container: the parts of a message are joined as given; a Throwable part
 * is printed with its stack.
 */
public class QYReactLog {
    private static final String TAG = "QYReact";

    public static void d(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void i(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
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
