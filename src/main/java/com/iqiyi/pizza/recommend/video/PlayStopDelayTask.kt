/*
 * Records a player switch for a statistic one second after a progress value arrives, with code 5
 * when the app is in the foreground and 1 otherwise.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.app.ActivityLifecycleTracker
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.util.launchDelayed
import java.util.concurrent.TimeUnit

class PlayStopDelayTask(
        private val statistic: PlayerStatistic
) : Function1<Long, Unit> {

    override fun invoke(progress: Long) {
        launchDelayed(delayMillis = TimeUnit.SECONDS.toMillis(1L)) {
            // The foreground check runs inside the delayed block, so it sees the state after the
            // delay, not at invoke.
            StatisticsRepo.recordPlayerSwitch(statistic, progress, if (ActivityLifecycleTracker.isForeground) {
                5
            } else {
                1
            })
        }
    }

}
