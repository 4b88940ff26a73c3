/*
 * Reacts to play-state codes for one feed card. Codes 8 and 16 toggle the fragment's shared player
 * between stopped and playing, and all other codes can report a lost network. Each toggle sends a
 * pingback and flips the fragment's playing flag. It then binds a player callback that records a
 * statistic for the fragment's current feed, and shows or hides the pause button of the cached
 * view whose position matches this handler's. The fragment owns the player, the current feed and
 * the view cache; this handler only reads and drives them.
 */
package com.iqiyi.pizza.recommend.video

import android.net.ConnectivityManager
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.NetworkUtils2

class PlayStateToggleHandler(
        private val fragment: RecommendFragment,
        private val feed: Feed,
        private val position: PlayerPosition
) : Function1<Int, Unit> {

    override fun invoke(playState: Int) {
        when (playState) {
            // states 8 and 16 toggle playback; any other state only checks the network
            8, 16 -> {
                val player = fragment.player
                // Only isStarted being true takes the stop branch; false or a null player takes
                // the play branch.
                if (player?.isStarted == true) {
                    PingbackReporter.reportHomepageRec("continue_play", "player_blk", feed)
                    fragment.player?.stop()

                    fragment.setPlaying(false)
                    // This shadows the constructor feed: the statistic uses the fragment's current
                    // feed, while the pingback above used the handler's own feed.
                    val feed = fragment.currentFeed
                    if (feed != null) {
                        val statistic = fragment.getStatistic(feed)
                        // Only the stop path marks the statistic successful; the play path below
                        // leaves it as it is.
                        statistic.success = true
                        fragment.bindPlayerCallback(fragment.player) {
                            StatisticsRepo.startPlayerSession(statistic, it, 5)
                        }
                    }
                    val viewCache = fragment.viewCache
                    // The cache is searched under its own lock for the first view whose position
                    // equals this handler's; a cleared reference or no match leaves every button
                    // untouched.
                    val reference = synchronized(viewCache) {
                        viewCache.firstOrNull { it.get()?.position() == position }
                    }
                    reference?.get()?.setPauseBtnVisible(false)
                } else {
                    PingbackReporter.reportHomepageRec("stop_play", "player_blk", feed)
                    fragment.player?.play()
                    fragment.setPlaying(true)
                    val feed = fragment.currentFeed
                    if (feed != null) {
                        val statistic = fragment.getStatistic(feed)
                        fragment.bindPlayerCallback(fragment.player) {
                            StatisticsRepo.recordPlayerSwitch(statistic, it, 6)
                        }
                    }
                    val viewCache = fragment.viewCache
                    val reference = synchronized(viewCache) {
                        viewCache.firstOrNull { it.get()?.position() == position }
                    }
                    reference?.get()?.setPauseBtnVisible(true)
                }
            }
            else -> {
                // Returns only when a controller exists and reports not logged in; a missing
                // controller falls through to the network check.
                if (fragment.feedActionController?.isLoggedIn() != null && fragment.feedActionController?.isLoggedIn() != true) {
                    return
                }

                val netStatus = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
                // Any network type other than mobile or Wi-Fi, including none, passes state 0 back
                // to the fragment.
                if (netStatus != ConnectivityManager.TYPE_MOBILE && netStatus != ConnectivityManager.TYPE_WIFI) {
                    fragment.onPlayState(0)
                }
            }
        }
    }

}
