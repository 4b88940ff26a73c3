/*
 * Forwards the publish-comment outcome to two optional listeners, logging each path first. Success
 * passes the possibly null CommentInfo to onSuccess. An error code and a failure message both go
 * to onFailure.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger

internal class PublishCommentCallback(val onSuccess: ((CommentInfo?) -> Unit)?,
                                      val onFailure: ((String?) -> Unit)?, context: Context?) :
        PizzaBaseCallback<CommentInfo>(context) {
    override fun onSuccess(t: CommentInfo?) {
        Logger.info(PublishCommentCallback::class.java, "publishComment  onSuccess")
        onSuccess?.invoke(t)
    }

    /**
     * The error code uses the same String? slot as a failure message, so onFailure receives both
     * alike.
     */
    override fun onError(code: String) {
        Logger.info(PublishCommentCallback::class.java, "publishComment  onError: $code")
        onFailure?.invoke(code)
    }

    override fun onFailure(msg: String?) {
        Logger.info(PublishCommentCallback::class.java, "publishComment  onFailure: ${msg.orEmpty()}")
        onFailure?.invoke(msg)
    }
}
