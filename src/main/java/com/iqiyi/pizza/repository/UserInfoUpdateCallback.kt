/*
 * Wraps a passport RequestCallback for a user info update and logs each outcome under the
 * PizzaRepo tag before forwarding it. When refreshRequired is set, success is not passed on
 * directly. Instead, the delegate is handed to PizzaManager.renewAuthcookieWithCallback in place
 * of calling its onSuccess.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.passportsdk.register.RequestCallback
import com.iqiyi.pizza.log.LogFacade

class UserInfoUpdateCallback internal constructor(private val refreshRequired: Boolean, private val delegate: RequestCallback) : RequestCallback {

    override fun onFailed(code: String, failMsg: String) {
        LogFacade.mainInfo("PizzaRepo", "updateUserInfo onFailed: $code")
        delegate.onFailed(code, failMsg)
    }

    override fun onNetworkError() {
        LogFacade.mainInfo("PizzaRepo", "updateUserInfo onNetworkError")
        delegate.onNetworkError()
    }

    override fun onSuccess() {
        LogFacade.mainInfo("PizzaRepo", "updateUserInfo onSuccess: $refreshRequired")
        if (refreshRequired) {
            PizzaManager.renewAuthcookieWithCallback(delegate)
        } else {
            delegate.onSuccess()
        }
    }
}
