/*
 * Runs feed and author actions (follow, like, privacy, album membership, delete, copy share link)
 * and reports most of them through one LiveData per action as a Resource. The Resource is posted
 * as loading first, and the repository callback object then posts success or error. Like, privacy
 * and album actions change the Feed before the request, so the UI updates at once, and they pass
 * the old values to their callback. PrivacyUpdateCallback, for example, uses the old value to
 * restore the feed on failure. Subclasses supply buildItems and may override the onUserFollowed
 * and onFeedChanged hooks.
 */
package com.iqiyi.pizza.feed.menu

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseViewController
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import kotlinx.coroutines.Job

abstract class FeedActionController : BaseViewController() {

    /**
     * Built from the concrete class name with "PlayerViewController" stripped, plus the inherited
     * uuid: HomePlayerViewController with uuid u1 gives Home_u1_poolid.
     */
    val poolId = javaClass.simpleName.replace("PlayerViewController", "") + "_${uuid}_poolid"

    val userFollowResult = MutableLiveData<Resource<FeedActionTarget<UserProfile, Unit>>>()

    val userUnfollowResult = MutableLiveData<Resource<FeedActionTarget<UserProfile, Unit>>>()

    /**
     * The loading value already carries the toggled feed, so observers can show the new like state
     * before the server answers.
     */
    val likeResult = MutableLiveData<Resource<FeedActionTarget<Feed, Boolean>>>()

    val eventLiveData = MutableLiveData<VideoDownloadInfo>()

    val addToAlbumResult = MutableLiveData<Resource<FeedActionTarget<Feed, Unit>>>()

    val removeFromAlbumResult = MutableLiveData<Resource<FeedActionTarget<Feed, Unit>>>()

    val collectResult = MutableLiveData<Resource<FeedActionTarget<Feed, Boolean>>>()

    val deleteResult = MutableLiveData<Resource<FeedActionTarget<Feed, Unit>>>()

    val privacyResult = MutableLiveData<Resource<FeedActionTarget<Feed, Unit>>>()

    val requestTracker = ActionTrigger()

    open fun onUserFollowed(position: PlayerPosition, author: UserProfile) {

    }

    open fun onFeedChanged(position: PlayerPosition, feed: Feed) {

    }

    fun isLoggedIn(): Boolean {
        return PizzaManager.instance.cellularAllowed
    }

    fun setPlayerFlag(f: Boolean) {
        PizzaManager.instance.cellularAllowed = f
    }

    fun deleteFeed(position: PlayerPosition, feed: Feed) {
        // Unlike the like and privacy actions, the loading state here carries no target.
        deleteResult.postValue(Resource.loading(null))
        FeedRepository.deleteFeed(feed, FeedActionCallback(this, position, feed))
    }


    /**
     * Follow an [author] on [position]
     */
    fun followUser(position: PlayerPosition, author: UserProfile): Job {
        // The returned Job lets the caller cancel the follow while it is still running.
        return launchOnMain { followAuthor(this@FeedActionController, author, position) }
    }

    /**
     * Toggles the like state of a feed on a position
     */
    fun likeFeed(position: PlayerPosition, feed: Feed) {
        // The toggle must run first so isLiked holds the new state: a feed that was not liked
        // becomes liked and takes the likeFeed branch.
        toggleLike(feed)
        likeResult.postValue(Resource.loading(FeedActionTarget(position, feed)))
        val callback = FeedToggleCallback(this, position, feed)
        if (feed.isLiked) {
            FeedRepository.likeFeed(feed, callback)
        } else {
            FeedRepository.unlikeFeed(feed, callback)
        }
    }

    /**
     * Flips isLiked and moves the count one step toward the new state: 10 likes becomes 11 when
     * liking. When statistics is null, the new count is computed from 0 but never stored.
     */
    internal fun toggleLike(data: Feed) {
        data.isLiked = !data.isLiked
        val likeCountLimit = (data.statistics?.likeCount ?: 0)
        var likeCount = likeCountLimit
        if (data.isLiked) {
            ++likeCount
        } else {
            --likeCount
        }
        data.statistics?.likeCount = likeCount

    }

    fun hideFeed(feed: Feed) {
        FeedRepository.downloadFeedDetail(feed, DownloadProgressListener(this, feed))
    }

