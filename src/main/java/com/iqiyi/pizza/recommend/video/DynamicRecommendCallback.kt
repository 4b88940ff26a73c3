/*
 * Handles the result of a recommend feed request. On success it folds the returned page into the
 * controller's feeds, posts a FeedLoadParams to refreshResult and clears loadingFlag. On error or
 * failure it posts an error with zero counts and also clears loadingFlag. sourceType 0 is a
 * pull-down refresh that replaces the list, and 1 is a next page that appends to it. After a
 * success, a pending linked feed (a positive lastUpdateTime) triggers a reload first; otherwise a
 * non-empty page may prefetch the next one.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util.isNullOrEmpty

class DynamicRecommendCallback internal constructor(private val controller: RecommendPlayerViewController,
                                                   private val sourceType: Int) : PizzaBaseCallback<List<Feed>>() {

    override fun onSuccess(list: List<Feed>?) {
        when (sourceType) {
            0 -> {
                //下拉刷新成功
                if (!list.isNullOrEmpty()) {
                    // The reset happens only when the refresh returned feeds, so an empty refresh
                    // leaves the old list on screen; the indexes go back to -1 so
                    // dynamicRecommend's pendingIndex check starts over.
                    controller.feeds.clear()
                    controller.positionIndex.clear()
                    controller.similarFeedsMap.clear()
                    controller.currentFeedIndex = -1
                    controller.pendingIndex = -1
                }
            }
            1 -> {
                // 加载更多没有数据
                if (list.isNullOrEmpty()) controller.hasMore = false
            }
        }

        val posStart = controller.feeds.size
        list?.let { feedList ->
            feedList.forEach { feed ->
                if (feed.recInfo?.recSource == "901" && !feed.isFollowedByMe()) {
                    feed.recInfo?.description = null
                    feed.recInfo?.recSource = null
                }
            }
            //未关注的用户clear描述
            controller.feeds.addAll(feedList)
            controller.needsReload = true
        }

        // posEnd is the size of the returned page and feedCount is the index where that page
        // starts. With 10 feeds kept and 5 appended by a next page, feeds holds 15 and feedCount
        // is 10. A refresh returning 5 clears the list first, so feedCount is 0.
        val posEnd = list?.size ?: 0
        val feedCount = controller.feeds.size - posEnd

        // setValue only works on the main thread, so every one of these callbacks must be
        // delivered there.
        controller.refreshResult.setValue(
                Resource.success(
                        RecommendPlayerViewController.FeedLoadParams(
                                sourceType,
                                posEnd,
                                feedCount
                        )
                )
        )

        controller.loadingFlag.set(false)

        // A feed link that came while this page was loading reloads the feeds with it first.
        // No prefetch after an empty page, so an empty result does not trigger another request.
        if (controller.lastUpdateTime > 0L)
            controller.loadFeeds(0)
        else if (!list.isNullOrEmpty())
            controller.prefetchIfNeeded()

    }

    override fun onError(code: String) {
        controller.refreshResult.setValue(
                Resource.error(
                        RecommendPlayerViewController.FeedLoadParams(sourceType, 0, 0),
                        "",
                        code
                )
        )
        controller.loadingFlag.set(false)
    }

    override fun onFailure(s: String?) {
        controller.refreshResult.setValue(
                Resource.error(
                        RecommendPlayerViewController.FeedLoadParams(sourceType, 0, 0),
                        s ?: ""
                )
        )
        controller.loadingFlag.set(false)
    }
}
