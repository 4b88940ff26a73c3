/*
 * On a true result, starts the fragment's player again. If a feed is current, it binds a player
 * callback that records a player switch of type 5 for that feed's statistic. A false result does
 * nothing.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.repository.StatisticsReporter

class PlaybackCompletionListener(private val fragment: RecommendFragment) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            fragment.player?.play()
            fragment.currentFeed?.let { feed ->
                val statistic = fragment.buildPlayerStatistic(feed)
                fragment.bindPlayerCallback(fragment.player, callback = { resourceId ->
                    StatisticsReporter.recordPlayerSwitch(statistic, resourceId, 5)
                })
            }
        }
    }
}
