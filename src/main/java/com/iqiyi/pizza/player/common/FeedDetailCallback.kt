/*
 * Replaces the view model's feed list with the single feed from a detail request. A null feed
 * leaves the list empty and not marked dirty. Errors leave the list untouched.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FeedDetailCallback(private val presenter: PlayerFeedViewModel)
    : PizzaBaseCallback<Feed>() {

    override fun onSuccess(feed: Feed?) {
        presenter.feeds.clear()
        if (feed != null) {
            presenter.feeds.add(feed)
            presenter.feedListDirty = true
        }
        // Every outcome publishes under the request tag "0".
        presenter.feedsState.value = Resource(Status.SUCCESS, null, 0.toString())
    }

    override fun onError(code: String) {
        presenter.feedsState.value = Resource(Status.ERROR, null, 0.toString())
    }

    override fun onFailure(s: String?) {
        presenter.feedsState.value = Resource(Status.ERROR, null, 0.toString())
    }
}
