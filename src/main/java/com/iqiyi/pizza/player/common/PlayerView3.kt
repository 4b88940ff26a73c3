/*
 * Declares what a player page can call on its hosting list: user, source and auto-play queries,
 * surface lifecycle, listener registration, and click and play actions for feeds, albums, users
 * and topics.
 */
package com.iqiyi.pizza.player.common

import android.content.Context
import android.graphics.SurfaceTexture
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import java.lang.ref.WeakReference

/**
 * Player page contract: what the pages of FeedListAdapter call on the player list that hosts
 * them (PlayerListFragment). Methods that act on a single slot take a PlayerPosition.
 */
interface PlayerView3 {

    fun getUserProfile(): UserProfile?

    fun getSourceInfo(): SourceInfo?

    fun isAutoPlaying(): Boolean

    fun stopAutoPlay()

    fun hideLoading()

    fun resetPlayer()

    fun refreshPage()

    /**
     * Surface callbacks are keyed by slot, and the destroyed callback may pass a null surface.
     */
    fun onSurfaceAvailable(position: PlayerPosition, surface: SurfaceTexture?, width: Int, height: Int)

    fun onSurfaceDestroyed(position: PlayerPosition, surface: SurfaceTexture?)

    fun onSubscribeClick(position: PlayerPosition, album: Album)

    /**
     * Shares the album to one platform; the platform is also the action name.
     */
    fun shareAlbum(position: PlayerPosition, platform: String, album: Album)

    fun showAlbumDirectly(position: PlayerPosition, album: Album)

    /**
     * Listeners are passed as weak references; PlayStateChangeHandler's search by position skips
     * any whose referent is gone.
     */
    fun addPlayerListener(playerViewRef: WeakReference<PlayerEventListener>)

    /**
     * Removal takes a weak reference to a PlayerView2 rather than a PlayerEventListener.
     */
    fun removeViewListener(nextAlbumViewRef: WeakReference<PlayerView2>)

    fun checkAndRun(context: Context, operation: (() -> Unit)?): Boolean

    fun onPlayFeed(position: PlayerPosition, feed: Feed)

    fun onProgress(position: PlayerPosition, switchUserId: Long)

    fun onPlayUser(position: PlayerPosition, author: UserProfile)

    fun onPlayTopic(position: PlayerPosition, topic: Topic)

    /**
     * Same position and feed pair as onPlayFeed, plus an Int type.
     */
    fun onPlayFeedWithType(position: PlayerPosition, feed: Feed, type: Int)

    fun onClickFeed(position: PlayerPosition, feed: Feed)

    fun onShareClick(position: PlayerPosition, feed: Feed)

    fun onAlbumClick(position: PlayerPosition, feed: Feed)

    fun showComments(position: PlayerPosition, feed: Feed)

    fun onMusicClick(position: PlayerPosition, feed: Feed)

    fun onLikeClick(position: PlayerPosition, feed: Feed)

    fun onDeleteClick(position: PlayerPosition, feed: Feed)

    fun onPrivacyClick(position: PlayerPosition, feed: Feed)

    fun removeFromAlbum(position: PlayerPosition, feed: Feed)

    fun onFollowClick(position: PlayerPosition, author: UserProfile)

    fun pauseOrResumeVideo(position: PlayerPosition, feed: Feed)
}
