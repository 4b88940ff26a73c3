/*
 * Suspends on a non-refreshing fetch of recommended albums and returns its result.
 */
package com.iqiyi.pizza.repository

class RecommendedAlbumsContinuation(private val repository: FeedRepository) {
    suspend fun run(): Any? {
        return this.repository.fetchRecommendedAlbums(refresh = false)
    }
}
