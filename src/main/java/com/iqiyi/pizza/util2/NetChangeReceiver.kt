/*
 * Tracks connectivity as a single app-wide receiver: onReceive reads the current network type,
 * stores whether it counts as connected, tells every registered observer and then shows a toast
 * when there is no usable network. connected starts false and only changes when a connectivity
 * broadcast arrives after register.
 */
package com.iqiyi.pizza.util2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showToastWithGravity

object NetChangeReceiver : BroadcastReceiver() {

    private val observers: ArrayList<NetChangeObserver> = ArrayList()

    private var connected: Boolean = false

    fun register(mContext: Context) {
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered on the application context, so the receiver is not tied to the lifetime of
        // the Context passed in.
        mContext.applicationContext.registerReceiver(this, filter)
    }

    fun unregister(mContext: Context) {
        try {
            // unregisterReceiver throws when the receiver is not registered; the empty catch lets
            // unregister run twice or before register.
            mContext.applicationContext.unregisterReceiver(this)
        } catch (e: Exception) {
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val networkType = NetworkUtils2.getNetworkType(context)
            // Only wifi (1) and mobile (2) count, so ethernet (3), other (-1) and none (0) all
            // leave connected false and show the toast. This must be set before notifyObservers,
            // which reads it.
            connected = networkType == 1 || networkType == 2
            notifyObservers(networkType)

            if (!connected) {
                val appContext = AppContext.sharedInstance
                val toastContent = appContext.getString(R.string.network_unavailable)
                showToastWithGravity(appContext, toastContent)
            }
        }
    }

    fun isConnected(): Boolean? {
        return connected
    }

    fun addObserver(observer: NetChangeObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: NetChangeObserver) {
        observers.remove(observer)
    }

    private fun notifyObservers(networkType: Int) {
        // Iterates over a copy so an observer may call removeObserver from its callback; an
        // observer added twice is notified twice.
        for (observer in observers.toList()) {
            if (isConnected()!!) {
                observer.onNetworkChanged(networkType)
            } else {
                observer.onNetworkUnavailable()
            }
        }
    }

    interface NetChangeObserver {
        fun onNetworkChanged(networkType: Int)
        fun onNetworkUnavailable()
    }
}
