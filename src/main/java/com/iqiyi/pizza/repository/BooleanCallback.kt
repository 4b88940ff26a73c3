/*
 * Hands the second context to the base callback; its success, error and failure handlers do
 * nothing with the Boolean result.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class BooleanCallback internal constructor(context: Context?, context1: Context?) : PizzaBaseCallback<Boolean>(context1) {
    override fun onSuccess(data: Boolean?) {
    }

    override fun onError(code: String) {
    }

    override fun onFailure(failureMessage: String?) {
    }
}
