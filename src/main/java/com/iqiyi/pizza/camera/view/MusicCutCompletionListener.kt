/*
 * Loops clip playback: when the player completes, it restarts and seeks back to the dialog's clip
 * start.
 */
package com.iqiyi.pizza.camera.view

import android.media.MediaPlayer

internal class MusicCutCompletionListener(private val dialog: MusicCutSheetDialog) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        player.start()
        player.seekTo(dialog.clipStartMs.toInt())
    }
}
