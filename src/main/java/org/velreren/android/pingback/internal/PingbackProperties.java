package org.velreren.android.pingback.internal;

import android.content.Context;

/**
 * The pingback SDK's own properties: its version, and the host package it was initialized in.
 */
public final class PingbackProperties {
    private static final String VERSION = "1.0.0";
    private static final String HOST = "http://msg.example";
    private static String packageName = "";

    private PingbackProperties() {
    }

    public static void init(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getSdkVersion() {
        return VERSION;
    }

    /** The pingback host that the SDK's own pingbacks (QoS: getProperty() + "/qos") go to. */
    public static String getProperty() {
        return HOST;
    }
}
