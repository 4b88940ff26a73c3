/*
 * Suspends for 300 milliseconds, then sets the activity's needsTrackResume flag to true.
 */
package com.iqiyi.pizza.discovery.topic

import kotlinx.coroutines.delay

internal suspend fun resumeDelay(activity: TopicDetailActivity) {
        delay(300)
        activity.needsTrackResume.set(true)
}
