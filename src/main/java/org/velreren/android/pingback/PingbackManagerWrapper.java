/*
 * Static pass-through with no state of its own: each method forwards directly to PingbackManager,
 * PingbackManagerInternal or PingbackContextHolder.
 */
package org.velreren.android.pingback;

import android.content.Context;

import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;

/**
 * This class is deprecated, please use {@link PingbackManager}
 */
@Deprecated
public class PingbackManagerWrapper {
    /**
     * The private constructor keeps the class from being instantiated, so only the static forwards
     * are used.
     */
    private PingbackManagerWrapper(){}

    public static void start() {
        PingbackManager.start();
    }

    public static void stop() {
        PingbackManager.stop();
    }

    @Deprecated
    public static void addPingback(Pingback pingback) {
        PingbackManagerInternal.getInstance().addPingback(pingback);
    }

    public static PingbackContext getPingbackContext() {
        return PingbackManagerInternal.getPingbackContext();
    }

    public static Context getApplicationContext() {
        return PingbackContextHolder.getContext();
    }
}
