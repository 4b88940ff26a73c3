/*
 * Stores each reported playback time, in milliseconds, as the PlayerView's seek position.
 */
package com.iqiyi.pizza.player.simple

internal class PlayerProgressListener(private val playerView: PlayerView) : (Long) -> Unit {
    override fun invoke(currentTime: Long) {
        seekTo(currentTime)
    }

    fun seekTo(msec: Long) {
        playerView.seekPosition = msec
    }
}
