/*
 * Handles the login response. On success it marks the repository as logged in, clears the
 * in-progress flag, starts the access-token and SIP-account fetches, and then runs the optional
 * success lambda. On an error code or a failure it only logs, clears the flag and runs the
 * optional error lambda.
 */
package com.iqiyi.pizza.data

import android.content.Context
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.log.lInfo

class LoginCallback(private val successCallback: (() -> Unit)?, private val errorCallback: (() -> Unit)?, context: Context?) : PizzaBaseCallback<UserProfile>(context) {

    override fun onSuccess(data: UserProfile?) {
        lInfo("PizzaRepo", "loginPizza  onSuccess")
        PizzaRepo.setPizzaLogin(true)
        // isPizzaLogining is reset on all three outcomes, so it never stays set after a response
        // arrives.
        PizzaRepo.isPizzaLogining = false

        async {
            PizzaRepo.getAccessToken()
            PizzaRepo.getSipAccountInfo()
        }

        successCallback?.invoke()
    }

    override fun onError(code: String) {
        lInfo("PizzaRepo", "loginPizza  onError: $code")
        PizzaRepo.isPizzaLogining = false

        errorCallback?.invoke()
    }

    override fun onFailure(msg: String?) {
        lInfo("PizzaRepo", "loginPizza  onFailure: ${msg ?: ""}")
        PizzaRepo.isPizzaLogining = false

        errorCallback?.invoke()
    }
}
