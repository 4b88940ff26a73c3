/*
 * Adapts the dislike-comment request callback to a single optional Boolean listener. Success
 * reports true, while both an error code and a failure report false, each after an info log line.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger

internal class DislikeCommentCallback(val callback: ((Boolean) -> Unit)?, context: Context?) : PizzaBaseCallback<Boolean>(context) {
    /**
     * The payload t is ignored, so a null or false body still reports true.
     */
    override fun onSuccess(t: Boolean?) {
        Logger.info(DislikeCommentCallback::class.java, "dislikeComment  onSuccess")
        callback?.invoke(true)
    }

    override fun onError(code: String) {
        Logger.info(DislikeCommentCallback::class.java, "dislikeComment  onError: $code")
        callback?.invoke(false)
    }

    override fun onFailure(msg: String?) {
        Logger.info(DislikeCommentCallback::class.java, "dislikeComment  onFailure: ${msg.orEmpty()}")
        callback?.invoke(false)
    }
}
