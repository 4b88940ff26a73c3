/*
 * Turns the result of a feed request into a (success, state) pair for an optional action. A null
 * action makes every callback a no-op.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.constants.ErrorCode
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FeedStateCallback(val action: ((success: Boolean, state: Feed.VideoState?) -> Unit)?, context: Context?) : PizzaBaseCallback<Feed>(context) {

    override fun onSuccess(bean: Feed?) {
        if (bean == null)
            action?.invoke(false, null)
        else {
            // A feed that is both isNormal and isOtherPrivate is reported as PRIVATE rather than
            // by its getVideoState.
            if (bean.isNormal() && bean.isOtherPrivate())
                action?.invoke(true, Feed.VideoState.PRIVATE)
            else
                action?.invoke(true, bean.getVideoState())
        }
    }

    override fun onError(code: String) {
        // These two codes count as success because they still tell the feed's state; every other
        // code gives (false, null).
        when (code) {
            ErrorCode.FEED_NOT_FOUND -> action?.invoke(true, Feed.VideoState.DELETE)
            ErrorCode.FEED_IS_OFFLINE -> action?.invoke(true, Feed.VideoState.OFFLINE)
            else -> action?.invoke(false, null)
        }
    }

    override fun onFailure(message: String?) {
        action?.invoke(false, null)
    }
}
