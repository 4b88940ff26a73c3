/*
 * Passes a fixed followee list to the callback of its RecommendedFolloweesFetcher each time run is
 * called.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.UserProfile

class RecommendedFolloweesBlock(val outer: RecommendedFolloweesFetcher, val followees: List<UserProfile>) {
    fun run() {
        outer.callback.onSuccess(followees)
    }
}
