/*
 * Reads the active network from ConnectivityManager and reduces it to an Int code, which the
 * availability checks and the other method names build on. Only wifi and mobile count as
 * available. It also reads the wifi BSSID, and the object holds no state.
 */
package com.iqiyi.pizza.util2

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

object NetworkUtils2 {

    // 0: none, 1: wifi, 2: mobile, 3: ethernet, -1: other
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetworkType(context: Context?): Int {
        // A null context is treated as having no network.
        if (context == null) return 0
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        var netType = 0
        // A missing or unconnected network is reported as 0 before its type is looked at.
        if (networkInfo == null || !networkInfo.isConnected || !networkInfo.isConnected) {
            netType = 0
        } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            netType = 1
        } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            netType = 2
        } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
            netType = 3
        } else {
            // Any other connected type, such as a VPN or Bluetooth, falls through to -1.
            netType = -1
        }
        return netType
    }

    fun getWifiBssid(context: Context): String? {
        var bssid: String? = null
        // Any failure while reading WifiManager returns null instead of throwing.
        try {
            val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            bssid = wifiInfo.bssid
        } catch (e: Exception) {
        }
        return bssid
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        val networkType = getNetworkType(context)
        // Ethernet (3) counts as unavailable here, the same rule NetChangeReceiver uses for
        // connected.
        return networkType == 1 || networkType == 2
    }

    /** The names the other callers use: getNetType is getNetworkType, getBSSID the wifi BSSID. */
    fun getNetType(context: Context?): Int = getNetworkType(context)

    /**
     * True only for code 2; wifi, ethernet and no network all give false.
     */
    fun isMobileNetwork(context: Context?): Boolean = getNetworkType(context) == 2

    fun checkNetwork(context: Context?): Boolean = isNetworkAvailable(context)

    fun getBSSID(context: Context): String? = getWifiBssid(context)

    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)
}

/** The name some callers import for NetworkUtils2. */
typealias NetworkUtils = NetworkUtils2
