package com.iqiyi.pizza.util2

import android.os.Build
import android.os.Bundle
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.repository.PizzaManager
import org.velreren.context.QyContext
import passport.core.PassportUtils

object DeviceInfoHelper {
    /** The callers' name for this object. */
    val instance: DeviceInfoHelper get() = this
    fun getQiyiId(): String = QyContext.getQiyiId(AppContext)

    /** The property form some callers read. */
    val qiyiId: String
        @JvmName("qiyiIdValue") get() = getQiyiId()

    /** The device id the editor is set up with: the QYID as well. */
    val deviceId: String
        get() = getQiyiId()

    /**
     * A fresh Bundle is built on every call, so ts is the call time in milliseconds.
     */
    fun buildRequestParams() = Bundle().apply {
        putString("auth_cookie", PassportUtils.getAuthcookie())
        putString("uid", PassportUtils.getUserId())
        putString("ptid", "02023651010000000000")
        putString("device_id", DeviceInfoHelper.getQiyiId())
        putString("dfp", PizzaManager.pageTag)
        putString("agenttype", "281")
        putString("source", "")
        putString("phone_type", "android")
        putString("commit", "d5b21c9")
        putString("brand", Build.BRAND)
        putString("phone_version", Build.MODEL)
        putString("app_version", "2.7.1")
        putString("channel", ChannelProperties.getChannelKey())
        putString("build", "8")
        putString("ts", System.currentTimeMillis().toString())
        putString("app_key", "PIZZA")
        // Stored as an Int, unlike the other entries, so readers must fetch it with getInt.
        putInt("network", NetworkUtils2.getNetworkType(AppContext))
        putString("os", "android")
        putString("PZSignSecretKey", "YOUR_PZ_SIGN_SECRET_KEY")
    }

    /**
     * Drops control characters except tab, and also drops the space, DEL and all non-ASCII; e.g.
     * "Pixel 7" becomes "Pixel7".
     */
    fun getFilteredDeviceModel() = Build.MODEL.filterTo(StringBuilder()) { char ->
        !((char <= '\u001F' && char != '\u0009') || (char >= '\u007F') || char == '\u0020')
    }.toString()
}

/** The React page's launch options are the request parameters above. */
object ReactParams {
    fun buildLaunchOptions(): Bundle = DeviceInfoHelper.buildRequestParams()
}

/** The editor's id is the device's QYID. */
object EditorConfigProvider {
    fun provide(): String = DeviceInfoHelper.getQiyiId()
}
