/*
 * Reacts to the MediaPlayer finishing preparation, based on the view model's current state.
 */
package com.iqiyi.pizza.discovery.music

import android.media.MediaPlayer

class MediaPreparedListener(private val viewModel: MusicPlayerViewModel) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer?) {
        when (viewModel.state) {
            // Idle becomes prepared and waits for a start request.
            0 -> {
                viewModel.state = 1
            }
            // State 2 means play was requested before preparation finished, so playback starts
            // now.
            2 -> {
                // Play music.
                // 播放音乐.
                viewModel.startPlayer()
            }
        }
    }

}
