/*
 * Updates PizzaManager state according to the outcome of a login request. Success enables
 * uploading, submits pending reports, signals state 1 and calls logout with StartupAction. Failure
 * logs out of passport and signals 0. Every outcome resets the auto-login-started flag.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.passportsdk.register.RequestCallback
import passport.core.PassportApi2

/**
 * 登录回调
 */

class LoginRequestCallback : RequestCallback {

    override fun onSuccess() {
        PizzaManager.instance.setUploading(true)
        StatisticsReporter.submitPendingReport()

        PizzaManager.instance.notifyLoginState(1)
        PizzaManager.instance.logout(StartupAction)
        PizzaManager.instance.setAutoLoginStarted(false)
    }

    override fun onFailed(code: String?, message: String?) {
        PassportApi2.logout()
        PizzaManager.instance.notifyLoginState(0)
        PizzaManager.instance.setAutoLoginStarted(false)
    }

    override fun onNetworkError() {
        PizzaManager.instance.setAutoLoginStarted(false)
    }
}
