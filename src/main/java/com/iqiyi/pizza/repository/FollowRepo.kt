/*
 * Holds the Requester for follow and unfollow, and suspends each call on awaitOrError until its
 * response is ready.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.awaitOrError

object FollowRepo {
    /**
     * Must be set through init or setRequester before follow or unfollow runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var requester: Requester
    fun setRequester(requester: Requester) {
        this.requester = requester
    }

    fun init(requester: Requester) = setRequester(requester)

    suspend fun unfollow(id: Long): PizzaResponse<String> {
        return requester.unfollowAsync(id).awaitOrError()
    }

    suspend fun follow(id: Long): PizzaResponse<String> {
        return requester.followAsync(id).awaitOrError()
    }
}

/** The names some callers import for FollowRepo, AudioRepo, FeedRepository and the PizzaManager hub. */
typealias FollowRepository = FollowRepo

typealias AudioRepository = AudioRepo

/**
 * PizzaApiClient points at FeedRepository, while the three aliases below all point at
 * PizzaManager.
 */
typealias PizzaApiClient = FeedRepository

typealias AccountRepository = PizzaManager

typealias UserRepository = PizzaManager

typealias ShareRepository = PizzaManager
