package com.iqiyi.pizza.message.push

import android.content.Context
import com.cmcc.tuibida.BSMSClient
import d.e.r.push.PushParams
import app.push.PushGlobalState

/**
 * The app's entry to the push SDK: starts it with the app's version and device id, keeps the icon
 * of the notifications the app posts (channel) and the callback that receives notification
 * clicks.
 */
object PushManager2 {
    /** The drawable of the app's push notifications, set by init3. */
    var channel: Int = 0
        private set
    private var pushCallback: PushCallback? = null
    val callback: PushCallback?
        get() = pushCallback

    fun init3(context: Context, version: String, deviceId: String, icon: Int) {
        channel = icon
        val params = PushParams()
        params.setVersion(version)
        params.setDeviceId(deviceId)
        params.setAppPackage(context.packageName)
        PushGlobalState.init(context, params, false)
        PushGlobalState.negotiatePush()
    }

    fun setCallback(callback: PushCallback) {
        pushCallback = callback
    }

    /** Registers the device with the carrier's app channel (the BSMS SDK). */
    fun initBsms(context: Context, deviceId: String, appName: String) {
        BSMSClient.getInstance().init(context, deviceId, appName)
    }
}
