package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Waits for the fetch in the caller's context, then moves the callback work onto the main
 * dispatcher.
 */
suspend fun CoroutineScope.fetchDynamicRecommendedFollowees(callback: PizzaBaseCallback) {
    val response: l.v<PizzaResponse<RecommendUser>>? = asyncWithContext(
        coroutineContext,
        block = FolloweesDeferredCoroutine()
    ).await()

    // d() tells whether the call succeeded, a() gives its body
    if (response?.d() == true) {
        // A new list is built so the callback always gets a non-null list. It is empty when the
        // body, its data or its user list is null.
        val list = mutableListOf<UserProfile>()
        response.a()?.data?.userList?.run { list.addAll(this) }

        launchWithContext(mainDispatcher(), block = RecommendedFolloweesBlock(callback, list))
    } else {
        // The response handed to the error path may itself be null.
        launchWithContext(mainDispatcher(), block = FolloweesErrorCoroutine(callback, response))
    }
}
