/*
 * After a confirmation, resumes the fragment's player. When a current feed exists, it also
 * registers a position callback that launches a play-duration report for that feed. A false answer
 * does nothing.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.util.launchWithContext

class PlaybackConfirmLambda(private val playerPresenter: PlayerListFragment) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            playerPresenter.player?.play()
            playerPresenter.currentFeed?.let {
                val statistic = playerPresenter.getStatisticOf(it)
                playerPresenter.registerPositionCallback(playerPresenter.player) { position ->
                    launchWithContext(block = ReportPlayDurationCoroutine(statistic, position))
                }
            }
        }
    }
}
