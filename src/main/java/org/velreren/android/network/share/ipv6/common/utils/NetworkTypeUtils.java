/*
 * Finds a connected network and classifies it as Wi-Fi or as a mobile generation.
 * getActiveNetworkInfo asks ConnectivityManager for the active network. When that network is
 * missing or not connected, it falls back to getConnectedNetworkInfo, which scans all networks for
 * a connected one. getNetworkStatus maps no network to OFF and the Wi-Fi type to WIFI. Any other
 * type is mapped through the telephony network type to 2G, 4G or, by default, 3G.
 */
package org.velreren.android.network.share.ipv6.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.velreren.android.network.share.ipv6.common.NetworkStatus;

public class NetworkTypeUtils {

    /**
     * [全局获取当前活跃的网络]
     * 由于Android对于活跃的网络(或者说当前激活的网络)永远只会返回一个网络对象，所以，对于
     * 默认流量流向判断逻辑，我们只要获取当前的激活态网络即可
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Any exception here, such as a missing permission, is printed and becomes null, which
        // getNetworkStatus reports as OFF.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // An active network that exists but is not connected is passed over, and every network
            // is then scanned for a connected one.
            if (info != null && info.isConnected()) {
                return info;
            } else {
                return getConnectedNetworkInfo(connectivityManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return NetworkStatus.OFF;
        }

        int nType = info.getType();
        // Only TYPE_WIFI counts as Wi-Fi, so any other connected type goes through the telephony
        // check below.
        if (ConnectivityManager.TYPE_WIFI == nType) {
            return NetworkStatus.WIFI;
        } else {

            // The radio's network type is read whatever the non-Wi-Fi network is. Types not listed
            // here, such as UMTS, HSPA or NETWORK_TYPE_UNKNOWN, fall to MOBILE_3G.
            switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkStatus.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkStatus.MOBILE_4G;
                default:
                    return NetworkStatus.MOBILE_3G;
            }
        }
    }

    /**
     *
     * 有些网络可能处在中间态，比如：已连接Wifi但没有Internet连通，这样的网络getActiveNetworkInfo
     * 返回也是Null,并不能作为可用网络，目前做法是获取所有的网络状态信息，检测处在连接态的网络，
     * （当前只要出现一个Internet capability的NetworkInfo处在连接状态），可以视作当前有可用网络。
     *
     * 获取网络的状态信息
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getConnectedNetworkInfo(ConnectivityManager manager) {
        if (manager == null){
            return null;
        }
        NetworkInfo info = null;
        try {
            // Below API 23 the first connected entry from getAllNetworkInfo wins, whatever its
            // type or capabilities.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                NetworkInfo[] infos = manager.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo temp : infos) {
                        if (temp != null && temp.isConnected()) {
                            info = temp;
                            break;
                        }
                    }
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network[] networks = manager.getAllNetworks();//当SIM卡，wifi同时连接时，可能有两个连接态的网络
                    if (networks != null && networks.length > 0) {
                        // Networks are checked in the order the platform returns them. VPN
                        // transports are skipped, and the first one that is connected and has the
                        // INTERNET capability is returned.
                        for (Network network : networks) {
                            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                            if (networkCapabilities != null && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                                if (networkInfo != null && networkInfo.isConnected() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                    info = networkInfo;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is printed, and the method then returns null.
            e.printStackTrace();
        }
        return info;
    }
}
