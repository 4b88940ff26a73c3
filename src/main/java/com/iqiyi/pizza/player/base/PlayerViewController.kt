/*
 * Base class for player pages that run feed and author actions and report each one through its own
 * LiveData. Most actions change the in-memory Feed or UserProfile first, post a loading Resource,
 * then call UserRepo or FeedRepo. On success they post success and send a PizzaEventBus event
 * tagged with pageId. On error or failure they put back the values saved before the call and post
 * an error Resource. Subclasses choose which videos to preload and may override the
 * onAuthorFollowed and onFeedDeleted hooks, which run only on the success path.
 */
package com.iqiyi.pizza.player.base

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseViewController
import com.iqiyi.pizza.app.event.AuthorUpdatedEvent.AuthorFollowStateChangedEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent.FeedAddedToAlbumEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent.FeedDeletedEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent.FeedLikeToggledEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent.FeedPrivacyUpdatedEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent.FeedRemovedFromAlbumEvent
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.UserRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.shareH5UrlJoint
import com.iqiyi.pizza.player.core.PizzaProgramsManager
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.utils.FileDownloadCallback
import kotlinx.coroutines.Job

abstract class PlayerViewController : BaseViewController() {

    /**
     * Every read and write goes straight to PizzaRepo, so the setting is stored there and this
     * controller keeps no copy of it.
     */
    var mobileNetworkAsk: Boolean
        get() = PizzaRepo.getMobileNetworkAsk()
        set(value) { PizzaRepo.setMobileNetworkAsk(value) }

    /**
     * The value lives in PizzaRepo rather than in this instance, so every controller reads and
     * writes the same flag.
     */
    var tempMobileNetWorkAsk: Boolean
        get() = PizzaRepo.tempMobileNetWorkAsk
        set(value) { PizzaRepo.tempMobileNetWorkAsk = value }

    /**
     * Tags the events this page posts, so its own handlers skip them.
     */
    val pageId: String
        get() = uuid

    /**
     * Goes through loading, then success or error, for one follow request, and each state carries
     * the position and the same UserProfile instance that was changed.
     */
    val followAuthorLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<UserProfile, Unit>>>()

    val unFollowAuthorLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<UserProfile, Unit>>>()

    val toggleLikeFeedLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<Feed, Boolean>>>()

    /**
     * Set with value rather than postValue, so the download callbacks below must arrive on the
     * main thread, as LiveData requires for setValue.
     */
    val downloadVideoLiveData = MutableLiveData<VideoDownloadInfo>()

    val addFeedToAlbumLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<Feed, Unit>>>()

    val removeFeedFromAlbumLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<Feed, Unit>>>()

    /**
     * Unlike the other Resource LiveData here, its loading and error states carry a null target,
     * so only success says which feed was handled.
     */
    val notInterestFeedLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<Feed, Boolean>>>()

    val deleteFeedLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<Feed, Unit>>>()

    val updateFeedPrivacyLiveData = MutableLiveData<Resource<PlayerFeedActionTarget<Feed, Unit>>>()

    /**
     * Set once at construction from the class name and pageId; for example a subclass named
     * FeedPlayerViewController with pageId "p1" gets "Feed_p1_poolid". replace drops every
     * occurrence of the suffix, not only the last one.
     */
    val programPoolId = javaClass.simpleName.replace("PlayerViewController", "") + "_$pageId" + "_poolid"

    open fun onAuthorFollowed(position: PlayerPosition, author: UserProfile) {}

    open fun onFeedDeleted(position: PlayerPosition, feed: Feed) {}

    /**
     * Called inside the launch block of preloadVideos; an empty list means nothing is queued.
     */
    protected abstract fun getNeedPreloadVideos(position: PlayerPosition): List<VideoUrl>

