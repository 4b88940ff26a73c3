/*
 * Pauses the editor player, seeks it back to the start, and clears the activity's isPlaying flag.
 */
package com.iqiyi.pizza.overlay

internal class PausePlayerRunnable(private val playerListener: PlayerEventListener) : Runnable {
    override fun run() {
        playerListener.activity.editorPlayerController.pause()
        // 游标归位
        playerListener.activity.editorPlayerController.seekToProgress(0)
        playerListener.activity.isPlaying = false
    }
}
