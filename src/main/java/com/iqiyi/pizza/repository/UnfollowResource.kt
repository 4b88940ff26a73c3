/*
 * Sends an unfollow request for one user. Because the response carries no data, it reports that
 * user's id as the result.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class UnfollowResource(private val repo: PizzaManager, private val userId: Long, context: CoroutineContext)
    : NetworkBoundResource<Long, Unit>(context) {

    /**
     * userId is returned even when obj is null, so observers always get the id.
     */
    override fun processResponseBody(obj: Unit?): Long = userId

    override fun shouldFetch(data: Long?): Boolean = true

    override fun createCall(): LiveData<ApiResponse<Unit>> = repo.liveDataRequester.unFollow(userId)
}
