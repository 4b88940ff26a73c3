package org.velreren.android.pingback.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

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
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
