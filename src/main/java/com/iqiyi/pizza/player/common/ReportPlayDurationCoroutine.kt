/*
 * Waits one second, then records a player switch for the holder's statistic. The duration is 5
 * seconds if the app is in the foreground at that moment and 1 second otherwise; cancelling during
 * the delay skips the record.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.ActivityLifecycleTracker
import com.iqiyi.pizza.repository.StatisticsReporter
import kotlinx.coroutines.delay

internal suspend fun reportPlayDurationCoroutine(holder: StatisticSaveLambda, msTimestamp: Long) {
    delay(1000)
    val durationSeconds: Int = if (ActivityLifecycleTracker.isForeground) {
        5
    } else {
        1
    }
    StatisticsReporter.recordPlayerSwitch(
        holder.statistic,
        msTimestamp,
        durationSeconds
    )
}
