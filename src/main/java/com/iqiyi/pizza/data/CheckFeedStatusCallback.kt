package com.iqiyi.pizza.data

import android.content.Context
import com.iqiyi.pizza.data.constants.ErrorCode
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

internal class CheckFeedStatusCallback constructor(
    private val callback: ((Boolean, Feed.VideoState?) -> Unit)?,
    context: Context?
) : PizzaBaseCallback<com.iqiyi.pizza.data.local.db.entities.Feed>(context) {

    /**
     * The Boolean reports whether the state was determined. A null body counts as undetermined.
     */
    override fun onSuccess(response: Feed?) {
        if (response == null) {
            callback?.invoke(false, null)
        } else {
            // 判断私密
            if (response.isNormal() && response.isOtherPrivate()) {
                callback?.invoke(true, Feed.VideoState.PRIVATE)
            } else {
                callback?.invoke(true, response.getVideoState())
            }
        }
    }

    /**
     * Only the not-found and offline codes are known states, mapped to DELETE and OFFLINE. Other
     * codes give false and null.
     */
    override fun onError(code: String) {
        when (code) {
            ErrorCode.FEED_NOT_FOUND -> {
                callback?.invoke(true, Feed.VideoState.DELETE)
            }

            ErrorCode.FEED_IS_OFFLINE -> {
                callback?.invoke(true, Feed.VideoState.OFFLINE)
            }

            else -> {
                callback?.invoke(false, null)
            }
        }
    }

    override fun onFailure(errorMsg: String?) {
        callback?.invoke(false, null)
    }
}
