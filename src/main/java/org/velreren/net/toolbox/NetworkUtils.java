/*
 * Inspects connectivity through Android system services: finds a connected network, grades it as
 * off, Wi-Fi or a mobile generation, and probes whether IPv6 has a route. getNetworkStatus relies
 * on getActiveNetworkInfo, which falls back to getNetworkInfoFallback when the default network is
 * missing or not connected. Exceptions in the two NetworkInfo lookups are printed and turned into
 * null instead of being thrown.
 */
package org.velreren.net.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.velreren.net.HttpLog;

public class NetworkUtils {
    public enum NetworkStatus {
        OFF, MOBILE_2G, MOBILE_3G, MOBILE_4G, WIFI, OTHER
    }


    /**
     * Returns null for a null context, a missing ConnectivityManager, no connected network, or any
     * exception.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager mgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr == null) {
                return null;
            }
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // An active network can be reported yet not connected, so that case also goes to the
            // fallback scan.
            if (info != null && info.isConnected()) {
                return info;
            } else {
                return getNetworkInfoFallback(mgr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        if (context == null) {
            // A null context gives null, not OFF, so callers must handle both.
            return null;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return NetworkStatus.OFF;
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return NetworkStatus.WIFI;
        }
        TelephonyManager mgr = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any connected network other than Wi-Fi is graded by the telephony network type here.
        int type = mgr.getNetworkType();
        if (type == TelephonyManager.NETWORK_TYPE_GPRS ||
                type == TelephonyManager.NETWORK_TYPE_EDGE ||
                type == TelephonyManager.NETWORK_TYPE_CDMA ||
                type == TelephonyManager.NETWORK_TYPE_1xRTT ||
                type == TelephonyManager.NETWORK_TYPE_IDEN ||
                type == TelephonyManager.NETWORK_TYPE_GSM) {
            return NetworkStatus.MOBILE_2G;
        } else if (type != TelephonyManager.NETWORK_TYPE_LTE) {
            return NetworkStatus.MOBILE_3G;
        } else {
            return NetworkStatus.MOBILE_4G;
        }
    }

    @SuppressLint("MissingPermission")
    public static NetworkInfo getNetworkInfoFallback(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return null;
        }
        try {
            // Before Android M, scan getAllNetworkInfo and take the first connected entry; from M
            // on, walk getAllNetworks instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
                if (infos != null && infos.length > 0) {
                    for (NetworkInfo info : infos) {
                        if (info != null && info.isConnected()) {
                            return info;
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network[] networks = connectivityManager.getAllNetworks();
                if (networks != null && networks.length > 0) {
                    for (Network network : networks) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                        // VPN networks are skipped, and a candidate must be connected and report
                        // the INTERNET capability to be returned.
                        if (capabilities != null && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            NetworkInfo info = connectivityManager.getNetworkInfo(network);
                            if (info != null && info.isConnected() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                return info;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean isIpv6Supported() {
        DatagramSocket sock = null;
        try {
            // Tags the probe's socket traffic for TrafficStats attribution under the hash of that
            // name.
            TrafficStats.setThreadStatsTag("DnsResolver".hashCode());
            sock = new DatagramSocket();
            InetAddress IPV6_ADDR;
            // A numeric address, so getByName parses it without any DNS lookup.
            IPV6_ADDR = InetAddress.getByName("2000::");
            // connecting a UDP socket sends nothing; it only checks for an IPv6 route
            sock.connect(new InetSocketAddress(IPV6_ADDR, 0));
            HttpLog.log("current network support IPv6");
            return true;
        } catch (IOException e) {
            HttpLog.log("current network doesn't support IPv6");
            return false;
        } finally {
            // Closes the socket and clears the tag on both the success and the failure path.
            if (sock!= null) {
                sock.close();
            }
            TrafficStats.clearThreadStatsTag();
        }
    }
}
