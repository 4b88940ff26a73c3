/*
 * Wraps a RequestCallback for an auth cookie renewal, logging each outcome under the "PizzaRepo"
 * tag before forwarding it to the delegate.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.passportsdk.register.RequestCallback
import com.iqiyi.pizza.log.LogFacade

class AuthCookieRenewCallback(
        private val delegate: RequestCallback
) : RequestCallback {
    override fun onFailed(code: String, failMsg: String) {
        LogFacade.mainInfo("PizzaRepo", "renewAuthcookie onFailed: $code")
        // A failure whose code equals PizzaManager.getChannelCode() is passed to the delegate as a
        // success; any other code passes through unchanged.
        when (code) {
            PizzaManager.getChannelCode() -> delegate.onSuccess()
            else -> delegate.onFailed(code, failMsg)
        }
    }

    override fun onNetworkError() {
        LogFacade.mainInfo("PizzaRepo", "renewAuthcookie onNetworkError")
        delegate.onNetworkError()
    }

    override fun onSuccess() {
        LogFacade.mainInfo("PizzaRepo", "renewAuthcookie onSuccess")
        delegate.onSuccess()
    }
}
