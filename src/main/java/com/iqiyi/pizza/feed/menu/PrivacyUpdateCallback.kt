/*
 * Completes a setPrivacyType request. On success it posts success and broadcasts a FeedItemB event
 * carrying the controller's uuid and the feed. On error or failure it writes the stored privacy
 * back to the feed before posting the error.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

/**
 * Here privacyType is the feed's value from before the update, not the value requested.
 */
class PrivacyUpdateCallback(private val controller: FeedActionController,
                            private val position: PlayerPosition,
                            private val feed: Feed,
                            private val privacyType: Int) : PizzaBaseCallback<Unit>() {
    override fun onSuccess(result: Unit?) {
        controller.privacyResult.postValue(Resource.success(FeedActionTarget(position, feed)))
        EventBusHelper.post(FeedItemBase.FeedItemB(controller.uuid, feed))
    }

    override fun onError(code: String) {
        feed.privacyType = privacyType
        controller.privacyResult.postValue(Resource.error(FeedActionTarget(position, feed), "", code))
    }

    override fun onFailure(message: String?) {
        feed.privacyType = privacyType
        // A null message is replaced by an empty string.
        controller.privacyResult.postValue(Resource.error(FeedActionTarget(position, feed), message ?: ""))
    }
}
