/*
 * Any playback error is reported as STATE_ERROR. Returning false means MediaPlayer then also calls
 * the completion listener.
 */
package com.iqiyi.pizza.music

import android.media.MediaPlayer

class PlayerErrorListener(private val player: AudioPlayer) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        player.setState(AudioPlayer.PlayerState.STATE_ERROR)
        return false
    }

}