    fun preloadVideos(position: PlayerPosition) {
        // Pushes the videos to the front of this page's own pool, keyed by programPoolId, so pages
        // don't share a preload queue.
        launch {
            val videos = getNeedPreloadVideos(position)
            if (videos.isNotEmpty()) {
                PizzaProgramsManager.pushFront(programPoolId, videos)
            }
        }
    }

    /**
     * Returns the launched Job so callers can cancel it. The author is marked as followed before
     * the request, so the UI reacts at once.
     */
    fun followAuthor(position: PlayerPosition, author: UserProfile): Job =
        launchUI {
            val isFollowed = true
            author.updateUserRelation(isFollowed)
            followAuthorLiveData.postValue(Resource.loading(PlayerFeedActionTarget(position, author)))
            // UserRepo.follow suspends inside launchUI. Each of the three response types is
            // handled: success keeps the local change, and both error kinds undo it.
            when(val response = UserRepo.follow(author.uid)) {
                is PizzaSuccess<*> -> {
                    val target = PlayerFeedActionTarget<UserProfile, Unit>(position, author)
                    // The subclass hook runs before the success state is posted and before other
                    // pages hear of the change through the event bus.
                    onAuthorFollowed(position, author)
                    followAuthorLiveData.postValue(Resource.success(target))
                    val event = AuthorFollowStateChangedEvent(pageId, author)
                    PizzaEventBus.post(event)
                }
                is PizzaError<*> -> {
                    author.updateUserRelation(!isFollowed)
                    val target = PlayerFeedActionTarget<UserProfile, Unit>(position, author)
                    // A PizzaError gives no message, so the error Resource gets an empty string
                    // and no code.
                    followAuthorLiveData.postValue(Resource.error(target, ""))
                }
                is PizzaFailure<*> -> {
                    author.updateUserRelation(!isFollowed)
                    val target = PlayerFeedActionTarget<UserProfile, Unit>(position, author)
                    followAuthorLiveData.postValue(Resource.error(target, response.failureMessage, response.failureCode))
                }
            }
        }

    /**
     * Callback-based rather than coroutine-based, and returns nothing. Otherwise it mirrors
     * followAuthor: set the relation to unfollowed, then put it back on onError or onFailure.
     */
    fun unfollowAuthor(position: PlayerPosition, author: UserProfile) {
        val isFollowed = false
        author.updateUserRelation(isFollowed)
        unFollowAuthorLiveData.postValue(Resource.loading(PlayerFeedActionTarget(position, author)))
        FeedRepo.unFollowAuthor(
            author,
            object : PizzaBaseCallback<String>() {
                override fun onSuccess(data: String?) {
                    val target = PlayerFeedActionTarget<UserProfile, Unit>(position, author)
                    unFollowAuthorLiveData.postValue(Resource.success(target))
                    PizzaEventBus.post(AuthorFollowStateChangedEvent(pageId, author))
                }

                override fun onError(code: String) {
                    author.updateUserRelation(!isFollowed)
                    // onError supplies only a code, so the message is empty; onFailure below
                    // supplies only a message, with a null message turned into an empty string.
                    unFollowAuthorLiveData.postValue(Resource.error(PlayerFeedActionTarget(position, author), "", code))
                }

                override fun onFailure(msg: String?) {
                    author.updateUserRelation(!isFollowed)
                    unFollowAuthorLiveData.postValue(Resource.error(PlayerFeedActionTarget(position, author), msg.orEmpty()))
                }
            }
        )
    }

