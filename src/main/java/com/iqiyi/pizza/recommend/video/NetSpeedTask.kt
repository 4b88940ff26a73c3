/*
 * Refreshes the debug view once per second while the debug build flag is set and the given scope
 * stays active.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit

internal suspend fun netSpeedTask(scope: CoroutineScope) {
    // Both conditions are checked on each pass, so when the flag is false the loop never runs and
    // the function returns at once.
    while (BuildConfig.PIZZA_DEBUG && scope.isActive) {
        delay(TimeUnit.SECONDS.toMillis(1L))
        RecommendDebugViewWrapper.refreshDebugView()
    }
}
