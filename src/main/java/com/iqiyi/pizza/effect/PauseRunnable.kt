/*
 * Pauses playback, seeks back to progress 0 and clears playingBeforePause on the EffectActivity
 * reached through the PlayerCallback.
 */
package com.iqiyi.pizza.effect

internal class PauseRunnable(private val owner: PlayerCallback) : Runnable {
    override fun run() {
        owner.activity.playerController.pause()
        owner.activity.playerController.seekToProgress(0)
        owner.activity.playingBeforePause = false
    }
}
