package org.velreren.android.pingback.internal;

import android.content.Context;

/**
 * The pingback SDK's own properties: its version, and the host package it was initialized in.
 */
public final class PingbackProperties {
    private static final String VERSION = "1.0.0";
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

    public static String getProperty() {
        return "version=" + VERSION + ";package=" + packageName;
    }
}
