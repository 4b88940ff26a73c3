/*
 * Reports a Boolean server reply for one feed through the controller's collectResult, attaching
 * the result to a FeedActionTarget on success.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class BooleanResultCallback internal constructor(private val viewModel: FeedActionController,
                                    private val position: PlayerPosition,
                                    private val feed: Feed) : PizzaBaseCallback<Boolean>() {
    override fun onSuccess(b: Boolean?) {
        // data takes the server's Boolean, which may be null.
        viewModel.collectResult.postValue(Resource.success(FeedActionTarget<Feed, Boolean>(position, feed).apply { data = b }))
    }

    /**
     * Error posts carry null data instead of a target, and nothing on the feed is touched.
     */
    override fun onError(code: String) {
        viewModel.collectResult.postValue(Resource.error(data = null, msg = "", errorCode = code))
    }

    /**
     * A null failure message is posted as an empty string, with no error code.
     */
    override fun onFailure(s: String?) {
        viewModel.collectResult.postValue(Resource.error(data = null, msg = s?:""))
    }
}
