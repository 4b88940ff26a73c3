/*
 * Network-bound resource that sends a feed privacy update through the repository's LiveData
 * requester and keeps no local result.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class FeedPrivacyResource(
    private val repository: FeedRepository,
    private val feedId: Long,
    private val privacy: Int,
    context: CoroutineContext
) : NetworkBoundResource<Unit, Unit>(context) {

    /**
     * No response body is processed, so the resource yields null data.
     */
    override fun processResponseBody(requestType: Unit?): Unit? {
        return null
    }

    override fun createCall(): LiveData<ApiResponse<Unit>> {
        return repository.liveDataRequester.updateFeedPrivacy(feedId, privacy)
    }

    /**
     * Always fetches, since there is no cached value to reuse.
     */
    override fun shouldFetch(data: Unit?): Boolean {
        return true
    }
}
