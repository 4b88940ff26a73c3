package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util.isNullOrEmpty

/**
 * Applies one page result to the controller: 0 is pull-down refresh, 1 is load more.
 */
class DynamicRecommendCallback internal constructor(private val owner: RecommendFeedsCoroutine) : PizzaBaseCallback<List<Feed>>() {

    override fun onSuccess(list: List<Feed>?) {
        when (owner.sourceType) {
            0 -> {
                //下拉刷新成功
                if (!list.isNullOrEmpty()) {
                    owner.controller.feeds.clear()
                    owner.controller.positionIndex.clear()
                    owner.controller.similarFeedsMap.clear()
                    // The indexes reset to -1 so dynamic recommendation can trigger again from the
                    // top of the new list.
                    owner.controller.currentFeedIndex = -1
                    owner.controller.pendingIndex = -1
                }
            }
            1 -> {
                // 加载更多没有数据
                if (list.isNullOrEmpty()) owner.controller.hasMore = false
            }
        }

        val posStart = owner.controller.feeds.size
        list?.let { feedList ->
            feedList.forEach { feed ->
                if (feed.recInfo?.recSource == "901" && !feed.isFollowedByMe()) {
                    // Done before addAll, so stored feeds never hold this text for authors not
                    // followed.
                    feed.recInfo?.description = null
                    feed.recInfo?.recSource = null
                }
            }
            //未关注的用户clear描述
            owner.controller.feeds.addAll(feedList)
            owner.controller.needsReload = true
        }

        val posEnd = list?.size ?: 0
        // The size before appending is the first new index. 10 existing plus 5 new gives 15 - 5 =
        // 10, and a refresh that cleared the list gives 0.
        val feedCount = owner.controller.feeds.size - posEnd

        owner.controller.refreshResult.setValue(
                Resource.success(
                        RecommendPlayerViewController.FeedLoadParams(
                                owner.sourceType,
                                posEnd,
                                feedCount
                        )
                )
        )

        // Cleared after the result is published and before any prefetch starts the next load.
        owner.controller.loadingFlag.set(false)

        // No prefetch after an empty page, so an empty result does not trigger another request.
        if (!list.isNullOrEmpty())
            owner.controller.prefetchIfNeeded()

    }

    override fun onError(code: String) {
        // Errors report zero new feeds and leave the list unchanged.
        owner.controller.refreshResult.setValue(
                Resource.error(
                        RecommendPlayerViewController.FeedLoadParams(owner.sourceType, 0, 0),
                        "",
                        code
                )
        )
        owner.controller.loadingFlag.set(false)
    }

    override fun onFailure(s: String?) {
        owner.controller.refreshResult.setValue(
                Resource.error(
                        RecommendPlayerViewController.FeedLoadParams(owner.sourceType, 0, 0),
                        s ?: ""
                )
        )
        owner.controller.loadingFlag.set(false)
    }
}
