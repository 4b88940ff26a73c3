/*
 * Fetches one page of scene feeds with the view model's sceneId, cursor and pageSize, and applies
 * it the way the callback classes do. loadingMore is reset as soon as the call returns. A result
 * that is none of the three handled types posts no state.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaRepo

internal suspend fun getSceneFeedsCoroutine(controller: PlayerFeedViewModel, loadType: Int, tag: String) {
    PizzaRepo.getSceneFeeds(
        controller.sceneId,
        controller.pageCursor,
        controller.pageSize
    ).also {
        // Reset before the result is examined, so every branch, including an unmatched result
        // type, allows another page request.
        controller.loadingMore = false
        when {
            it is PizzaSuccess -> {
                // A null successData skips every update but still posts SUCCESS.
                it.successData.run {
                    this?.run {
                        controller.pageCursor = this.index
                        controller.canLoadMore = this.hasMore
                        // loadType 0 replaces the feeds and any other value appends.
                        if (loadType == 0) {
                            controller.feeds.clear()
                        }
                        this.list?.run {
                            controller.feeds.addAll(this)
                            controller.feedListDirty = true
                        }
                    }
                }
                controller.feedsState.value = Resource(Status.SUCCESS, null, tag)
            }
            it is PizzaFailure -> {
                controller.feedsState.value = Resource(Status.ERROR, null, tag)
            }
            it is PizzaError -> {
                controller.feedsState.value = Resource(Status.ERROR, null, tag)
            }
        }
    }
}
