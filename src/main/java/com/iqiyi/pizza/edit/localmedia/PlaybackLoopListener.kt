/*
 * Restarts a video when it finishes and sets the player to loop from then on.
 */
package com.iqiyi.pizza.edit.localmedia

import android.media.MediaPlayer

object PlaybackLoopListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.run {
            start()
            isLooping = true
        }
    }
}
