/*
 * Applies a feed page to the view model in the same way as FeedListCallback, without logging. The
 * cursor and has-more flag are updated, feeds are cleared for loadType 0, the new list is appended
 * and flagged dirty, and the tagged state is posted.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class FeedPageCallback(
    val controller: PlayerFeedViewModel,
    private val loadType: Int,
    private val tag: String) : PizzaBaseCallback<PaginationResult<Feed>>() {
    override fun onSuccess(result: PaginationResult<Feed>?) {
        result?.run {
            controller.pageCursor = this.index
            controller.canLoadMore = this.hasMore
            if (loadType == 0) {
                controller.feeds.clear()
            }
            // With loadType 0 and a null list, the feeds are cleared but feedListDirty is not set.
            this.list?.run {
                controller.feeds.addAll(this)
                controller.feedListDirty = true
            }
        }
        // SUCCESS is posted even for a null result, and loadingMore is reset on every outcome.
        controller.feedsState.value = Resource(Status.SUCCESS, null, tag)
        controller.loadingMore = false
    }

    override fun onError(code: String) {
        controller.feedsState.value = Resource(Status.ERROR, null, tag)
        controller.loadingMore = false
    }

    override fun onFailure(message: String?) {
        controller.feedsState.value = Resource(Status.ERROR, null, tag)
        controller.loadingMore = false
    }
}
