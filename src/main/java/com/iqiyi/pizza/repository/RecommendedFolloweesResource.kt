/*
 * Loads recommended users to follow on every load, sending the network type, BSSID and location
 * context, and exposes just the user list from the response.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlin.coroutines.CoroutineContext

class RecommendedFolloweesResource(
    private val repository: FeedRepository,
    context: CoroutineContext
) : NetworkBoundResource<List<UserProfile>, RecommendUser>(context) {
    override fun shouldFetch(data: List<UserProfile>?): Boolean {
        return true
    }

    override fun createCall(): LiveData<ApiResponse<RecommendUser>> {
        // These values are read on each createCall rather than stored in the resource.
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        // A null BSSID is sent as an empty string.
        val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        val contextId = FeedRepository.locationJson()
        Logger2.debug(
            RecommendedFolloweesResource::class.java,
            "createCall, bssid: $bssid, contextId: $contextId"
        )
        return FeedRepository.liveDataRequester.getRecommendedFollowees(contextId, networkType, bssid)
    }

    override fun processResponseBody(data: RecommendUser?): List<UserProfile>? {
        // A null body gives null; otherwise the user list is returned as is.
        return data?.userList
    }
}
