/*
 * Applies a feed page to the view model like FeedPageCallback, but first runs applyLocalPaths on
 * each incoming feed. It replaces the list for loadType 0 and appends otherwise, marks it dirty,
 * posts the tagged state and resets loadingMore on every outcome.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util.applyLocalPaths

class FeedPageCopyCallback(
    val controller: PlayerFeedViewModel,
    private val loadType: Int,
    private val tag: String
) : PizzaBaseCallback<PaginationResult<Feed>>() {
    override fun onSuccess(result: PaginationResult<Feed>?) {
        // apply is used here instead of run; the block's return value is discarded either way.
        result?.apply {
            controller.pageCursor = this.index
            controller.canLoadMore = this.hasMore
            if (loadType == 0) {
                controller.feeds.clear()
            }
            this.list?.run {
                // map returns each received instance, so whatever applyLocalPaths changes is
                // changed on those same objects before they are added.
                controller.feeds.addAll(this.map {
                    it.applyLocalPaths()
                    it
                })
                controller.feedListDirty = true
            }
        }
        // A null result or null list still posts SUCCESS.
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
