package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

/**
 * Network-bound resource for one page of followed user profiles. shouldFetch answers true for any
 * result, and the body passes through unchanged.
 */
class FollowingUsersResource(
        private val repo: PizzaManager,
        private val userId: Long?,
        private val page: Int,
        context: CoroutineContext
) : NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(context) {

    override fun processResponseBody(result: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
        return result
    }

    override fun shouldFetch(result: PaginationResult<UserProfile>?) = true

    override fun createCall(): LiveData<ApiResponse<PaginationResult<UserProfile>>> {
        // The argument order is userId, then page, unlike FollowingListResource's page-first call.
        return PizzaManager.liveDataRequester.getCurrentFollowingList(userId, page)
    }
}
