/*
 * Singleton that wires the app to the IM SDK: init configures the SDK and registers the message
 * and connection callbacks, login and logout drive the session, and incoming messages pass through
 * ImMessageCallback to the listener set here. init must run before login so the SDK is configured
 * and the callbacks are in place; the listener may be set at any time, and messages arriving while
 * none is set are discarded.
 */
package com.iqiyi.pizza.message.im

import android.content.Context
import com.iqiyi.hcim.connector.Connector
import com.iqiyi.hcim.constants.Business
import com.iqiyi.hcim.core.im.HCConfig
import com.iqiyi.hcim.core.im.HCLogin
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.entity.ImDevice
import com.iqiyi.hcim.entity.ImLoginInfo
import com.iqiyi.hcim.service.IMBinder
import com.iqiyi.hcim.service.IMService
import com.iqiyi.hcim.service.SessionBinder
import com.iqiyi.hcim.service.conn.ConnState
import com.iqiyi.hcim.service.conn.ImConnectionCallback

object ImManager {

    /**
     * Read by ImMessageCallback on every incoming message; setMessageListener is the only writer,
     * and each call replaces the previous listener.
     */
    internal var messageCallback: PizzaMessageListener? = null
        private set

    private var imCallback: IMBinder.ImCallback? = null

    private var connectionCallback: ImConnectionCallback? = null

    private var deviceId: String? = null

    val hostMap: Map<String, String> = mapOf(
        "connector" to "msg-link.example",
        "history" to "msg-store.example",
        "api" to "msg-store.example"
    )

    /**
     * The host map passed here, not the hostMap property, is what reaches the SDK config; the SDK
     * is configured before any callback is attached to its binders.
     */
    fun init(context: Context, deviceId: String, hostMap: Map<String, String>?) {
        this.deviceId = deviceId
        HCSDK.init(context, buildConfig(deviceId, hostMap))
        ConnState.initConnState(context)

        imCallback = ImMessageCallback()
        connectionCallback = ImSessionCallback()
        IMService.getImBinder().run {
            setImCallback(this@ImManager.imCallback)
        }
        SessionBinder.INSTANCE.addCallback(connectionCallback)
    }

    fun setMessageListener(callback: PizzaMessageListener) {
        messageCallback = callback
    }

    /**
     * The device name is fixed and the login type is manual; the result is only logged by
     * SignInCallback.
     */
    fun login(userId: String, token: String) {
        val device = ImDevice()
        device.deviceName = "pizza_device"
        val loginInfo = ImLoginInfo(userId, token, ImLoginInfo.LoginType.manual)
        HCLogin.INSTANCE.login(loginInfo, device, SignInCallback())
    }

    fun logout() {
        HCLogin.INSTANCE.logout(SignOutCallback())
    }

    /**
     * The device id doubles as the SDK unique id; keep-alive stays on and offline messages are not
     * fetched automatically.
     */
    private fun buildConfig(deviceId: String, hostMap: Map<String, String>?): HCConfig {
        return HCConfig().apply {
            setBusiness(Business.PIZZA.toString())
            setServiceName("pz")
            setDebuggerEnable(true)
            setDirectory("PizzaIM")
            setResource("phone")
            setUniqueId(deviceId)
            setAlwaysKeepAlive(true)
            setOfflineMessagesAutoReceive(false)
            setClientVersion("1.0")
            setAuthType(Connector.SaslType.PASSPORT)
            setHostMap(hostMap)
        }
    }
}
