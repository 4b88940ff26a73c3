/*
 * Applies one page of a feed request to the view model. It stores the next cursor and the has-more
 * flag, then clears or extends the feed list according to the load mode. Every outcome publishes
 * to feedsState under the request tag and clears loadingMore.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FeedPageCallback2(private val presenter: PlayerFeedViewModel, private val loadMode: Int,
                        private val requestTag: String)
    : PizzaBaseCallback<PaginationResult<Feed>>() {

    override fun onSuccess(result: PaginationResult<Feed>?) {
        if (result != null) {
            presenter.pageCursor = result.index
            presenter.canLoadMore = result.hasMore
            // mode 0 starts a new list instead of appending
            if (loadMode == 0) {
                presenter.feeds.clear()
            }
            // A null list still updates the cursor. In mode 0 it leaves the list cleared but not
            // marked dirty.
            result.list?.let {
                presenter.feeds.addAll(it)
                presenter.feedListDirty = true
            }
        }
        presenter.feedsState.value = Resource(Status.SUCCESS, null, requestTag)
        presenter.loadingMore = false
    }

    override fun onError(code: String) {
        presenter.feedsState.value = Resource(Status.ERROR, null, requestTag)
        presenter.loadingMore = false
    }

    override fun onFailure(s: String?) {
        presenter.feedsState.value = Resource(Status.ERROR, null, requestTag)
        presenter.loadingMore = false
    }
}
