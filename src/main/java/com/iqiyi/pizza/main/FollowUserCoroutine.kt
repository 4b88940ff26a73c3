/*
 * Follows the profile's uid and posts the outcome to observableFollowRecommendedUser. The outcome
 * is a Resource holding the list position paired with the profile, so observers can find the row.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FollowRepo

internal suspend fun MainViewController.followUserCoroutine(data: UserProfile, position: Int) {
    val resp = FollowRepo.follow(data.uid)
    val pair = Pair(position, data)
    // A failure keeps its message and code. Any other response type becomes an error with an empty
    // message.
    observableFollowRecommendedUser.value = when (resp) {
        is PizzaSuccess<*> -> {
            Resource.success(pair)
        }
        is PizzaFailure<*> -> {
            Resource.error(pair, resp.failureMessage, resp.failureCode)
        }
        else -> {
            Resource.error(pair, "")
        }
    }
}
