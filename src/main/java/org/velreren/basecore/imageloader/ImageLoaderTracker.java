/*
 * Counts successes and failures across every load reported to it and logs each result with how
 * long it took. onStart stamps the start time under a key made of type and url, and onResult takes
 * that stamp out again, so the two must be called in that order.
 */
package org.velreren.basecore.imageloader;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the loads of all loaders and logs how long each took, by url and loader type.
 */
public class ImageLoaderTracker {
    private final Map<String, Long> startTimes = new HashMap<String, Long>();
    private long succeeded;
    private long failed;

    public synchronized void onStart(String url, int type) {
        startTimes.put(type + url, SystemClock.elapsedRealtime());
    }

    public synchronized void onResult(String url, boolean success, int type) {
        // When no start was recorded for this key, or a second result for the same key arrives,
        // the logged cost is -1.
        Long start = startTimes.remove(type + url);
        if (success) {
            succeeded++;
        } else {
            failed++;
        }
        ILog.debug("ImageLoaderTracker", "url=", url, ", success=", success, ", type=", type,
                ", cost(ms)=", start == null ? -1 : SystemClock.elapsedRealtime() - start,
                ", succeeded=", succeeded, ", failed=", failed);
    }
}
