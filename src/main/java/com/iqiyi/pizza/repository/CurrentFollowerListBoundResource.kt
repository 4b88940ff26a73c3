/*
 * Fetches one page of a user's follower list on every request, through the owner's requester, and
 * passes the paginated body through untouched.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class CurrentFollowerListBoundResource(private val owner: PizzaManager,
                                       private val userId: Long?,
                                       private val page: Int,
                                       context: CoroutineContext)
    : NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(context) {

    override fun shouldFetch(data: PaginationResult<UserProfile>?) = true

    override fun createCall() = owner.liveDataRequester.getCurrentFollowerList(userId, page)

    /**
     * No transformation takes place, so a null body stays null.
     */
    override fun processResponseBody(body: PaginationResult<UserProfile>?) = body

}
