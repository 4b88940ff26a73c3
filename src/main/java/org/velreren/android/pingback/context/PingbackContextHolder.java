/*
 * Keeps one process-wide Context for the pingback code. setContext stores the given context's
 * application context, and passing null clears it.
 */
package org.velreren.android.pingback.context;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 存放全局信息，包括{@link Context}信息等
 */
public final class PingbackContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private PingbackContextHolder() {
    }

    public static void setContext(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }

    public static Context getContext() {
        return appContext;
    }
}
