/*
 * Process-wide hook for reporting business exceptions. One IMonitor is installed through
 * setMonitor, and reportBizException forwards to it, doing nothing while none is set.
 */
package org.velreren.video.module.utils;

import android.support.annotation.Keep;

@Keep
public final class APMUtils {
    private static IMonitor sMonitor;

    private APMUtils() {
        // no instance needed
    }

    public static void setMonitor(IMonitor monitor) {
        // A later call replaces the earlier monitor, and passing null turns reporting off.
        sMonitor = monitor;
    }

    public static void reportBizException(Throwable throwable, String msg) {
        // Copies the static field to a local first, so a concurrent setMonitor(null) cannot slip
        // in between the null check and the call.
        IMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.reportBizException(throwable, msg);
        }
    }

    @Keep
    public interface IMonitor {
        void reportBizException(Throwable throwable, String msg);
    }
}
