/*
 * Contract for one player page as the pager sees it. The page reports its PlayerPosition and gives
 * out its surface for a requested position. It receives playback, like, follow, share-guide and
 * snapshot events, each tagged with the position it concerns.
 */
package com.iqiyi.pizza.recommend.video.helper

import android.graphics.Bitmap
import android.graphics.SurfaceTexture

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.core.PlayerVideoInfo

interface PlayerViewHelper {

    fun position(): PlayerPosition

    fun getAvailableSurface(position: PlayerPosition): SurfaceTexture?

    fun setPauseBtnVisible(visible: Boolean, anim: Boolean = true)

    fun onFollowStateChanged(position: PlayerPosition, uid: Long, status: Status, fromOther: Boolean)

    fun onLikeStateChanged(position: PlayerPosition, feedId: Long, status: Status, fromOther: Boolean)

    fun onPlayStart(position: PlayerPosition)

    fun onFirstPacketReady(position: PlayerPosition, videoInfo: PlayerVideoInfo)

    fun onShareGuideshow(position: PlayerPosition)

    fun onSnapshot(bitmap: Bitmap?, position: PlayerPosition, visible: Boolean)
}
