/*
 * Maps integer state codes to player actions. Code 0 resumes playback; codes 8 and 16 stop a
 * started player and open a statistics session of type 6 for the current feed.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.repository.StatisticsReporter

class PlaybackStateListener(private val fragment: RecommendFragment) : (Int) -> Unit {

    override fun invoke(state: Int) {
        when (state) {
            0 -> fragment.resumePlayback()
            // If the player is not started, these codes do nothing, and so does any code not
            // listed.
            8, 16 -> {
                if (fragment.player?.isStarted == true) {
                    fragment.player?.stop()
                    fragment.currentFeed?.let { feed ->
                        val statistic = fragment.buildPlayerStatistic(feed)
                        // Marked successful before the callback captures it.
                        statistic.success = true
                        fragment.bindPlayerCallback(fragment.player, callback = { resourceId ->
                            StatisticsReporter.startPlayerSession(statistic, resourceId, 6)
                        })
                    }
                }
            }
        }
    }
}
