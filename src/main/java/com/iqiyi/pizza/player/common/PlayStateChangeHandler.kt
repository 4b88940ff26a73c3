/*
 * Reacts to a play-state value for the feed shown at one slot. States 8 and 16 toggle playback: a
 * player that is not started is started, and a started one is stopped. Each toggle reports a play
 * pingback, updates the fragment's pendingPlay flag and statistic, and shows or hides the pause
 * button of the view at this position. Any other state, for a logged-in user, may show the mobile
 * network dialog, depending on the network type.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.NetworkUtils2
import java.lang.ref.WeakReference

internal class PlayStateChangeHandler(
        private val playerFragment: PlayerListFragment,
        private val feed: Feed,
        private val position: PlayerPosition) : (Int) -> Unit {

    override fun invoke(playStateType: Int) {
        handlePlayStateChange(playStateType)
    }

    fun handlePlayStateChange(playStateType: Int) {
        when (playStateType) {
            // play state types that toggle between playing and paused
            8, 16 -> {
                // A null player counts as not started, so this branch runs, though the safe-call
                // play then does nothing.
                if (playerFragment.player?.isStarted != true) {
                    PingbackReporter.reportPlayStatistic("stop_play",
                            "player_blk", playerFragment.isAutoPlaying(), feed)

                    playerFragment.player?.play()
                    playerFragment.pendingPlay = true
                    playerFragment.apply {
                        currentFeed?.let {
                            val statistic = getOrCreateStatistic(it)
                            requestProgress(player, PlaybackStatisticCallback(statistic))
                        }
                    }
                    // The lookup holds the views list lock; the button update then runs outside
                    // it, on the first live view whose position matches.
                    playerFragment.playerViews.let { views ->
                        synchronized(views) {
                            views.find { it.get()?.position() == position }
                        }
                    }?.get()?.setPauseBtnVisible(true)
                } else {
                    PingbackReporter.reportPlayStatistic("continue_play",
                            "player_blk", playerFragment.isAutoPlaying(), feed)

                    playerFragment.player?.stop()
                    playerFragment.pendingPlay = false
                    playerFragment.apply {
                        currentFeed?.let { feed ->
                            getOrCreateStatistic(feed).apply {
                                // Marks the statistic successful before the play-time request
                                // reports it through StatisticReportLambda with argument 5.
                                success = true
                                player?.requestPlayTime(WeakReference(StatisticReportLambda(this, 5)))
                            }
                        }
                    }
                    playerFragment.playerViews.let { views ->
                        synchronized(views) {
                            views.find { it.get()?.position() == position }
                        }
                    }?.get()?.setPauseBtnVisible(false)
                }
            }
            else -> {
                if (!PizzaManager.isLoggedIn()) return
                when (NetworkUtils2.getNetworkType(AppContext.sharedInstance)) {
                    // Network types 0 and 1 need nothing; every other type shows the dialog.
                    0, 1 -> Unit
                    else -> {
                        playerFragment.showMobileNetworkDialog(0)
                    }
                }
            }
        }
    }
}
