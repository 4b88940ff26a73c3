/*
 * Used as a position callback that records a play stop with StatisticsRepo one second later,
 * inside a coroutine started by launch.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.app.ActivityLifecycleTracker
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.ext.launch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal class DelayedPlayStopReporter(
    private val statistic: PlayerStatistic
) : (Long) -> Unit {

    override fun invoke(position: Long) {
        launch {
            delay(TimeUnit.SECONDS.toMillis(1))
            // Foreground state is read after the delay, so leaving the app within that second
            // reports type 1 instead of 5.
            val type = if (ActivityLifecycleTracker.isForeground) {
                5
            } else {
                1
            }
            StatisticsRepo.onPlayStop(statistic, position, type)
        }
    }
}
