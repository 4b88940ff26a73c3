/*
 * Suspends for the given duration, then clears the follow view's snapping flag.
 */
package com.iqiyi.pizza.recommend.video.view

import kotlinx.coroutines.delay

internal suspend fun swipeWithAnimation(followView: RecommendFollowView, duration: Long) {
    delay(duration)
    followView.snapping = false
}
