package com.iqiyi.pizza.repository

class RecommendedFolloweesBlock(val outer: RecommendedFolloweesFetcher, val followees: List<RecommendedFollowee>) {
    /**
     * Delivers the captured followees to the outer fetcher's callback, on whatever thread calls
     * run.
     */
    fun run() {
        outer.callback.onSuccess(followees)
    }
}
