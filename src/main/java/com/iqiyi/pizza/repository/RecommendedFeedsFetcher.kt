/*
 * Gets recommended feeds for a share-and-recommend job, preferring a preloaded batch held in
 * FeedRepository over a network request. A preloaded batch is consumed once: it is copied out, the
 * shared list is cleared, and the copy is wrapped in a successful Response so callers handle both
 * sources alike. Otherwise the request runs synchronously on the calling thread, and any exception
 * leaves the result null.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.RecommendResult
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class RecommendedFeedsFetcher(
    private val scope: CoroutineScope,
    private val job: ShareAndRecommendFeedsJob
) {
    suspend fun run(): Response<PizzaResponse<RecommendResult>>? {
        var remoteRes: Response<PizzaResponse<RecommendResult>>? = null
        if (!FeedRepository.recommendedFeeds.isEmpty()) {
            ArrayList<Feed>().let {
                // Copying before the clear keeps the returned feeds intact once the shared list is
                // emptied.
                it.addAll(FeedRepository.recommendedFeeds)
                FeedRepository.recommendedFeeds.clear()
                remoteRes = Response.success(
                    PizzaResponse<RecommendResult>(
                        "A00000",
                        "from preload",
                        RecommendResult(it, null)
                    )
                )
            }
        } else {
            val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
            // A null BSSID is sent as an empty string.
            val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
            val contextId = FeedRepository.locationJson()
            Logger2.debug(
                FeedRepository::class.java,
                "getShareRecommendFeeds, recommendFeeds, bssid: $bssid, contextId: $contextId"
            )
            try {
                // A pageSize of 20 is sent as "20", and zero or a negative size sends an empty
                // string.
                remoteRes = FeedRepository.requester
                    .getRecommendedFeeds(
                        contextId,
                        if (job.pageSize > 0) job.pageSize.toString() else "",
                        networkType,
                        bssid,
                        job.pageIndex
                    ).execute()
            } catch (e: Exception) {
            }
        }
        return remoteRes
    }
}
