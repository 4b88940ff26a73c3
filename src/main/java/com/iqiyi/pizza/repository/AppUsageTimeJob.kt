/*
 * Keeps a usage clock running while the coroutine scope is active. Each 10 s pass does three
 * things: it saves the time elapsed since the reporter started, adds to the daily usage total, and
 * runs the reporter's background job.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.NetTimeManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.appUsageTimeJob(reporter: StatisticsReporter) {
    if (!isActive) {
        return
    }
    NetTimeManager.fetchNetTime(TimeUnit.MINUTES.toMillis(1L))
    delay(TimeUnit.SECONDS.toMillis(10L))
    while (true) {
        PrefSettings.PINGBACK_APP_ELAPSED_TIME = ClickUtils.getElapsedRealtime() - reporter.elapsedStartTime
        // This adds the fixed 10 s step, not measured time, so six passes add 60,000 ms.
        PrefSettings.STATS_APP_USAGE_TIME_BY_DAY += TimeUnit.SECONDS.toMillis(10L)
        reporter.backgroundJob()
        if (!isActive) {
            return
        }
        NetTimeManager.fetchNetTime(TimeUnit.MINUTES.toMillis(1L))
        delay(TimeUnit.SECONDS.toMillis(10L))
    }
}
