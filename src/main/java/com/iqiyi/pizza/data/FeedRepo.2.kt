package com.iqiyi.pizza.data

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.datasource.AlbumCardDataSource
import com.iqiyi.pizza.data.datasource.AlbumCategoryDataSource
import com.iqiyi.pizza.data.datasource.AlbumFocusImagesDataSource
import com.iqiyi.pizza.data.datasource.AlbumLocalDataSource
import com.iqiyi.pizza.data.datasource.FeedLocalDataSource
import com.iqiyi.pizza.data.local.db.entities.AlbumCard
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.RecommendResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.getUI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.debug
import kotlinx.coroutines.coroutineScope
import retrofit2.Response

object FeedRepo {

    suspend
    fun fetchShareRecommendFeeds(
            feedId: Long,
            count: Int,
            callback: PizzaBaseCallback
    ) = coroutineScope {

        val jobShareFeed = async(coroutineContext) {
            // An id of zero or less means there is no shared feed, so only recommendations are
            // fetched.
            if (feedId > 0) {
                debug(FeedRepo::class.java, "getShareRecommendFeeds->shareFeed, id: $feedId")
                // Exceptions become null so a failed request cannot cancel the other async in this
                // coroutineScope.
                try {
                    requester.getFeedInfo(feedId).execute()
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

        // A non-empty preload list is used once: it is copied, then cleared, so the next call goes
        // to the network.
        val jobRecommendFeed = async(coroutineContext) {
            if (preloadRecommendFeed.isNotEmpty()) {
                val list = mutableListOf<Feed>().also { it.addAll(preloadRecommendFeed) }
                preloadRecommendFeed.clear()
                // The "from preload" message is checked below so recAttribute is not assigned
                // again to preloaded feeds.
                Response.success(PizzaResponse("A00000", "from preload", RecommendResult(list, null)))
            } else {
                val netType = NetworkUtils.getNetType(AppContext)
                val bssid = NetworkUtils.getBSSID(AppContext) ?: ""
                val contextId = getContextId()
                debug(FeedRepo::class.java, "getShareRecommendFeeds->recommendFeeds, bssid: $bssid, contextId: $contextId")
                try {
                    requester.getRecommendedFeeds(contextId, count, netType, bssid).execute()
                } catch (e: Exception) {
                    null
                }
            }
        }

        val shareFeedResponse = jobShareFeed.await()

        val recommendFeedResponse = jobRecommendFeed.await()
        debug(FeedRepo::class.java, "get recommend feeds return: {http_code: ${recommendFeedResponse?.code()}, data_code: ${recommendFeedResponse?.body()?.code}}")

        val shareFeedSuc = shareFeedResponse?.isSuccessful ?: false
                && shareFeedResponse?.body()?.isSuccessful() ?: false

        val recommendFeedSuc = recommendFeedResponse?.isSuccessful ?: false
                && recommendFeedResponse?.body()?.isSuccessful() ?: false

        // Errors are reported only when both requests fail. The code is the recommend HTTP code,
        // or "null" if there was no response.
        if (!shareFeedSuc && !recommendFeedSuc) {
            launch(getUI()) {
                callback.onError(recommendFeedResponse?.code().toString())
            }
        } else {
            val feeds = mutableListOf<Feed>()

            // The shared feed goes first, ahead of the recommended feeds.
            shareFeedResponse?.body()?.data?.let {
                feeds.add(it)
            }

            recommendFeedResponse?.body()?.data?.feedList?.let {
                //避免重复添加recAttribute
                if ("from preload" != recommendFeedResponse.body()?.msg) {
                    for (feed in it) {
                        feed.recAttribute = recommendFeedResponse.body()?.data?.recAttribute
                    }
                }
                feeds.addAll(it)
            }

            launch(getUI()) { callback.onSuccess(feeds) }
        }
    }

    suspend fun insertFeed(feed: Feed) = coroutineScope {
        FeedLocalDataSource.insert(feed)
    }


    /**
     * Appends to the in-memory caches without clearing them first.
     */
    suspend fun cacheAlbumsLoader() = coroutineScope {
        cachedFocusImages.addAll(AlbumFocusImagesDataSource.getAll())
        cachedCategories.addAll(AlbumCategoryDataSource.getAll())
        cachedRecommendAlbums.addAll(AlbumLocalDataSource.getAll())
        cacheCards.addAll(AlbumCardDataSource.getAll())
        debug(this.javaClass, "cacheCards get: ${cacheCards.size}")
    }

    /**
     * The table is empty between deleteAll and insertAll. cacheCards in memory is not changed.
     */
    suspend fun replaceCachedCards(cards: MutableList<AlbumCard>) = coroutineScope {
        debug(this.javaClass, "cacheCards delete")
        AlbumCardDataSource.deleteAll()
        debug(this.javaClass, "cacheCards insert: ${cards.size}")
        AlbumCardDataSource.insertAll(cards)
    }

}
