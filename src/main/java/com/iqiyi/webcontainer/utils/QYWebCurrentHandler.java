/*
 * Posts runnables onto the main looper through one Handler created when the class loads.
 */
package com.iqiyi.webcontainer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The web container's main-thread handler.
 */
public class QYWebCurrentHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The runnable runs on the main thread after delayMillis, whatever thread calls this.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
