/*
 * Preloads album focus images and counts down the shared latch when the fetch returns a non-null
 * value.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.CountDownLatch

class PreloadAlbumFocusImages(
    private val latch: CountDownLatch
) {

    suspend operator fun invoke() {
        AlbumRepo.fetchAlbumFocusImages(true)?.let { focusImages ->
            latch.countDown()
            Logger2.debug(PizzaManager::class.java, "preload album focus images return $focusImages")
        }
    }
}
