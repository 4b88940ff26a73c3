/*
 * Wraps the HCIM SDK in a singleton. init configures the SDK from a device id and a host map, then
 * registers this object for message and session callbacks. signIn and signOut log in and out
 * through HCLogin and only pass the outcome to debug. Incoming SDK messages are converted to
 * PizzaMessage and forwarded to the callback most recently stored by setCallBack, but callbacks
 * are attached only in init.
 */
package com.iqiyi.pizza.message.core

import android.content.Context
import com.iqiyi.hcim.connector.Connector
import com.iqiyi.hcim.constants.Business
import com.iqiyi.hcim.core.im.HCConfig
import com.iqiyi.hcim.core.im.HCLogin
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.entity.BaseMessage
import com.iqiyi.hcim.entity.ImDevice
import com.iqiyi.hcim.entity.ImLoginInfo
import com.iqiyi.hcim.service.IMBinder
import com.iqiyi.hcim.service.IMService
import com.iqiyi.hcim.service.SessionBinder
import com.iqiyi.hcim.service.conn.ConnState
import com.iqiyi.hcim.service.conn.ImConnectionCallback
import com.iqiyi.pizza.utils.debug

object KeplerManager : IMBinder.ImCallback, ImConnectionCallback {

    const val HOST_API = "im-hist-api.example"
    const val HOST_CONNECTOR = "im-conn.example"
    const val HOST_HISTORY = "im-hist-api.example"
    const val KEY_HOST_API = "api"
    const val KEY_HOST_CONNECTOR = "connector"
    const val KEY_HOST_HISTORY = "history"

    /**
     * Stays null until setCallBack is called, and while it is null, received messages are dropped
     * by the safe call.
     */
    private var messageCallback: MessageCallback? = null
    private var deviceId: String? = null
    /**
     * These defaults reach the SDK when init is called without its own hostMap argument, or with
     * null.
     */
    val hostMap: MutableMap<String, String> = mutableMapOf(
            KEY_HOST_CONNECTOR to HOST_CONNECTOR,
            KEY_HOST_HISTORY to HOST_HISTORY,
            KEY_HOST_API to HOST_API
    )

    /**
     * The deviceId is both kept in the field and used as the config's unique id.
     */
    fun init(context: Context, deviceId: String, hostMap: Map<String, String>? = null) {

        this.deviceId = deviceId

        // The SDK is initialised before the connection state and binder are set up.
        HCSDK.init(context, buildConfig(deviceId, hostMap ?: this.hostMap))
        ConnState.initConnState(context)

        val binder: IMBinder = IMService.getImBinder()
        binder.setImCallback(this@KeplerManager)
        SessionBinder.INSTANCE.addCallback(this@KeplerManager)
    }

    fun setCallBack(callback: MessageCallback) {
        messageCallback = callback
    }

    fun signIn(userId: String, token: String) {
        val device = ImDevice()
        // Every login reports the same fixed device name.
        device.setDeviceName("pizza_device")

        // The login type is always manual, and the result is never returned to the caller.
        val info = ImLoginInfo(userId, token, ImLoginInfo.LoginType.manual)

        HCLogin.INSTANCE.login(info, device, object : HCLogin.Callback {

            override fun onFailure(resultCode: HCLogin.ResultCode?) {
                debug(javaClass, "signIn, onFailure: $resultCode")
            }

            override fun onSuccess() {
                debug(javaClass, "signIn, onSuccess")
            }
        })
    }

    fun signOut() {
        HCLogin.INSTANCE.logout(object : HCLogin.Callback {

            override fun onSuccess() {
                debug(javaClass, "signOut, onSuccess")
            }

            override fun onFailure(resultCode: HCLogin.ResultCode?) {
                debug(javaClass, "signOut, onFailure: $resultCode")
            }
        })
    }

    /**
     * The hostMap parameter is nullable, but init always passes a non-null map.
     */
    private fun buildConfig(deviceId: String, hostMap: Map<String, String>?) : HCConfig {
        val config = HCConfig()
        config.setBusiness(Business.PIZZA.toString())
        config.setServiceName("pz")
        config.setDebuggerEnable(true)
        config.setDirectory("PizzaIM")
        config.setResource("phone")
        config.setUniqueId(deviceId)
        config.setAlwaysKeepAlive(true)
        // Offline messages are not fetched automatically after connecting.
        config.setOfflineMessagesAutoReceive(false)
        config.setClientVersion("1.0")
        config.setAuthType(Connector.SaslType.PASSPORT)
        config.setHostMap(hostMap)

        return config;
    }

    override fun onMessageSent(msg: BaseMessage?) {
    }

    /**
     * Returns a new empty list on each call, so the SDK is told that no messages are waiting to be
     * sent.
     */
    override fun getSortedSendingMessages(): MutableList<BaseMessage> {
        return mutableListOf()
    }

    override fun onUserConflict() {
    }

    /**
     * Returns true even when no callback is set or the message converts to null.
     */
    override fun onMessageReceive(msg: BaseMessage?): Boolean {
        messageCallback?.onMessageReceive(msg?.toPizzaMessage())
        return true
    }

    /**
     * Every ack id is reported as already sent.
     */
    override fun isMessageSent(ackId: String?): Boolean {
        return true
    }

    override fun onSessionStop() {
        debug(javaClass, "onSessionStop")
    }

    override fun onSessionError(errorCode: ImConnectionCallback.Code?) {
        debug(javaClass, "onSessionError, errorCode: $errorCode")
    }

    override fun onSessionStart(loginInfo: ImLoginInfo?, device: ImDevice?) {
        debug(javaClass, "onSessionStart, loginInfo: $loginInfo, device: ${device?.getDeviceModel()}")
    }
}
