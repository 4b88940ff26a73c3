package com.iqiyi.pizza.data

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

internal class EditFeedCallback  constructor(
    private val callback: (Boolean) -> Unit,
    context: Context?,
    context1: Context?
) : PizzaBaseCallback<Unit>(context1) {
    override fun onError(code: String) {
        callback(false)
    }

    override fun onFailure(errorMsg: String?) {
        callback(false)
    }

    /**
     * The response body is ignored. Only success reports true.
     */
    override fun onSuccess(response: Unit?) {
        callback(true)
    }

}
