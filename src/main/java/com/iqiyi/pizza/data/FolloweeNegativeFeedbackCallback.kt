/*
 * Callback for a Boolean result whose three overrides have empty bodies, so any success, error
 * code or failure message is ignored; context goes to PizzaBaseCallback.
 */
package com.iqiyi.pizza.data

import android.content.Context

import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FolloweeNegativeFeedbackCallback(private val appContext: Context?, context: Context?) :
        PizzaBaseCallback<Boolean>(context) {

    override fun onSuccess(data: Boolean?) {
    }

    override fun onError(code: String) {
    }

    override fun onFailure(msg: String?) {
    }
}
