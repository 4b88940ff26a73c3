/*
 * Preloads recommended feeds and counts down the shared latch on a non-null result.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.CountDownLatch

class PreloadFeeds(
    private val latch: CountDownLatch
) {

    suspend operator fun invoke() {
        AlbumRepo.fetchRecommendedFeeds(true)?.let { feeds ->
            latch.countDown()
            Logger2.debug(PizzaManager::class.java, "preload feeds return $feeds")
        }
    }
}
