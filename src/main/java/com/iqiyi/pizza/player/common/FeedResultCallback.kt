/*
 * Applies a feed-list response to the shared PlayerFeedViewModel. It copies the album's
 * recAttribute onto each feed, updates the cursor and hasMore flag, and replaces or appends the
 * list. It then fills in a missing album from the first feed and calls ensureEndMarker. Every
 * callback posts a Resource tagged with refreshMode as a string, and then clears loadingMore.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.FeedResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

// 用于处理Feed列表的请求结果
class FeedResultCallback(private val viewController: PlayerFeedViewModel, private val refreshMode: Int) :
    PizzaBaseCallback<FeedResult>() {
    override fun onSuccess(response: FeedResult?) {
        response?.let {
            // 将专辑的推荐属性同步到每个Feed
            viewController.album?.recAttribute?.apply {
                it.feedList.forEach { feedInfo ->
                    feedInfo.recAttribute = this
                }
            }

            // 更新分页游标
            viewController.pageCursor = it.index ?: 0L
            // 更新是否可以加载更多的标识
            viewController.canLoadMore = it.hasMore

            // 如果是重新加载，则清空原有数据
            if (refreshMode == 0) {
                viewController.feeds.clear()
            }
            // 添加数据
            viewController.feeds.addAll(it.feedList)
            viewController.feedListDirty = true
            // 更新专辑信息
            if (viewController.feeds.size > 0 && viewController.album == null) {
                viewController.album = viewController.feeds[0].albumInfo
            }
            viewController.ensureEndMarker()
        }
        viewController.feedsState.value = Resource(Status.SUCCESS, null, refreshMode.toString())
        viewController.loadingMore = false
    }

    override fun onError(errorCode: String) {
        viewController.feedsState.value = Resource(Status.ERROR, null, refreshMode.toString(), errorCode)
        viewController.loadingMore = false
    }

    override fun onFailure(message: String?) {
        viewController.feedsState.value = Resource(Status.ERROR, null, refreshMode.toString())
        viewController.loadingMore = false
    }
}
