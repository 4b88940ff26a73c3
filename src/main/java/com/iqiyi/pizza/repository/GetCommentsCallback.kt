/*
 * Routes the outcome of a comments page request to two optional listeners, logging each path
 * first. A non-null page goes to onResult. A null body, an error code or a failure all call
 * onEmpty, so the caller cannot tell an empty reply from a failed one.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger

internal class GetCommentsCallback(val onEmpty: (() -> Unit)?,
                                   val onResult: ((PaginationResult<CommentInfo>) -> Unit)?,
                                   context: Context?) :
        PizzaBaseCallback<PaginationResult<CommentInfo>>(context) {
    override fun onSuccess(t: PaginationResult<CommentInfo>?) {
        Logger.info(GetCommentsCallback::class.java, "getComments  onSuccess")
        // A successful response with no body takes the same path as an error.
        if (t == null) {
            onEmpty?.invoke()
        } else {
            onResult?.invoke(t)
        }
    }

    override fun onError(code: String) {
        Logger.info(GetCommentsCallback::class.java, "getComments  onError: $code")
        onEmpty?.invoke()
    }

    override fun onFailure(msg: String?) {
        Logger.info(GetCommentsCallback::class.java, "getComments  onFailure: ${msg.orEmpty()}")
        onEmpty?.invoke()
    }
}
