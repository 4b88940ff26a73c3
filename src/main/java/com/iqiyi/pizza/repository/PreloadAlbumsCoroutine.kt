/*
 * Fetches recommended albums and counts the shared latch down once, but only when the fetch result
 * is non-null.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger
import java.util.concurrent.CountDownLatch

internal suspend fun PreloadAlbumsCoroutine(counter: CountDownLatch) {
    val response = FeedRepository.fetchRecommendedAlbums(true)
    response?.let { result ->
        counter.countDown()
        Logger.debug(PizzaManager::class.java, "preload albums return ${result.toString()}")
    }
}
