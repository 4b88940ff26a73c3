/*
 * Both report forms do nothing until setReporter installs a reporter; the volatile field lets
 * another thread install it.
 */
package org.velreren.android.pingback.internal.utils;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;

/**
 * Hands dropped pingbacks and misuse to the app's IBizExceptionReporter, one in sampleRate
 * reports for the sampled form.
 */
public final class PingbackBizExceptionUtils {
    private static volatile IBizExceptionReporter reporter;

    private PingbackBizExceptionUtils() {
    }

    public static void setReporter(IBizExceptionReporter value) {
        reporter = value;
    }

    public static void report(String bizType, String message, int sampleRate) {
        // Rates of 1 or less always report; otherwise the truncated random product is 0 with
        // chance 1/sampleRate, so a rate of 10 reports only when Math.random() is below 0.1.
        if (sampleRate <= 1 || (int) (Math.random() * sampleRate) == 0) {
            report(bizType, message, null, false);
        }
    }

    public static void report(String bizType, String message, Throwable throwable, boolean success) {
        IBizExceptionReporter current = reporter;
        if (current != null) {
            current.reportException(message, bizType, throwable, success, 0);
        }
    }
}
