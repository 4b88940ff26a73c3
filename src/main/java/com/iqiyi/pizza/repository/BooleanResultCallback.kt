/*
 * Turns a Unit-bodied request into a boolean: onSuccess reports true, while onError and onFailure
 * report false and discard the code or message.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class BooleanResultCallback(val callback: (Boolean) -> Unit, context: Context, baseContext: Context) : PizzaBaseCallback<Unit>(baseContext) {

    override fun onSuccess(bean: Unit?) {
        callback.invoke(true)
    }

    override fun onError(code: String) {
        callback.invoke(false)
    }

    override fun onFailure(message: String?) {
        callback.invoke(false)
    }
}
