/*
 * Loads one page of another user's follower list over the network as a NetworkBoundResource and
 * returns the page unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class OtherFollowerListResource(
    private val mRepository: PizzaManager,
    private val userId: Long?,
    private val count: Int,
    private val cursor: Long?,
    coroutineContext: CoroutineContext
) : NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(
    coroutineContext
) {
    /**
     * Always true, so every load requests a fresh page whatever data is already held.
     */
    override fun shouldFetch(data: PaginationResult<UserProfile>?): Boolean {
        return true
    }

    override fun createCall(): LiveData<ApiResponse<PaginationResult<UserProfile>>> {
        // userId, count and cursor go into the request as given, including a null id or cursor.
        return PizzaManager.getLiveDataRequester().getOtherFollowerList(this.userId, this.count, this.cursor)
    }

    override fun processResponseBody(data: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
        // processPage returns its input, so the body is returned unchanged, and a null body yields
        // null.
        processPage(data)
        return data
    }

    protected fun processPage(data: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
        return data
    }
}
