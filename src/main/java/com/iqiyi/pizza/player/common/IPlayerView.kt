/*
 * Declares the callbacks a player screen offers its controller: reporting which slot it occupies,
 * handing over a render surface, and receiving playback, snapshot, loading and social-state
 * updates. Most methods carry a PlayerPosition, so one implementation can serve several player
 * slots and tell which slot an update targets.
 */
package com.iqiyi.pizza.player.common

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.core.PlayerVideoInfo

interface IPlayerView {

    fun position(): PlayerPosition

    /**
     * Because anim defaults to true, callers that leave it out get the animated change.
     */
    fun setPauseBtnVisible(visible: Boolean, anim: Boolean = true)

    /**
     * Nullable result, so callers must handle the case where no surface is returned for that
     * position.
     */
    fun getAvailableSurface(position: PlayerPosition): SurfaceTexture?

    fun onSnapshot(bitmap: Bitmap?, position: PlayerPosition, visible: Boolean)

    fun onPlayStart(position: PlayerPosition)

    fun onFirstPacketReady(position: PlayerPosition, videoInfo: PlayerVideoInfo)

    fun setAutoplayState(auto: Boolean)

    fun showOrHideLoadingLine(position: PlayerPosition, visible: Boolean)

    fun onFollowStateChanged(position: PlayerPosition, uid: Long, status: Status, fromOther: Boolean)

    fun onFeedAlbumChanged(position: PlayerPosition, feedId: Long, status: Status, fromOther: Boolean)

    fun onLikeStateChanged(position: PlayerPosition, feedId: Long, status: Status, fromOther: Boolean)

    fun onInputCommentChanged(position: PlayerPosition, comment: CharSequence?)

    fun onShareGuideshow(position: PlayerPosition)

}
