/*
 * Handles the outcome of the login request. On success it marks PizzaManager as syncing and not
 * refreshing, hands the profile notification to asyncWithContext, and then calls the optional
 * success hook. Errors and failures only clear the refreshing flag and call the optional error
 * hook.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.asyncWithContext

class LoginCallback(
    private val onSuccessCallback: (() -> Unit)?,
    private val onErrorCallback: (() -> Unit)?,
    context: Context
) : PizzaBaseCallback<UserProfile>(context) {


    override fun onSuccess(profile: UserProfile?) {
        LogFacade.mainInfo(TAG, "loginPizza  onSuccess")
        PizzaManager.setSyncing(true)
        PizzaManager.setRefreshing(false)
        asyncWithContext { notifyLoginSuccess() }
        onSuccessCallback?.invoke()
    }

    override fun onError(code: String) {
        LogFacade.mainInfo(TAG, "loginPizza  onError: $code")
        PizzaManager.setRefreshing(false)
        onErrorCallback?.invoke()
    }

    override fun onFailure(s: String?) {
        // A null failure message is logged as an empty string.
        LogFacade.mainInfo(TAG, "loginPizza  onFailure: ${s ?: ""}")
        PizzaManager.setRefreshing(false)
        onErrorCallback?.invoke()
    }

    companion object {
        private const val TAG = "PizzaRepo"
    }
}
