/*
 * On completion the player is paused and seeked to the stored seekPosition, and STATE_COMPLETE is
 * reported both before and after those calls.
 */
package com.iqiyi.pizza.music

import android.media.MediaPlayer

class PlayerCompletionListener(private val player: AudioPlayer) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        player.setState(AudioPlayer.PlayerState.STATE_COMPLETE)
        player?.mediaPlayer?.pause()
        player?.mediaPlayer?.seekTo(player.seekPosition)
        player.setState(AudioPlayer.PlayerState.STATE_COMPLETE)
    }

}
