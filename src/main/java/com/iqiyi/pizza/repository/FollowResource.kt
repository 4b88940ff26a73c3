/*
 * A NetworkBoundResource that sends a follow request for followeeId through
 * PizzaManager.liveDataRequester and reports that id as its result.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class FollowResource(val repo : PizzaManager, val followeeId: Long, context: CoroutineContext): NetworkBoundResource<Long, Unit>(context) {
    /**
     * The Unit body carries nothing, so the result is followeeId even when body is null.
     */
    override fun processResponseBody(body: Unit?): Long
    = followeeId

    override fun createCall(): LiveData<ApiResponse<Unit>>
    = PizzaManager.liveDataRequester.follow(followeeId)

    override fun shouldFetch(data: Long?): Boolean = true
}
