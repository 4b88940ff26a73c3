/*
 * Operations a controller drives on a paged player view: binding feeds, snapshot and cover
 * display, play state and progress, loading, volume, and surfaces.
 */
package com.iqiyi.pizza.recommend.video.player

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.core.PlayerVideoInfo

interface PlayerView2 {

    fun bindFeed(position: PlayerPosition?, feed: PlayerVideoInfo?)

    /**
     * showFullImage selects whether the snapshot is shown as the full image.
     */
    fun showSnapshot(bitmap: Bitmap?, position: PlayerPosition?, showFullImage: Boolean)

    fun hideCover(position: PlayerPosition?)

    /**
     * startByClick tells whether the user's click started playback.
     */
    fun updatePlayState(playing: PlayerPosition?, position: Long, status: Status?, startByClick: Boolean)

    fun updateProgress(playing: PlayerPosition?, position: Long, status: Status?, startByClick: Boolean)

    /**
     * Returns the position this view currently shows, or null.
     */
    fun position(): PlayerPosition?

    fun getSurfaceTexture(position: PlayerPosition?): SurfaceTexture?

    fun setPauseBtnVisible(visible: Boolean, animated: Boolean = true)

    fun showLoading(position: PlayerPosition?)

    fun setVolume(volume: Int)
}
