/*
 * When playback reaches the end, asks the view model to pause, which moves state 3 to 4 so that
 * startPlayer accepts it again.
 */
package com.iqiyi.pizza.discovery.music

import android.media.MediaPlayer

class MediaCompletionListener(private val viewModel: MusicPlayerViewModel) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer?) {
        viewModel.pausePlayer()
    }

}
