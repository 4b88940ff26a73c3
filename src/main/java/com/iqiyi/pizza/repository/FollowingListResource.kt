package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.publish.entities.Following
import kotlin.coroutines.CoroutineContext

/**
 * Network-bound resource for one page of the following list. shouldFetch answers true for any
 * result, and the body passes through unchanged.
 */
class FollowingListResource(
        private val repo: PizzaManager,
        private val page: Int,
        private val userId: Long?,
        context: CoroutineContext
) : NetworkBoundResource<PaginationResult<Following>, PaginationResult<Following>>(context) {

    override fun processResponseBody(result: PaginationResult<Following>?): PaginationResult<Following>? {
        return result
    }

    override fun shouldFetch(result: PaginationResult<Following>?) = true

    override fun createCall(): LiveData<ApiResponse<PaginationResult<Following>>> {
        // The argument order is page, then userId; FollowingUsersResource calls its endpoint the
        // other way round.
        return PizzaManager.liveDataRequester.getFollowingList(page, userId)
    }
}
