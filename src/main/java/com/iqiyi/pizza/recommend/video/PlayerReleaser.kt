/*
 * Releases the fragment's player. While a feed is current, it drops that feed's entry from
 * playerStatistics and binds a callback that submits a swipe event of type 4. It then closes the
 * player, sends command 0 with null, and pauses it.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.repository.StatisticsReporter

class PlayerReleaser(private val fragment: RecommendFragment) : () -> Unit {

    override fun invoke() {
        fragment.player?.let { player ->
            player.runSafe {
                fragment.currentFeed?.let { feed ->
                    val statistic = fragment.buildPlayerStatistic(feed)
                    fragment.playerStatistics.remove(feed.id)
                    fragment.bindPlayerCallback(player, callback = { resourceId ->
                        StatisticsReporter.submitPlayerSwipeEvent(statistic, resourceId, 4)
                    })
                }
                player.close()
                player.sendCommand(null, 0)
                player.pause()
            }
        }
    }
}
