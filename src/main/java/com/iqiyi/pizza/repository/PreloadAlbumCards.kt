/*
 * Preloads album cards and counts down the shared latch when a non-null result arrives, so a
 * waiter on the latch learns this preload finished.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.CountDownLatch

class PreloadAlbumCards(
    private val latch: CountDownLatch
) {

    suspend operator fun invoke() {
        AlbumRepo.fetchAlbumCards(
            true,
            null
        )?.let { albums ->
            latch.countDown()
            Logger2.debug(PizzaManager::class.java, "preload album cards return $albums")
        }
    }
}
