/*
 * Reduces a request's outcome to a Boolean: true on success whatever the String payload is, null
 * included, and false for both errors and failures.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class SimpleResultCallback(private val callback: (Boolean) -> Unit, context: Context?) : PizzaBaseCallback<String>(context) {

    override fun onSuccess(data: String?) {
        callback.invoke(true)
    }

    override fun onError(code: String) {
        callback.invoke(false)
    }

    override fun onFailure(exception: String?) {
        callback.invoke(false)
    }
}
