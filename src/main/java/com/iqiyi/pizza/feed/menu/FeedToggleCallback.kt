/*
 * Reports a Boolean server reply for one feed through the controller's likeResult and broadcasts
 * FeedItemA on success. Both failure paths call the controller's toggleLike on the feed before
 * posting. Their errors carry the position and feed.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FeedToggleCallback internal constructor(private val viewModel: FeedActionController,
                                 private val position: PlayerPosition,
                                 private val feed: Feed) : PizzaBaseCallback<Boolean>() {
    override fun onSuccess(b: Boolean?) {
        // data may be null. The feed is not changed on success.
        viewModel.likeResult.postValue(Resource.success(FeedActionTarget<Feed, Boolean>(position, feed).apply {
            data = b
        }))
        EventBusHelper.post(FeedItemBase.FeedItemA(viewModel.uuid, feed))
    }

    override fun onError(code: String) {
        // toggleLike runs before the post, so the target that observers receive reflects the feed
        // after that call.
        viewModel.toggleLike(feed)
        viewModel.likeResult.postValue(Resource.error(data = FeedActionTarget(position, feed), msg = "", errorCode = code))
    }

    override fun onFailure(s: String?) {
        // Does the same as onError, but with the message instead of an error code; a null message
        // is posted as an empty string.
        viewModel.toggleLike(feed)
        viewModel.likeResult.postValue(Resource.error(data = FeedActionTarget(position, feed), msg = s?:""))
    }
}
