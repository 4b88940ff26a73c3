/*
 * Request callback for publishing a feed, where only success has an effect and errors and failures
 * are ignored.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import java.util.UUID

/**
 * Posts an event carrying the [Feed] when the request succeeds.
 */
class FeedPublishCallback internal constructor(private val feed: Feed, private val fromDraft: Boolean) : PizzaBaseCallback<Boolean>() {
    override fun onError(code: String) {
    }

    override fun onSuccess(v: Boolean?) {
        // Each post gets a fresh random UUID, so repeated successes yield distinct events.
        EventBusHelper.post(FeedItemBase.FeedItemA(UUID.randomUUID(), feed))
    }

    override fun onFailure(localizedMessage: String?) {
    }
}
