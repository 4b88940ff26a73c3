/*
 * Network-bound resource for a single feed by id. shouldFetch answers true for any result, and the
 * response body is returned unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class FeedInfoResource(
        private val repo: FeedRepository,
        private val feedId: Long,
        context: CoroutineContext
) : NetworkBoundResource<Feed, Feed>(context) {

    override fun processResponseBody(result: Feed?): Feed? {
        return result
    }

    override fun shouldFetch(result: Feed?) = true

    override fun createCall(): LiveData<ApiResponse<Feed>> {
        // The request goes through the shared FeedRepository.liveDataRequester, not through the
        // repo field.
        return FeedRepository.liveDataRequester.getFeedInfo(feedId)
    }
}
