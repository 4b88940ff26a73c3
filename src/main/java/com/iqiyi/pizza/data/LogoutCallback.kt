/*
 * Handles the logout response. On success it clears the repository's login state, then runs the
 * optional success lambda. On an error code or a failure it only logs before running the optional
 * error lambda. No path here touches isPizzaLogining.
 */
package com.iqiyi.pizza.data

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.log.lInfo

class LogoutCallback(private val successCallback: (() -> Unit)?, private val errorCallback: (() -> Unit)?, context: Context?) : PizzaBaseCallback<Unit>(context) {

    override fun onSuccess(data: Unit?) {
        lInfo("PizzaRepo", "logoutPizza  onSuccess")
        PizzaRepo.setPizzaLogin(false)

        successCallback?.invoke()
    }

    override fun onError(code: String) {
        lInfo("PizzaRepo", "logoutPizza  onError: $code")

        errorCallback?.invoke()
    }

    override fun onFailure(msg: String?) {
        lInfo("PizzaRepo", "logoutPizza  onFailure: ${msg ?: ""}")

        errorCallback?.invoke()
    }
}
