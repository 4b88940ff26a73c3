/*
 * Declares the controller paired with IPlayerView, extending FeedAction with player-specific
 * operations. It registers player views and next-album views through WeakReference, follows each
 * position's SurfaceTexture from available to destroyed, and exposes album subscription, sharing
 * and removal, login gating, autoplay cancellation and source and user lookups.
 */
package com.iqiyi.pizza.player.common

import android.content.Context
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.recommend.video.FeedAction
import java.lang.ref.WeakReference

interface IPlayerViewController : FeedAction {

    /**
     * The weak reference lets the registered view be garbage-collected while held here, so its
     * get() can return null later.
     */
    fun addPlayerView(playerViewRef: WeakReference<IPlayerView>)

    fun onPlayerTextureViewDestroy(position: PlayerPosition, surfaceTexture: SurfaceTexture?)

    fun onNextAlbumClick(position: PlayerPosition, album: Album)

    fun closeNextAlbumView()

    fun addNextAlbumView(playerViewRef: WeakReference<INextAlbumView>)

    fun isAlbumPlayer(): Boolean

    fun sourceInfo(): SourceInfo?

    fun cancelAutoplay()

    /**
     * Counterpart of onPlayerTextureViewDestroy for the same PlayerPosition; the width and height
     * describe the surface that just became usable.
     */
    fun onPlayerTextureViewAvailable(position: PlayerPosition, surfaceTexture: SurfaceTexture?, width: Int, height: Int)

    fun needLoginPage(context: Context, action: (() -> Unit)?): Boolean

    fun subscribeOrUnsubscribeAlbum(position: PlayerPosition, album: Album)

    fun shareAlbum(position: PlayerPosition, platform: String, album: Album)

    fun removeFeedFromAlbum(position: PlayerPosition, feed: Feed)

    fun userInfo(): UserProfile?

    fun veticalScroll()

}
