package com.iqiyi.pizza.data

import com.iqiyi.passportsdk.Passport
import com.iqiyi.passportsdk.register.RequestCallback

internal class AutoLoginCallback : RequestCallback {

    /**
     * isPassportLogining is cleared on every outcome, so another login attempt can start.
     */
    override fun onSuccess() {
        PizzaRepo.isPassportAutoLogin = true
        StatisticsRepo.onLoginSuccess()
        PizzaRepo.notifyLoginObserver(1)
        PizzaRepo.login({ PizzaRepo.invokeForceLoginAction() })
        PizzaRepo.isPassportLogining = false
    }

    /**
     * Logs out of Passport before telling observers the login failed (0).
     */
    override fun onFailed(code: String?, failMsg: String?) {
        Passport.logout()
        PizzaRepo.notifyLoginObserver(0)
        PizzaRepo.isPassportLogining = false
    }

    /**
     * Observers are not notified here.
     */
    override fun onNetworkError() {
        PizzaRepo.isPassportLogining = false
    }
}
