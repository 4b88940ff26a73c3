/*
 * Preloads album categories and counts down the shared latch on a non-null result, letting code
 * awaiting the latch continue once all preloads report.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.CountDownLatch

class PreloadAlbumCategories(
    private val latch: CountDownLatch
) {

    suspend operator fun invoke() {
        AlbumRepo.fetchAlbumCategories(true)?.let { categories ->
            latch.countDown()
            Logger2.debug(
                PizzaManager::class.java,
                "preload album categories return $categories"
            )
        }
    }
}
