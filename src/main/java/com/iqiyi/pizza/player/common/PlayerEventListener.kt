/*
 * Callbacks that a player view slot receives from the player list, each tagged with the slot's
 * PlayerPosition. They cover surface access, the visibility of the player, controls and pause
 * button, and playback lifecycle and progress events.
 */
package com.iqiyi.pizza.player.common

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.core.PlayerVideoInfo

interface PlayerEventListener {

    /**
     * Identifies the slot; PlayStateChangeHandler compares it to find the view whose pause button
     * it updates.
     */
    fun position(): PlayerPosition

    fun getSurfaceTexture(position: PlayerPosition): SurfaceTexture?

    fun onTitleChanged(position: PlayerPosition, title: CharSequence?)

    fun setPlayerVisible(position: PlayerPosition, visible: Boolean)

    fun setControlsVisible(visible: Boolean)

    /**
     * animate defaults to true, and PlayStateChangeHandler relies on that default.
     */
    fun setPauseBtnVisible(visible: Boolean, animate: Boolean = true)

    fun onPlayerPrepared(position: PlayerPosition)

    /**
     * Progress reports pair the current position and status with a Boolean error flag rather than
     * message text.
     */
    fun onPlaybackProgress(position: PlayerPosition, currentPosition: Long, status: Status,
                           errorMessage: Boolean)

    fun onPlaybackStopped(position: PlayerPosition, currentPosition: Long, status: Status,
                          errorMessage: Boolean)

    fun onPlayerReleased(position: PlayerPosition)

    fun onPlaybackStateChanged(position: PlayerPosition, playbackState: Long, status: Status,
                               errorMessage: Boolean)

    fun onPlayerAction(position: PlayerPosition, playerVideoInfo: PlayerVideoInfo)

    fun onScreenshotTaken(bitmap: Bitmap?, position: PlayerPosition, isLoading: Boolean)

    fun onPlayerIndexChanged(position: PlayerPosition, index: Int)

    /**
     * The video has looped twice: draw the eye to the share button.
     */
    fun onShareGuideshow(position: PlayerPosition)
}
