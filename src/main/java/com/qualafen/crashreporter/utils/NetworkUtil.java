/*
 * Reports whether uploads may go out now. The answer is true only when the active network is
 * connected and is Wi-Fi or Ethernet, so mobile data and no network both give false.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks for uploads that should not use mobile data.
 */
public class NetworkUtil {

    public static boolean isWifiOrEthernetOn(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected()
                    && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
        } catch (SecurityException e) {
            // Reading network state without its permission throws SecurityException, which counts
            // as no usable network.
            return false;
        }
    }
}
