/*
 * Receives playback start, state, buffering, progress and end events, keyed by item position or
 * play time.
 */
package com.iqiyi.pizza.recommend.video.player

import com.iqiyi.pizza.data.model.PlayerPosition

interface PlayerStateListener {

    fun onPlayStart(position: PlayerPosition)

    fun onPlayStateChanged(newState: Int, position: Long)

    fun onBufferUpdate(percent: Int, position: Long)

    fun onPlayEnd(position: PlayerPosition)

    fun onProgress(position: Long?)
}