    /**
     * Does nothing, not even a toast, when the feed url is empty. Album feeds add the album id to
     * the link so it opens in the album context.
     */
    fun copyFeedShareUrl(position: PlayerPosition, feed: Feed) {
        if (feed.url.isNotEmpty()) {
            val clipboardManager: ClipboardManager = AppContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val feedShareUrl = if(feed.isAlbumFeed()){
                "https://share.example/static/share/#/index?feed_id=${feed.id}&album_id=${feed.albumId}"
            }else{
                "https://share.example/static/share/#/index?feed_id=${feed.id}"
            }
            // The boolean argument is whether the current profile's uid equals the feed's uid, so
            // the link is marked as shared by its own author.
            val shareH5Url = feedShareUrl.shareH5UrlJoint(AppContext.getString(R.string.share_copy_link), "homepage_rec", PizzaRepo.getProfile()?.uid == feed.uid, "homepage_rec")
            val clipData: ClipData = ClipData.newPlainText("pizza video", shareH5Url)
            clipboardManager.primaryClip = clipData
            AppContext.toast(AppContext.getString(R.string.share_link_copy))
        }
    }

    /**
     * Flips the like state and count locally first. The callback below undoes that flip on onError
     * or onFailure by calling toggleLocalLike a second time.
     */
    fun toggleLikeFeed(position: PlayerPosition, feed: Feed) {
        toggleLocalLike(feed)
        toggleLikeFeedLiveData.postValue(Resource.loading(PlayerFeedActionTarget(position, feed)))
        val callback =
            object : PizzaBaseCallback<Boolean>() {
                override fun onSuccess(data: Boolean?) {
                    val target = PlayerFeedActionTarget<Feed, Boolean>(position, feed)
                    // The Boolean returned by the server is passed to observers through
                    // target.data.
                    target.data = data
                    toggleLikeFeedLiveData.postValue(Resource.success(target))
                    PizzaEventBus.post(FeedLikeToggledEvent(pageId, feed))
                }
                override fun onError(code: String) {
                    toggleLocalLike(feed)
                    toggleLikeFeedLiveData.postValue(Resource.error(PlayerFeedActionTarget(position, feed), "", code))
                }
                override fun onFailure(msg: String?) {
                    toggleLocalLike(feed)
                    toggleLikeFeedLiveData.postValue(Resource.error(PlayerFeedActionTarget(position, feed), msg.orEmpty()))
                }
            }
        // The choice reads the state after the local flip: a feed that was not liked is now liked,
        // so likeFeed is sent.
        if (feed.isLiked) {
            FeedRepo.likeFeed(feed, callback)
        } else {
            FeedRepo.unlikeFeed(feed, callback)
        }
    }

    /**
     * Running it twice restores both the flag and the count, which is how the rollback works.
     * Example: count 5 and not liked becomes liked with 6, and a second call gives 5 again. With
     * null statistics only the flag changes.
     */
    private fun toggleLocalLike(feed: Feed) {
        feed.isLiked = !feed.isLiked
        val previousCount = feed.statistics?.likeCount ?: 0
        val updatedCount = if (feed.isLiked) previousCount + 1 else previousCount - 1
        feed.statistics?.apply { likeCount = updatedCount }
    }

    /**
     * Reports progress 0 at start and on failure and 100 on success. Every callback uses
     * feed.id!!, so a feed without an id throws inside the callback.
     */
    fun downloadVideo(feed: Feed){
        FeedRepo.downloadVideo(
            feed,
            object : FileDownloadCallback {
                override fun onStartDownload() {
                    downloadVideoLiveData.value = VideoDownloadInfo(Status.LOADING, feed.id!!, feed.url, 0)
                }

                override fun onProgressChanged(progress: Int) {
                    downloadVideoLiveData.value = VideoDownloadInfo(Status.LOADING, feed.id!!, feed.url, progress)
                }

                override fun onDownloadSuccess() {
                    downloadVideoLiveData.value = VideoDownloadInfo(Status.SUCCESS, feed.id!!, feed.url, 100)
                }

                override fun onDownloadFailed() {
                    downloadVideoLiveData.value = VideoDownloadInfo(Status.ERROR, feed.id!!, feed.url, 0)
                }
            }
        )
    }

