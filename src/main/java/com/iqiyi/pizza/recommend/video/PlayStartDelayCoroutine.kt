/*
 * Suspends for one second, then tells the fragment to finish its play start.
 */
package com.iqiyi.pizza.recommend.video

import kotlinx.coroutines.delay

@Suppress("SuspendFunction")
internal suspend fun playStartDelay(presenter: RecommendFragment) {
    delay(1000)
    presenter.finishPlayStart()
}
