/*
 * Network-bound resource for one page of feeds from followed users. The user id may be null and is
 * passed to the request as is. shouldFetch answers true for any result. The response body is
 * returned unchanged, with a debug log of its raw list size.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.Logger2
import kotlin.coroutines.CoroutineContext

class FollowingFeedsResource(
        private val repo: FeedRepository,
        private val userId: Long?,
        private val page: Int,
        context: CoroutineContext
) : NetworkBoundResource<PaginationResult<Feed>, PaginationResult<Feed>>(context) {

    override fun processResponseBody(result: PaginationResult<Feed>?): PaginationResult<Feed>? {
        result?.run {
            // Logs only when the list is non-null and non-empty; null or empty pages pass through
            // without a log line.
            if (!list.isNullOrEmpty()) {
                Logger2.debug(FollowingFeedsResource::class.java, "getFollowingFeeds, raw size: ${list?.size}")
            }
        }
        return result
    }

    override fun shouldFetch(result: PaginationResult<Feed>?) = true

    override fun createCall(): LiveData<ApiResponse<PaginationResult<Feed>>> {
        return FeedRepository.liveDataRequester.getFollowingFeeds(userId, page)
    }
}
