/*
 * Reads the active connection from ConnectivityManager and, for non-Wi-Fi links, the radio type
 * from TelephonyManager. It reports the result as numeric code strings (getNetWorkType), as a
 * NetworkStatus bucket, or as an access-point name. getAvailableNetWorkInfo is the common entry
 * point, and a null result from it means no usable network for every other method.
 * getNetWorkTypeWithCache keeps the last code string and its time in static fields shared across
 * calls, so repeated callers within five seconds skip the system query.
 */
package com.velreren.share.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkTypeUtils {

    /**
     * Returns the active network only when it reports itself available. Any exception, such as a
     * missing service, also yields null, the same as having no network.
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {

        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo;
            }
        } catch (Exception e) {
        }
        return null;
    }
   /**
     * -1 无网络
     * 1 wifi
     * 2 GPRS
     * 3 EDGE
     * 4 UMTS
     * 5 HSDPA
     * 6 HSUPA
     * 7 HSPA
     * 8 CDMA
     * 9 EVDO_0
     * 10 EVDO_A
     * 11 1xRTT
     * 12 HSPA+
     * 13 EVDO_B
     * 14 LTE
     * 15 eHRPD
     * 16 iDen
     * 17 GSM
     * 18 TD_SCDMA
     * 19 IWLAN
     * 25 蓝牙
     * 26 VPN
     */
    public static String getNetWorkType(Context context) {
        // The default -1 is returned for a null context, for no usable network, for a mobile
        // subtype not listed below, and for any connection type not matched here.
        String strNetWorkType = "-1";

        if (context == null) return strNetWorkType;

        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        if (networkInfo == null) {
            return strNetWorkType;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            strNetWorkType = "1";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtype numbers are TelephonyManager network type values, and they are remapped
            // rather than passed through. For example, subtype 13 becomes code 14 and subtype 15
            // becomes code 12, following the table above.
            int nSubType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            //NETWORK_TYPE_GPRS
            if (nSubType == 1) {
                strNetWorkType = "2";
            } else if (nSubType == 2) {//NETWORK_TYPE_EDGE
                strNetWorkType = "3";
            } else if (nSubType == 3) {//NETWORK_TYPE_UMTS
                strNetWorkType = "4";
            } else if (nSubType == 4) {//NETWORK_TYPE_CDMA
                strNetWorkType = "8";
            } else if (nSubType == 5) {//NETWORK_TYPE_EVDO_0
                strNetWorkType = "9";
            } else if (nSubType == 6) {//NETWORK_TYPE_EVDO_A
                strNetWorkType = "10";
            } else if (nSubType == 7) {//NETWORK_TYPE_1xRTT
                strNetWorkType = "11";
            } else if (nSubType == 8) {//NETWORK_TYPE_HSDPA
                strNetWorkType = "5";
            } else if (nSubType == 9) {//NETWORK_TYPE_HSUPA
                strNetWorkType = "6";
            } else if (nSubType == 10) {//NETWORK_TYPE_HSPA
                strNetWorkType = "7";
            } else if (nSubType == 11) {//NETWORK_TYPE_IDEN
                strNetWorkType = "16";
            } else if (nSubType == 12) {//NETWORK_TYPE_EVDO_B
                strNetWorkType = "13";
            } else if (nSubType == 13) {//NETWORK_TYPE_LTE
                strNetWorkType = "14";
            } else if (nSubType == 14) {//NETWORK_TYPE_EHRPD
                strNetWorkType = "15";
            } else if (nSubType == 15) {//NETWORK_TYPE_HSPAP
                strNetWorkType = "12";
            } else if (nSubType == 16) {//NETWORK_TYPE_GSM
                strNetWorkType = "17";
            } else if (nSubType == 17) {//NETWORK_TYPE_TD_SCDMA
                strNetWorkType = "18";
            } else if (nSubType == 18) {//NETWORK_TYPE_IWLAN
                strNetWorkType = "19";
            }

        }else if(networkInfo.getType()==ConnectivityManager.TYPE_BLUETOOTH){
            strNetWorkType = "25";
        }else if(networkInfo.getType()==ConnectivityManager.TYPE_VPN){
            strNetWorkType = "26";
        }
        return strNetWorkType;
    }


    public static NetworkStatus getNetworkStatus(Context context) {
        // Folds 4G into MOBILE_3G, so callers of this method never see MOBILE_4G.
        // getNetworkStatusFor4G keeps the two apart.
        NetworkStatus networkStatusFor4G = getNetworkStatusFor4G(context);
        return
                (networkStatusFor4G == NetworkStatus.MOBILE_4G) ?
                        NetworkStatus.MOBILE_3G : networkStatusFor4G;
    }

    /**
     * 手机4G网络返回的是13
     */
    public static NetworkStatus getNetworkStatusFor4G(Context context) {
        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        if (networkInfo == null) {
            return NetworkStatus.OFF;
        } else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return NetworkStatus.WIFI;
        } else {
            // Every available non-Wi-Fi connection, including Bluetooth or VPN, is classified here
            // by the telephony radio type.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkStatus.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkStatus.MOBILE_4G;
                // Any type not listed above, including UMTS, the HSPA variants and unknown, falls
                // into MOBILE_3G.
                default:
                    return NetworkStatus.MOBILE_3G;
            }
        }
    }

    /**
     * 是否是运营商网络 包括2G/3G/4G
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkStatus status = getNetworkStatusFor4G(context);
        return status != NetworkStatus.WIFI && status != NetworkStatus.OFF;
    }

    /**
     * 判断是否有可用的网络
     */
    public static boolean isNetAvailable(Context context) {
        return getAvailableNetWorkInfo(context) != null;
    }

    /**
     * 判断当前网络状态的 是否是运营商网络 包括2G/3G/4G
     */
    public static boolean isMobileNetwork(NetworkStatus status) {
        return status != NetworkStatus.WIFI && status != NetworkStatus.OFF;
    }

    /**
     * Cache lifetime in milliseconds. The cache is shared by all callers, whatever context they
     * pass.
     */
    private static final long TYPE_CACHE_MS = 5000;
    /**
     * Null until the first call, which forces the first query.
     */
    private static volatile String sCachedType;
    private static volatile long sCachedTypeTime;

    /**
     * getNetWorkType, reused for a few seconds so that frequent callers do not query the system
     * each time.
     */
    public static String getNetWorkTypeWithCache(Context context) {
        long now = System.currentTimeMillis();
        String type = sCachedType;
        // Example: a value cached at time 1000 is reused up to 6000 inclusive and refreshed at
        // 6001. A null context reaches getNetWorkType and returns -1, and that -1 is cached like
        // any other answer.
        if (type == null || now - sCachedTypeTime > TYPE_CACHE_MS) {
            type = getNetWorkType(context);
            sCachedType = type;
            sCachedTypeTime = now;
        }
        return type;
    }

    /**
     * "wifi" on Wi-Fi, else the mobile access point's name in lower case; "" with no network.
     */
    public static String getNetWorkApnType(Context context) {
        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        if (networkInfo == null) {
            return "";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Lower-casing with Locale.US keeps the result the same whatever the device language is.
        String apn = networkInfo.getExtraInfo();
        return apn == null ? "" : apn.toLowerCase(java.util.Locale.US);
    }

    /**
     * The Wi-Fi interface's MAC address, or "" when it can't be read.
     */
    public static String getWlanMacAddress(Context context) {
        try {
            // Looks up the Wi-Fi service through the application context. A missing manager or
            // missing connection info yields an empty string.
            android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager == null || wifiManager.getConnectionInfo() == null ? null
                    : wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