    fun copyShareLink(position: PlayerPosition, feed: Feed) {
        // A feed with no URL copies nothing and shows no toast.
        if (feed.url.isEmpty()) {
            return
        }
        val cm = AppContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // Album feeds also carry the album id in the query.
        var shareUrl = if (feed.isAlbumFeed()) {
            "https://share.example/static/share/#/index?feed_id=${feed.id}&album_id=${feed.albumId}"
        } else {
            "https://share.example/static/share/#/index?feed_id=${feed.id}"
        }
        // The fourth argument is true only when the logged-in profile's uid equals the feed's uid.
        cm.setPrimaryClip(ClipData.newPlainText("pizza video", UrlUtils2.buildShareUrl(
            shareUrl,
            AppContext.getString(R.string.share_copy_link),
            "homepage_rec",
            PizzaManager.instance.userProfile?.uid == feed.uid,
            "homepage_rec"
        )))
        AndroidUtils.showToastWithGravity(AppContext, AppContext.getString(R.string.share_link_copy))
    }

    fun setPrivacyType(position: PlayerPosition, feed: Feed, privacyType: Int) {
        // The previous value goes to PrivacyUpdateCallback, which writes it back if the request
        // fails.
        val oldPrivacyType = feed.privacyType
        feed.privacyType = privacyType
        privacyResult.postValue(Resource.loading(FeedActionTarget(position, feed)))
        FeedRepository.updateFeedPrivacy(feed, privacyType, PrivacyUpdateCallback(this, position, feed, oldPrivacyType))
    }

    /**
     * Collect a feed.
     */
    fun collectFeed(position: PlayerPosition, feed: Feed) {
        collectResult.postValue(Resource.loading(null))
        FeedRepository.negativeFeedback(feed, BooleanResultCallback(this, position, feed))
    }

    /**
     * Adds a feed to an album.
     */
    fun addToAlbum(position: PlayerPosition, feed: Feed, album: LightAlbum) {
        // The three original values are handed to AddToAlbumCallback so it has the state from
        // before the change.
        val originAddedToAlbumIdByUser = feed.addedToAlbumIdByUser
        val originAlbumID = feed.albumId
        val originAlbum = feed.albumInfo
        feed.addedToAlbumIdByUser = album.id
        // The album shown on the feed is only replaced when its current album belongs to the current user
        if(originAlbum?.uid == PizzaManager.instance.userProfile?.uid || originAlbum?.author?.uid == PizzaManager.instance.userProfile?.uid) {
            feed.albumId = album.id
            // The displayed album is rebuilt from the LightAlbum, with the current user's profile
            // as its author.
            feed.albumInfo = Album(album.id, album.uid, PizzaManager.instance.userProfile, album.categoryId, album.name, album.coverUrl,
                album.createdTime, album.lastUpdatedTime, album.modifiedTime, album.privacy, album.description, auditStatus = album.auditStatus,
                    status = album.status)
        }
        addToAlbumResult.postValue(Resource.loading(FeedActionTarget(position, feed)))
        FeedRepository.addFeedToAlbum(feed, album.id, AddToAlbumCallback(this, position, feed, originAlbumID, originAlbum, originAddedToAlbumIdByUser))
    }

    fun removeFromAlbum(position: PlayerPosition, feed: Feed) {
        val originAddedToAlbumIdByUser = feed.addedToAlbumIdByUser
        val originAlbumID = feed.albumId
        val originAlbum = feed.albumInfo
        // -1 marks the feed as in no album. If the current album belongs to someone else, only
        // this user-added id is cleared.
        feed.addedToAlbumIdByUser = -1
        if(originAlbum?.uid == PizzaManager.instance.userProfile?.uid || originAlbum?.author?.uid == PizzaManager.instance.userProfile?.uid) {
            feed.albumId = -1
            feed.albumInfo = null
        }
        removeFromAlbumResult.postValue(Resource.loading(FeedActionTarget(position, feed)))
        // The request uses the saved id, because the field was already reset to -1 above.
        FeedRepository.removeFeedFromAlbum(feed, originAddedToAlbumIdByUser, AlbumUpdateCallback(this, position, feed, originAlbumID, originAlbum, originAddedToAlbumIdByUser))
    }

    fun loadRecommendations(position: PlayerPosition): Job {
        // The returned Job can be used to cancel the preload.
        return launchWithContext { preloadVideos(this@FeedActionController, position) }
    }

    /**
     * Each subclass decides which video URLs belong to a given position.
     */
    internal abstract fun buildItems(position: PlayerPosition): List<VideoUrl>
}
