package com.velreren.video;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Page-time tracing: traceEnter marks when a page (a web page in its view, or an RN page by key)
 * is entered, traceLeave logs how long it was shown.
 */
public final class QYApmAdapter {

    private static final String TAG = "QYApmAdapter";
    private static final Map<String, Long> ENTERED = new ConcurrentHashMap<>();

    private QYApmAdapter() {
    }

    public static void traceEnter(String key) {
        if (key != null) {
            ENTERED.put(key, SystemClock.elapsedRealtime());
        }
    }

    public static void traceLeave(String key) {
        Long start = key == null ? null : ENTERED.remove(key);
        if (start != null) {
            DebugLog.d(TAG, key, " shown ", SystemClock.elapsedRealtime() - start, "ms");
        }
    }

    public static void traceEnter(View view, String name) {
        traceEnter(key(view, name));
    }

    public static void traceLeave(View view, String name) {
        traceLeave(key(view, name));
    }

    private static String key(View view, String name) {
        return name + "@" + System.identityHashCode(view);
    }
}
