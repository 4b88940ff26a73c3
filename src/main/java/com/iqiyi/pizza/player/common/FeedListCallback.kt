/*
 * Applies one page of a feed request to the view model. It stores the cursor and the has-more
 * flag, replaces or appends the feeds, and sets feedListDirty so the adapter's next getCount
 * notifies. It then posts a state that carries the request tag.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger2

class FeedListCallback(
    val controller: PlayerFeedViewModel,
    private val loadType: Int,
    private val tag: String) : PizzaBaseCallback<PaginationResult<Feed>>() {
    override fun onSuccess(result: PaginationResult<Feed>?) {
        result?.run {
            controller.pageCursor = this.index
            controller.canLoadMore = this.hasMore
            // loadType 0 replaces and any other value appends. With 10 feeds, a 5-feed page gives
            // 5 for loadType 0 and 15 for loadType 1.
            if (loadType == 0) {
                controller.feeds.clear()
            }
            // A null list leaves feeds and the dirty flag alone while the cursor still moves; with
            // loadType 0 the feeds are cleared but not marked dirty.
            this.list?.run {
                Logger2.debug(PlayerFeedViewModel::class.java, "add more feeds ${Thread.currentThread()}")
                controller.feeds.addAll(this)
                controller.feedListDirty = true
            }
        }
        // SUCCESS is posted even for a null result. loadingMore is reset on every outcome so
        // another page can be requested.
        controller.feedsState.value = Resource(Status.SUCCESS, null, tag)
        controller.loadingMore = false
    }

    /**
     * The error code is dropped; only the tag tells observers which request failed.
     */
    override fun onError(code: String) {
        controller.feedsState.value = Resource(Status.ERROR, null, tag)
        controller.loadingMore = false
    }

    override fun onFailure(message: String?) {
        controller.feedsState.value = Resource(Status.ERROR, null, tag)
        controller.loadingMore = false
    }
}
