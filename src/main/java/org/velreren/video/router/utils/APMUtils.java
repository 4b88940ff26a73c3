/*
 * Reports business exceptions to a monitor that the host app installs through setMonitor. Reports
 * made before a monitor is set, or after it is cleared with null, are dropped.
 */
package org.velreren.video.router.utils;

public final class APMUtils {
    private static IMonitor monitor;

    private APMUtils() {
    }

    public static void setMonitor(IMonitor monitor) {
        APMUtils.monitor = monitor;
    }

    public static void reportException(Throwable throwable, String group) {
        // Reading the field once means the null check and the call use the same monitor, even if
        // setMonitor runs in between.
        IMonitor currentMonitor = monitor;
        if (currentMonitor != null) {
            currentMonitor.reportBizException(throwable, group);
        }
    }

    public interface IMonitor {
        void reportBizException(Throwable throwable, String group);
    }
}
