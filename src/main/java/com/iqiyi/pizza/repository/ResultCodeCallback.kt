/*
 * Turns the outcome of a request with no payload into an integer code: 0 for success, 3 for the
 * error code L00011, 1 for any other error and 2 for a failure.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class ResultCodeCallback(private val callback: (Int) -> Unit, context: Context?) : PizzaBaseCallback<Unit>(context) {

    override fun onSuccess(data: Unit?) = callback.invoke(0)

    override fun onError(code: String) = when(code) {
        "L00011" -> callback.invoke(3)
        else -> callback.invoke(1)
    }

    override fun onFailure(exception: String?) = callback.invoke(2)
}
