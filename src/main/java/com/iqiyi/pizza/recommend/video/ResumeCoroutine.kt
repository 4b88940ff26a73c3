/*
 * Waits 200 ms, then clears the fragment's refreshing flag.
 */
package com.iqiyi.pizza.recommend.video

import kotlinx.coroutines.delay

@Suppress("SuspendFunction")
internal suspend fun resumeAfterDelay(presenter: RecommendFragment) {
    delay(200)
    presenter.refreshingOf().set(false)
}
