/*
 * Loads one page of popular feeds for the view model's musicId and merges it into the shared
 * PlayerFeedViewModel. run() reads the cursor and page size from the view model and writes back
 * the new cursor, the hasMore flag and the feed list. Each handled outcome then posts a SUCCESS or
 * ERROR Resource tagged with requestTag to feedsState.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository

// 用于加载音频对应的Feed流的协程
internal class AudioFeedsCoroutine(
    private val controller: PlayerFeedViewModel,
    private val refresh: Int,
    private val requestTag: String
) {
    suspend fun run() {
        val response = FeedRepository.fetchMusicPopularFeeds(
            albumId = controller.musicId,
            cursor = controller.pageCursor,
            pageSize = controller.pageSize
        )
        // Cleared whatever the outcome, so a failed page does not block the next load-more.
        controller.loadingMore = false

        when (response) {
            is PizzaSuccess -> {
                response.successData?.let {
                    controller.pageCursor = it.index
                    controller.canLoadMore = it.hasMore

                    // A refresh value of 0 means a full reload; any other value appends to the
                    // existing list.
                    if (refresh == 0) {
                        // 如果是重新加载，则清空原有的数据集合
                        controller.feeds.clear()
                    }
                    // 添加Feed数据
                    it.list?.let { feedList ->
                        controller.feeds.addAll(feedList)
                        controller.feedListDirty = true
                    }
                }
                controller.feedsState.value = Resource(Status.SUCCESS, null, requestTag)
            }

            is PizzaFailure -> {
                controller.feedsState.value = Resource(Status.ERROR, null, requestTag)
            }

            is PizzaError -> {
                controller.feedsState.value = Resource(Status.ERROR, null, requestTag)
            }
        }
    }
}
