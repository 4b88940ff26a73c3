/*
 * Logs each outcome of a comment report and maps it to an Int for an optional callback: 0 on
 * success, 1 with an error code, 2 on failure; the success value itself is ignored.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger2

class ReportCommentCallback(
        private val callback: ((Int) -> Unit)?,
        context: Context?
) : PizzaBaseCallback<Boolean>(context) {
    override fun onSuccess(value: Boolean?) {
        Logger2.info(ReportCommentCallback::class.java, "reportComment  onSuccess")
        callback?.invoke(0)
    }

    override fun onError(code: String) {
        Logger2.info(ReportCommentCallback::class.java, "reportComment  onError: ${code}")
        callback?.invoke(1)
    }

    override fun onFailure(s: String?) {
        Logger2.info(ReportCommentCallback::class.java, "reportComment  onFailure: ${s ?: ""}")
        callback?.invoke(2)
    }
}
