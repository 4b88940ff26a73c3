/*
 * Reduces the remove-closed-follower response to a Boolean for the callback: true on any success,
 * even with a null body, and false on error or failure.
 */
package com.iqiyi.pizza.data

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class RemoveClosedFollowerCallback(private val callback: (Boolean) -> Unit, private val context1: Context?, context2: Context?) : PizzaBaseCallback<String>(context2) {

    override fun onSuccess(response: String?) {
        callback(true)
    }

    override fun onError(code: String) {
        callback(false)
    }

    override fun onFailure(msg: String?) {
        callback(false)
    }
}
