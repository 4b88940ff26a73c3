/*
 * Reads connectivity and signal data from Android system services. getNetType maps the active
 * network to one of the NET_TYPE constants, and Logger uses it to allow uploads only on Wi-Fi or
 * Ethernet. getMobileDbm and getWifiDbmAndLinkSpeed return signal strength, falling back to 0 when
 * data is unavailable. isNetworkAvailable builds on getNetType but counts only Wi-Fi and mobile.
 */
package com.velreren.qyuploader.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

/**
 * The constant values are plain labels and do not rank connection quality. For example, ETHERNET
 * is 3 and MOBILE is 2.
 */
object NetworkUtils {
    const val NET_TYPE_NONE = 0
    const val NET_TYPE_WIFI = 1
    const val NET_TYPE_ETHERNET = 3
    const val NET_TYPE_MOBILE = 2
    const val NET_TYPE_UNKNOW = -1

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getNetType(context: Context?): Int {
        if (context == null) {
            return NET_TYPE_NONE
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.isConnected) { //有网络连接
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    NET_TYPE_WIFI
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    NET_TYPE_MOBILE
                } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                    NET_TYPE_ETHERNET
                } else {
                    NET_TYPE_UNKNOW
                }
            } else {
                //无网络连接
                NET_TYPE_NONE
            }
        } else NET_TYPE_NONE

        // 没网络
    }

    @SuppressLint("MissingPermission")
    fun getMobileDbm(context: Context): Int {
        var dbm = 0
        val tm = context.applicationContext
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Requires API 18 or later. On older versions the result stays 0.
                val cellInfoList = tm.allCellInfo
                if (cellInfoList != null) {
                    // Each matching entry overwrites dbm, so the last GSM, CDMA, WCDMA or LTE cell
                    // in the list decides the value. Other cell types are ignored.
                    for (cellInfo in cellInfoList) {
                        if (cellInfo is CellInfoGsm) {
                            val cellSignalStrengthGsm = cellInfo.cellSignalStrength
                            dbm = cellSignalStrengthGsm.dbm
                        } else if (cellInfo is CellInfoCdma) {
                            val cellSignalStrengthCdma = cellInfo.cellSignalStrength
                            dbm = cellSignalStrengthCdma.dbm
                        } else if (cellInfo is CellInfoWcdma) {
                            val cellSignalStrengthWcdma = cellInfo.cellSignalStrength
                            dbm = cellSignalStrengthWcdma.dbm
                        } else if (cellInfo is CellInfoLte) {
                            val cellSignalStrengthLte = cellInfo.cellSignalStrength
                            dbm = cellSignalStrengthLte.dbm
                        }
                    }
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return dbm
    }

    /**
     * Returns RSSI in dBm and the link speed as text. For example, a link speed of 72 gives
     * "72Mbps". Without a Wi-Fi manager the result is 0 and "0Mbps".
     */
    fun getWifiDbmAndLinkSpeed(context: Context): Pair<Int, String> {
        var dbm = 0
        var linkSpeed = 0
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager != null) {
            val wifiInfo = wifiManager.connectionInfo
            dbm = wifiInfo.rssi
            linkSpeed = wifiInfo.linkSpeed // 获取连接速度
        }
        return Pair(dbm, "${linkSpeed}Mbps")
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        val netType = getNetType(context)
        // An Ethernet connection counts as unavailable here, even though Logger treats Ethernet as
        // fit for uploads.
        return netType == NET_TYPE_WIFI || netType == NET_TYPE_MOBILE
    }


}
