/*
 * Handles a key press against the player's state: for state 8 or 16 with a player that is not
 * started, it starts playback and requests the progress, so the switch is recorded with this
 * handler's keyCode.
 */
package com.iqiyi.pizza.player.common

internal class KeyPlayPauseHandler(private val playerFragment: PlayerListFragment, val keyCode: Int) : (Int) -> Unit {

    override fun invoke(playState: Int) {
        handleKeyEvent(playState)
    }

    fun handleKeyEvent(playState: Int) {
        // play state types that toggle between playing and paused
        if (playState == 16
                || playState == 8) {
            // A null player fails this check, because the safe call yields null rather than false.
            if (playerFragment.player?.isStarted == false) {
                playerFragment.player?.play()

                playerFragment.apply {
                    currentFeed?.let {
                        val statistic = getOrCreateStatistic(it)
                        requestProgress(player,
                                PlayStateStatisticCallback(statistic, this@KeyPlayPauseHandler))
                    }
                }
            }
        }
    }
}
