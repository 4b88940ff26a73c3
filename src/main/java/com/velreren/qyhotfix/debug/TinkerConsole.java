/*
 * Keeps one in-memory debug log for the whole process and posts the full text to one registered
 * listener on the main thread after each putLog.
 */
package com.velreren.qyhotfix.debug;

import android.os.Handler;
import android.os.Looper;

public class TinkerConsole {

    /**
     * Guarded by lock; no newline is added before the first line, and later lines are separated by
     * one newline.
     */
    private static final StringBuilder consoleLogs = new StringBuilder();

    public static final String DIVIDER = "\n------\n";
    private static final Object lock = new Object();

    private static OnConsoleChangeListener mListener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnConsoleChangeListener {
        void onConsoleChange(String consoleLog);
    }

    public static String getLog() {
        synchronized (lock) {
            return consoleLogs.toString();
        }
    }

    private static void onConsoleChange(final String consoleLog) {
        if (mListener == null) {
            return;
        }
        // Posting keeps listener code on the main thread even when putLog runs on a background
        // thread; the listener is checked again because it may be replaced before the post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onConsoleChange(consoleLog);
                }
            }
        });
    }

    public static void putLog(String message, Object... params) {
        synchronized (lock) {
            if(consoleLogs.length() != 0) {
                consoleLogs.append("\n");
            }
            // Without params the message is appended as is, so a lone percent sign never reaches
            // String.format.
            consoleLogs.append(params != null && params.length > 0 ? String.format(message, params) : message);
            onConsoleChange(consoleLogs.toString());
        }
    }

    public static void setOnConsoleChangeListener(OnConsoleChangeListener listener) {
        mListener = listener;
    }

    private TinkerConsole() {
    }

}
