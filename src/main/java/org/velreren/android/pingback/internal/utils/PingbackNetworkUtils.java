/*
 * Answers network questions for pingback parameters. An installed NetworkTypeDelegate decides
 * getNetworkType outright, before any null-context check. Otherwise both network methods read
 * ConnectivityManager's active network and count a null context, a missing service or a
 * SecurityException (no network-state permission) as no connection.
 */
package org.velreren.android.pingback.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import org.velreren.android.pingback.nettype.NetworkTypeDelegate;
import org.velreren.video.util.DeviceUtil;

public final class PingbackNetworkUtils {
    private static volatile NetworkTypeDelegate networkTypeDelegate;

    private PingbackNetworkUtils() {
    }

    public static void setNetworkTypeDelegate(NetworkTypeDelegate delegate) {
        networkTypeDelegate = delegate;
    }

    public static NetworkTypeDelegate getNetworkTypeDelegate() {
        return networkTypeDelegate;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A known but unconnected network, such as one still connecting, answers false.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The delegate's network type, or the active network's type name ("" when offline). */
    public static String getNetworkType(Context context) {
        // Read once into a local, so a concurrent setNetworkTypeDelegate can't swap the delegate
        // between the check and the call.
        NetworkTypeDelegate delegate = networkTypeDelegate;
        if (delegate != null) {
            return delegate.getNetworkType(context);
        }
        if (context == null) {
            return "";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Lowercased with Locale.ROOT so the result is the same in any device language; for
            // example, WIFI becomes wifi.
            return info != null && info.isConnected() ? info.getTypeName().toLowerCase(Locale.ROOT) : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getWifiMacAddress(Context context) {
        // A null context answers an empty string without calling DeviceUtil.
        return context == null ? "" : DeviceUtil.getWifiMac(context);
    }
}
