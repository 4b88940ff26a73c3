/*
 * Adapts a PizzaBaseCallback with no result value to a single Int lambda: 0 on success, 1 on an
 * error code, 2 on failure.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class InvokeCallbackAdapter(
        private val callback: (Int) -> Unit,
        context: Context?,
        context2: Context?
) : PizzaBaseCallback<Unit>(context2) {
    override fun onSuccess(value: Unit?) {
        callback.invoke(0)
    }

    override fun onError(code: String) {
        callback.invoke(1)
    }

    override fun onFailure(t: String?) {
        callback.invoke(2)
    }
}
