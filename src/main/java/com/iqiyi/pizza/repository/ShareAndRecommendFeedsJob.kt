/*
 * Fetches a shared feed and a page of recommended feeds concurrently, then merges them with the
 * shared feed placed first. run waits for both responses inside one coroutineScope before choosing
 * an outcome. If neither request succeeds, the error notifier runs. Otherwise, the combined list
 * goes to the success notifier on the main thread. The job itself is handed to the fetcher and
 * both notifiers.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Loads the shared feed and the recommend feeds together.
 */
internal class ShareAndRecommendFeedsJob(private val feedId: Long,
                                         internal val pageSize: Int,
                                         internal val pageIndex: Int,
                                         val callback: PizzaBaseCallback<List<Feed>>) {

    suspend fun run() {
        coroutineScope {

            val shareFeedResponse = async {
                // A feedId of zero or less skips the request. An exception from execute also
                // becomes null. Either way the share side simply counts as failed, and the
                // recommend request keeps running.
                if (feedId > 0L) {
                    Logger2.debug(FeedRepo::class.java,
                            "getShareRecommendFeeds, shareFeed, id: $feedId")
                    try {
                        FeedRepo.requester.getFeedInfo(feedId).execute()
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
            }

            val recommendFeedsResponse = async { RecommendedFeedsFetcher(this, this@ShareAndRecommendFeedsJob).run() }
            val shareFeed = shareFeedResponse.await()
            val recommendFeedsResponseRes = recommendFeedsResponse.await()
            Logger2.debug(FeedRepo::class.java, "get recommend feeds return: {" +
                    "http_code: ${recommendFeedsResponseRes?.code()}, " +
                    "data_code: ${recommendFeedsResponseRes?.body()?.code}" +
                    "}")
            // A response counts as successful only when both the HTTP status and the body report
            // success. A null response always counts as failed.
            val shareFeedSuccessful = shareFeed?.isSuccessful == true && shareFeed.body()?.isSuccessful == true
            val recommendFeedsSuccessful = recommendFeedsResponseRes?.isSuccessful == true
                    && recommendFeedsResponseRes.body()?.isSuccessful == true
            if (!shareFeedSuccessful && !recommendFeedsSuccessful) {
                // Both requests failed: only the recommend response is reported.
                launchOnMain { FeedErrorNotifier(this, this@ShareAndRecommendFeedsJob, recommendFeedsResponseRes).run() }
            } else {
                // Reached when at least one side succeeded. Each body's data is still read whether
                // or not its own side succeeded.
                val totalFeeds = mutableListOf<Feed>()
                shareFeed?.body()?.data?.apply { totalFeeds.add(this) }


                recommendFeedsResponseRes?.body()?.data?.apply {
                    feedList?.let { feedList ->
                        // Preloaded data keeps the recommend attribute its feeds already have.
                        if (recommendFeedsResponseRes.body()?.msg != "from preload") {
                            // Otherwise, every feed gets the response-level recAttribute, even
                            // when that value is null.
                            feedList.forEach { it.recAttribute = recommendFeedsResponseRes.body()?.data?.recAttribute }
                        }
                        totalFeeds.addAll(feedList)
                        // Saving happens only inside this branch. If the recommend body has no
                        // feed list, a shared feed is delivered but not saved.
                        FeedRepo.saveFeeds(totalFeeds)
                    }
                }

                // Runs even if totalFeeds is empty, for example when the successful bodies carry
                // no data.
                launchOnMain { FeedSuccessNotifier(this, this@ShareAndRecommendFeedsJob, totalFeeds).run() }
            }
        }
    }
}
