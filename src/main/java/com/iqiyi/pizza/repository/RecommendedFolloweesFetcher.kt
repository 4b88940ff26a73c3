/*
 * Fetches dynamic recommended followees and hands the outcome to a callback on the main
 * dispatcher.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope

class RecommendedFolloweesFetcher(val callback: PizzaBaseCallback<List<UserProfile>>)

/**
 * Awaits fetchDynamicFollowees in this scope's context, then switches to the main dispatcher. On
 * success it runs RecommendedFolloweesBlock with the user list; otherwise it reports the response
 * as an error.
 */
suspend fun CoroutineScope.fetchDynamicRecommendedFollowees(callback: PizzaBaseCallback<List<UserProfile>>) {
    val fetcher = RecommendedFolloweesFetcher(callback)
    val response = asyncWithContext(coroutineContext) { fetchDynamicFollowees() }.await()

    // isSuccessful tells whether the call succeeded, body() gives its body
    if (response?.isSuccessful == true) {
        // A successful body with no data or no userList still takes the success path, with an
        // empty list.
        val list = mutableListOf<UserProfile>()
        response.body()?.data?.userList?.run { list.addAll(this) }

        launchWithContext(mainDispatcher()) { RecommendedFolloweesBlock(fetcher, list).run() }
    } else {
        launchWithContext(mainDispatcher()) { fetcher.reportFolloweesError(response) }
    }
}
