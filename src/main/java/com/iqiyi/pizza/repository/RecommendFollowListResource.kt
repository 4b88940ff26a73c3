/*
 * Requests one page of recommended users to follow, starting from a cursor. Each call sends the
 * device network type, the Wi-Fi BSSID and the current location. It is a NetworkBoundResource
 * whose response body passes through unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlin.coroutines.CoroutineContext

class RecommendFollowListResource internal constructor(private val repo: PizzaManager,
                                                       private val cursor: Long,
                                                       context: CoroutineContext)
    : NetworkBoundResource<CommonRecommendResult<UserProfile>, CommonRecommendResult<UserProfile>>(context) {

    /**
     * Returns true for every argument, null included, so the decision never depends on an earlier
     * result.
     */
    override fun shouldFetch(result: CommonRecommendResult<UserProfile>?): Boolean = true

    override fun createCall(): LiveData<ApiResponse<CommonRecommendResult<UserProfile>>> {
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        // A null BSSID is sent as an empty string.
        val sid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        val loc = PizzaLocationServer.getLocation()
        // The location is sent as a hand-built JSON string with both values quoted. With no
        // location, both fields are empty, giving {"longitude":"", "latitude":""}.
        val locationStr = loc?.let { "{\"longitude\":\"${ it.longitude }\", \"latitude\":\"${it.latitude}\"}" }
                ?: "{\"longitude\":\"\", \"latitude\":\"\"}"
        return PizzaManager.liveDataRequester.getRecommendFollowList(locationStr, networkType, cursor, sid)
    }

    override fun processResponseBody(response: CommonRecommendResult<UserProfile>?): CommonRecommendResult<UserProfile>? = processResult(response)

    /**
     * Identity function: a null body stays null, and a non-null one is returned as the same
     * object.
     */
    protected fun processResult(result: CommonRecommendResult<UserProfile>?): CommonRecommendResult<UserProfile>? = result

}
