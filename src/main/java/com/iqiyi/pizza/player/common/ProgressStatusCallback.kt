/*
 * Acts on player progress statuses. Status 8 or 16 stops a player that has started, marks the
 * current feed's statistic as successful, and starts a player session at the reported play time.
 * Any other status asks the presenter to start playback.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.repository.StatisticsReporter
import java.lang.ref.WeakReference

class ProgressStatusCallback(private val presenter: PlayerListFragment) : (Int) -> Unit {

    override fun invoke(progressStatus: Int) {
        onProgressStatus(progressStatus)
    }

    private fun onProgressStatus(progressStatus: Int) {
        if (progressStatus == 8 || progressStatus == 16) {
            // A status of 8 or 16 on a player that has not started does nothing.
            if (presenter.getPlayer()?.isStarted() == true) {
                presenter.getPlayer()?.stop()
                presenter.getCurrentFeed()?.let {
                    presenter.getStatisticOf(it).also { s ->
                        s.success = true
                        presenter.getPlayer()?.requestPlayTime(WeakReference({ position: Long ->
                            StatisticsReporter.startPlayerSession(s, position, 6)
                        }))
                    }
                }
            }
        } else {
            presenter.triggerStartPlayback()
        }
    }
}
