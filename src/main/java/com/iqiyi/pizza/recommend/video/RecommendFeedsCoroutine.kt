/*
 * Starts a feed request for the recommend player controller, unless a request is already in
 * flight, and publishes a loading state first.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.repository.FeedRepository

internal fun RecommendPlayerViewController.recommendFeeds(sourceType: Int, pageOffset: Int) {
    // This function only sets the loading flag and never clears it, so a later call returns at
    // once until something else resets the flag.
    if (loadingFlag.get()) {
        return
    }
    loadingFlag.set(true)

    val summary = when {
        // For example, with lastUpdateTime 5 the summary is "reload for share", and with -1 it is
        // empty.
        lastUpdateTime > 0L -> "reload for share"
        else -> ""
    }

    refreshResult.value = Resource(
        Status.LOADING,
        RecommendPlayerViewController.FeedLoadParams(sourceType, 0, 0),
        summary
    )
    FeedRepository.fetchFeeds(
        lastUpdateTime,
        if (sourceType == 0) 10 else 0,
        pageOffset,
        DynamicRecommendCallback(this, sourceType))
    // Resetting to -1 means the next call sends -1 and an empty summary.
    lastUpdateTime = -1L
}
