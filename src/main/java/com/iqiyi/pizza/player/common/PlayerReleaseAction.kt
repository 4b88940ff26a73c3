/*
 * Releases the presenter's player. For the current feed it takes the statistic, drops it from the
 * per-feed cache, and submits a swipe event with the requested progress. The player is then
 * closed, detached from its surface and paused.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util2.runSafe

class PlayerReleaseAction(private val presenter: PlayerListFragment) : () -> Unit {

    override fun invoke() {
        presenter.player?.runSafe {
            presenter.currentFeed?.let { f ->
                presenter.getOrCreateStatistic(f).also {
                    presenter.statisticsByFeed.remove(f.id)
                    presenter.requestProgress(this, { position: Long ->
                        StatisticsReporter.submitPlayerSwipeEvent(it, position, 4)
                    })
                }
            }
            close()
            setSurface(null, 0)
            pause()
        }
    }
}