    fun addFeedToAlbum(position: PlayerPosition, feed: Feed, album: LightAlbum) {
        // These three values are kept both to undo the change if the request fails and to tell
        // other pages, through the success event, where the feed was before.
        val previousUserAlbumId = feed.addedToAlbumIdByUser
        val previousAlbumId = feed.albumId
        val previousAlbumInfo = feed.albumInfo
        feed.addedToAlbumIdByUser = album.id
        // Only an album owned by the current user is replaced locally
        if (feed.albumInfo?.uid == PizzaRepo.getProfile()?.uid || feed.albumInfo?.author?.uid == PizzaRepo.getProfile()?.uid ) {
            // The replacement Album is built from the LightAlbum fields, with the author set to
            // the current profile.
            feed.albumId = album.id
            feed.albumInfo = Album(
                id = album.id,
                uid = album.uid,
                author = PizzaRepo.getProfile(),
                categoryId = album.categoryId,
                name = album.name,
                coverUrl = album.coverUrl,
                createdTime = album.createdTime,
                lastUpdatedTime = album.lastUpdatedTime,
                modifiedTime = album.modifiedTime,
                privacy = album.privacy,
                description = album.description,
                auditStatus = album.auditStatus,
                status = album.status
            )
        }
        val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
        addFeedToAlbumLiveData.postValue(Resource.loading(target))
        // The server call uses album.id directly, not the local fields that were just changed.
        FeedRepo.addFeedToAlbum(
            feed,
            album.id,
            object : PizzaBaseCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                    addFeedToAlbumLiveData.postValue(Resource.success(target))
                    // Sending the previous album values lets listeners on other pages take the
                    // feed out of its old album.
                    PizzaEventBus.post(FeedAddedToAlbumEvent(pageId, feed, previousAlbumId, previousAlbumInfo, previousUserAlbumId))
                }

                override fun onError(code: String) {
                    // Puts back all three fields, including albumId and albumInfo even when the
                    // ownership check above left them unchanged, which then just writes back the
                    // same values.
                    feed.addedToAlbumIdByUser = previousUserAlbumId
                    feed.albumId = previousAlbumId
                    feed.albumInfo = previousAlbumInfo
                    val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                    addFeedToAlbumLiveData.postValue(Resource.error(target, "", code))
                }

                override fun onFailure(msg: String?) {
                    feed.addedToAlbumIdByUser = previousUserAlbumId
                    feed.albumId = previousAlbumId
                    feed.albumInfo = previousAlbumInfo
                    val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                    addFeedToAlbumLiveData.postValue(Resource.error(target, msg.orEmpty()))
                }
            }
        )
    }

    /**
     * Uses -1L to mean "in no album" for both album ids. The request is sent with the album id the
     * user had added it to before this change.
     */
    fun removeFeedFromAlbum(position: PlayerPosition, feed: Feed) {
        val previousUserAlbumId = feed.addedToAlbumIdByUser
        val previousAlbumId = feed.albumId
        val previousAlbumInfo = feed.albumInfo
        feed.addedToAlbumIdByUser = -1L
        // Uses the same ownership rule as addFeedToAlbum: the feed's album is cleared locally only
        // when the current user owns it.
        if (feed.albumInfo?.uid == PizzaRepo.getProfile()?.uid || feed.albumInfo?.author?.uid == PizzaRepo.getProfile()?.uid ) {
            feed.albumId = -1L
            feed.albumInfo = null
        }
        val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
        removeFeedFromAlbumLiveData.postValue(Resource.loading(target))
        FeedRepo.removeFeedFromAlbum(
            feed,
            previousUserAlbumId,
            object : PizzaBaseCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                    removeFeedFromAlbumLiveData.postValue(Resource.success(target))
                    PizzaEventBus.post(FeedRemovedFromAlbumEvent(pageId, feed, previousAlbumId, previousAlbumInfo, previousUserAlbumId))
                }

                override fun onError(code: String) {
                    feed.addedToAlbumIdByUser = previousUserAlbumId
                    feed.albumId = previousAlbumId
                    feed.albumInfo = previousAlbumInfo
                    val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                    removeFeedFromAlbumLiveData.postValue(Resource.error(target, "", code))
                }

                override fun onFailure(msg: String?) {
                    feed.addedToAlbumIdByUser = previousUserAlbumId
                    feed.albumId = previousAlbumId
                    feed.albumInfo = previousAlbumInfo
                    val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                    removeFeedFromAlbumLiveData.postValue(Resource.error(target, msg.orEmpty()))
                }
            }
        )
    }

    /**
     * Changes nothing locally, so there is nothing to undo on error; observers learn the position
     * and feed only from the success state.
     */
    fun notInterestFeed(position: PlayerPosition, feed: Feed) {
        notInterestFeedLiveData.postValue(Resource.loading(null))
        FeedRepo.notInterestFeed(feed, object : PizzaBaseCallback<Boolean>() {
            override fun onSuccess(isSuccess: Boolean?) {
                val target = PlayerFeedActionTarget<Feed, Boolean>(position, feed)
                // The server's Boolean result is passed to observers through target.data.
                target.data = isSuccess
                notInterestFeedLiveData.postValue(Resource.success(target))
            }

            override fun onError(code: String) {
                notInterestFeedLiveData.postValue(Resource.error(null, "", code))
            }

            override fun onFailure(msg: String?) {
                notInterestFeedLiveData.postValue(Resource.error(null, msg.orEmpty()))
            }

        })
    }

    /**
     * Not optimistic: the feed is left as it is until the server confirms the delete.
     */
    fun deleteFeed(position: PlayerPosition, feed: Feed) {
        deleteFeedLiveData.postValue(Resource.loading(null))
        FeedRepo.deleteFeed(feed, object : PizzaBaseCallback<Unit>() {
            override fun onSuccess(unit: Unit?) {
                val target = PlayerFeedActionTarget<Feed, Unit>(position, feed)
                deleteFeedLiveData.postValue(Resource.success(target))
                // The hook runs after observers get the success state and before other pages get
                // FeedDeletedEvent.
                onFeedDeleted(position, feed)
                PizzaEventBus.post(FeedDeletedEvent(pageId, feed))
            }

            override fun onError(code: String) {
                deleteFeedLiveData.postValue(Resource.error(null, "", code))
            }

            override fun onFailure(msg: String?) {
                deleteFeedLiveData.postValue(Resource.error(null, msg.orEmpty()))
            }
        })
    }

    /**
     * Sets the new privacy value before the request and puts back the saved value if the request
     * reports an error or failure.
     */
    fun updateFeedPrivacy(position: PlayerPosition, feed: Feed, feedPrivacy: Int) {
        val previousPrivacy = feed.privacyType
        feed.privacyType = feedPrivacy
        updateFeedPrivacyLiveData.postValue(Resource.loading(PlayerFeedActionTarget(position, feed)))
        FeedRepo.updateFeedPrivacy(
            feed,
            feedPrivacy,
            object : PizzaBaseCallback<Unit>() {
                override fun onSuccess(data: Unit?) {
                    updateFeedPrivacyLiveData.postValue(Resource.success(PlayerFeedActionTarget(position, feed)))
                    // Other pages learn of the change only after the server accepts it; the event
                    // carries the feed with its new privacyType.
                    PizzaEventBus.post(FeedPrivacyUpdatedEvent(pageId, feed))
                }

                override fun onError(code: String) {
                    feed.privacyType = previousPrivacy
                    updateFeedPrivacyLiveData.postValue(Resource.error(PlayerFeedActionTarget(position, feed), "", code))
                }

                override fun onFailure(msg: String?) {
                    feed.privacyType = previousPrivacy
                    updateFeedPrivacyLiveData.postValue(Resource.error(PlayerFeedActionTarget(position, feed), msg.orEmpty()))
                }
            }
        )
    }
}
