/*
 * Suspends until the view model's pause check returns, then reports the download as succeeded.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.data.model.Resource

internal suspend fun CheckAndUseMusicCoroutine(viewController: MusicPlayerViewModel) {
    viewController.awaitPauseCheck()
    viewController.downloadResult.value = Resource.success(null)
}
