/*
 * Binds a player callback for the current feed when the player reports playing but not started.
 * Each value passed to that callback submits a player event and checks play progress, and any
 * throwable is logged rather than propagated.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.util2.Logger2

class SafePlayingTask(
        private val fragment: RecommendFragment
) : Function0<Unit> {

    override fun invoke() {
        try {
            if (fragment.player?.isPlayingSync == true && fragment.player?.isStarted == false) {
                // With no current feed the task ends without binding anything.
                val feed = fragment.currentFeed ?: return
                val statistic = fragment.getStatistic(feed)
                fragment.bindPlayerCallback(fragment.player) {
                    StatisticsRepo.submitPlayerEvent(statistic, it)
                    fragment.checkPlayProgress(it, feed)
                }
            }
        } catch (t: Throwable) {
            Logger2.warn(RecommendFragment::class.java, "runSafe", t)
        }
    }

}
