package org.velreren.android.pingback.internal;

/**
 * Tunables of the scheduler, the sender and the session: defaults, and the two session values
 * that the cloud control may set (in seconds).
 */
public final class PingbackConfig {
    private static volatile int sidHotInterval = 30;
    private static volatile int sidTotal = 24 * 60 * 60;

    private PingbackConfig() {
    }

    /** Pingbacks sent together with an IMMEDIATE one, itself included. */
    public static int getMaxAccumulate() {
        return 10;
    }

    /** Stored ACCUMULATE pingbacks, the new one included, that start a send. */
    public static int getAccumulateThreshold() {
        return 5;
    }

    public static int getBatchSize() {
        return 10;
    }

    /** Milliseconds between start() and the sending of what was stored. */
    public static long getStartupDelay() {
        return 5000L;
    }

    public static void setSidHotInterval(int seconds) {
        sidHotInterval = seconds;
    }

    public static void setSidTotal(int seconds) {
        sidTotal = seconds;
    }

    /** Milliseconds in the background after which the next foreground starts a new session. */
    public static long getSessionBackgroundTimeout() {
        return sidHotInterval * 1000L;
    }

    /** Milliseconds after which a session expires. */
    public static long getSessionExpireTime() {
        return sidTotal * 1000L;
    }
}
