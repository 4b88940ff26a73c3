/*
 * Reports a server reply for one feed through the controller's deleteResult. On success it posts
 * first, then calls onFeedChanged with the same position and feed, then broadcasts the feed on the
 * event bus tagged with the controller's uuid. Failures post null data and leave the feed as it
 * is.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FeedActionCallback internal constructor(private val viewModel: FeedActionController,
                                 private val position: PlayerPosition,
                                 private val feed: Feed) : PizzaBaseCallback<Unit>() {
    override fun onSuccess(result: Unit?) {
        viewModel.deleteResult.postValue(Resource.success(FeedActionTarget(position, feed)))
        viewModel.onFeedChanged(position, feed)
        EventBusHelper.post(FeedItemBase.FeedItemSimple(viewModel.uuid, feed))
    }

    override fun onError(code: String) {
        viewModel.deleteResult.postValue(Resource.error(data = null, msg = "", errorCode = code))
    }

    override fun onFailure(s: String?) {
        viewModel.deleteResult.postValue(Resource.error(data = null, msg = s?:""))
    }
}
