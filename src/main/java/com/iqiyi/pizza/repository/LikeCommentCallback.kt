/*
 * Adapts the like-comment request callback to a single optional Boolean listener. Success reports
 * true, while an error code or a failure reports false, each after an info log line.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger

internal class LikeCommentCallback(val callback: ((Boolean) -> Unit)?, context: Context?) : PizzaBaseCallback<Boolean>(context) {
    /**
     * The payload t is ignored, so a null or false body still reports true.
     */
    override fun onSuccess(t: Boolean?) {
        Logger.info(LikeCommentCallback::class.java, "likeComment  onSuccess")
        callback?.invoke(true)
    }

    override fun onError(code: String) {
        Logger.info(LikeCommentCallback::class.java, "likeComment  onError: $code")
        callback?.invoke(false)
    }

    override fun onFailure(msg: String?) {
        Logger.info(LikeCommentCallback::class.java, "likeComment  onFailure: ${msg.orEmpty()}")
        callback?.invoke(false)
    }
}
