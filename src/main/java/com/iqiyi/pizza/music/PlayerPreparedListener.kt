/*
 * Runs when preparation finishes. With autoplay on, it starts playback and reports STATE_PREPARED.
 * Otherwise it reports STATE_PAUSE without starting. A stored seek is applied at once only in the
 * STATE_PREPARED case.
 */
package com.iqiyi.pizza.music

import android.media.MediaPlayer

class PlayerPreparedListener(private val player: AudioPlayer) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {
        player.preparing = false
        if (AudioPlayer.isAutoPlay()) {
            player.mediaPlayer?.start()
            player.setState(AudioPlayer.PlayerState.STATE_PREPARED)
        } else {
            player.setState(AudioPlayer.PlayerState.STATE_PAUSE)
        }
        if (player.seekPosition != 0)
            player.seekTo(player.seekPosition)
    }

}
