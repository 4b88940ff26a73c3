/*
 * Bridges a logout request's result into the caller's optional success and error lambdas, logging
 * each outcome under "PizzaRepo". Only a success turns off the syncing flag on PizzaManager.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.log.LogFacade

class LogoutCallback(
    private val successCallback: (() -> Unit)?,
    private val errorCallback: (() -> Unit)?,
    context: Context
) : PizzaBaseCallback<Unit>(context) {

    override fun onSuccess(result: Unit?) {
        LogFacade.mainInfo("PizzaRepo", "logoutPizza  onSuccess")
        PizzaManager.instance.setSyncing(false)
        successCallback?.invoke()
    }

    /**
     * onError and onFailure both run errorCallback, so the caller cannot tell a returned error
     * code from a failed request.
     */
    override fun onError(code: String) {
        LogFacade.mainInfo("PizzaRepo", "logoutPizza  onError: $code")
        errorCallback?.invoke()
    }

    override fun onFailure(message: String?) {
        LogFacade.mainInfo(
            "PizzaRepo",
            "logoutPizza  onFailure: ${message.orEmpty()}"
        )
        errorCallback?.invoke()
    }

}
