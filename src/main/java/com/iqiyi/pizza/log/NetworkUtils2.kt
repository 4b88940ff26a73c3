/*
 * Classifies the device's current connection as a small integer code.
 */
package com.iqiyi.pizza.log

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils2 {

    /**
     * 1: wifi  2: 2G,3G,4G  3: ethernet  -1: other  0: none
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetworkType(context: Context?): Int {
        // A null context, no active network, or a network that is not connected all give 0.
        if (context == null) {
            return 0
        }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info != null && info.isConnected) {
            if (info.isConnected) {
                if (info!!.type == ConnectivityManager.TYPE_WIFI) {
                    return 1
                } else if (info!!.type == ConnectivityManager.TYPE_MOBILE) {
                    return 2
                } else if (info!!.type == ConnectivityManager.TYPE_ETHERNET) {
                    return 3
                } else {
                    // A network that is connected but of another kind gives -1.
                    return -1
                }
            }
        }
        return 0
    }
}
