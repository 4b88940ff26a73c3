/*
 * Logs the session lifecycle the IM SDK reports, covering start, stop and error, without changing
 * any state, so connection problems show up only in the debug log.
 */
package com.iqiyi.pizza.message.im

import com.iqiyi.hcim.entity.ImDevice
import com.iqiyi.hcim.entity.ImLoginInfo
import com.iqiyi.hcim.service.conn.ImConnectionCallback
import com.iqiyi.pizza.util2.Logger2

class ImSessionCallback internal constructor() : ImConnectionCallback {
    override fun onSessionStop() {
        Logger2.debug(ImSessionCallback::class.java, "onSessionStop")
    }

    override fun onSessionStart(loginInfo: ImLoginInfo?, deviceInfo: ImDevice?) {
        // Only the device model is printed from the device, while loginInfo appears through its
        // own string form.
        Logger2.debug(ImSessionCallback::class.java, "onSessionStart, loginInfo: $loginInfo, device: ${deviceInfo?.deviceModel}")
    }

    override fun onSessionError(errorCode: ImConnectionCallback.Code?) {
        Logger2.debug(ImSessionCallback::class.java, "onSessionError, errorCode: $errorCode")
    }

}
