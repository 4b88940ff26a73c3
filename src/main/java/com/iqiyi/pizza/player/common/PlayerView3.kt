package com.iqiyi.pizza.player.common

import android.content.Context
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.recommend.video.player.PlayerCallback
import java.lang.ref.WeakReference

/**
 * Player page contract layered on PlayerCallback. Methods that act on a single slot take a
 * PlayerPosition.
 */
interface PlayerView3 : PlayerCallback {

    val userProfile: UserProfile?

    val sourceInfo: SourceInfo?

    val isAutoPlaying: Boolean

    fun showLoading4()

    fun hideLoading()

    fun resetPlayer()

    fun refreshPage()

    fun setSurfaceTexture(position: PlayerPosition, surfaceTexture: SurfaceTexture?)

    fun onSurfaceSizeChanged(position: PlayerPosition, surface: SurfaceTexture, width: Int, height: Int)

    fun showAlbum(position: PlayerPosition, album: Album?)
    /**
     * Same as showAlbum, but with a title. Both the title and the album may be null.
     */
    fun showAlbumWithTitle(position: PlayerPosition, title: String?, album: Album?)

    fun hideAlbum(position: PlayerPosition, album: Album?)

    /**
     * Listeners are held through weak references, so registering one does not keep it alive.
     */
    fun addPlayerListener(listener: WeakReference<PlayerEventListener>)

    fun removeViewListener(view: WeakReference<PlayerView2>)

    fun onFeedBound(position: PlayerPosition, feed: Feed)

    fun checkAndRun(fragmentActivity: Context, action: () -> Unit): Boolean
}
