/*
 * Keeps the album list and LiveData for a profile's album tab, and patches cached album counts in
 * place when feed events arrive on the event bus. Publish events, and update events of type
 * FeedItemWithMeta, find an album by id, add one to its feed count and stamp its last-updated
 * time. FeedItemWithMetaAlt events take one away. These patches run only when profileUid equals
 * the signed-in user's uid. Loading is handed to LoadAlbumsCoroutine and UpdateAlbumCoroutine,
 * which are launched on the main thread.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.FeedTaggedItem
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.forEachAlbumById
import com.iqiyi.pizza.util.launchOnMain
import android.arch.lifecycle.MutableLiveData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileAlbumViewController : ViewController(), EventSubscriber {

    var refreshing: Boolean = false

    var profileUid: Long? = null

    var albumId: Long? = null
    internal var selectedIds: MutableSet<String> = mutableSetOf()

    val albums = mutableListOf<Album>()

    fun hasNoAlbums(): Boolean = albums.isEmpty()

    var hasMore: Boolean = true

    val statsLiveData = MutableLiveData<Resource<Pair<Int, Int>>>()

    val albumLiveData = MutableLiveData<Album?>()

    val countLiveData = MutableLiveData<Int>()

    val messageLiveData = MutableLiveData<String>()

    // Subscribe local data event

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handProfileUpdatedEvent(event: TimedItem) {
        // Ignore events posted by this controller
        if (event.tag == uuid) return
        event.timestamp
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedPublishEvent(event: FeedTaggedItem) {
        // Events this controller posted itself are tagged with the controller instance, so it
        // skips its own publishes here.
        if (event.tag == this) return
        event.feed?.let {
            if (profileUid == PizzaManager.userProfile?.uid) {
                // A feed with no albumId is looked up as -1. The callback may receive a null
                // album, and then nothing changes.
                albums.forEachAlbumById(it.albumId ?: -1) { album, _ ->
                    if (album != null) {
                        // A null feedCount counts as 0, so the first publish gives 1. If
                        // statistics is null, no count changes, but the timestamp below is still
                        // set.
                        album.statistics?.let { it.feedCount = (it.feedCount ?: 0L) + 1 }
                        album.lastUpdatedTime = System.currentTimeMillis()
                        return@forEachAlbumById
                    }
                    return@forEachAlbumById
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedItemBase) {
        if (event.tag == this) return
        val feed = event.feed
        if (event is FeedItemBase.FeedItemWithMeta) {
            if (profileUid == PizzaManager.userProfile?.uid) {
                // Negative user-added ids are dropped by takeIf. For example, addedToAlbumIdByUser
                // -1 and albumId 42 give 42; if every source is null the result is -1.
                val albumId = feed.addedToAlbumIdByUser.takeIf { it >= 0 }
                        ?: feed.albumId ?: feed.albumInfo?.id ?: -1
                albums.forEachAlbumById(albumId) { album, _ ->
                    if (album != null) {
                        album.statistics?.let { it.feedCount = (it.feedCount ?: 0L) + 1 }
                        album.lastUpdatedTime = System.currentTimeMillis()
                        return@forEachAlbumById
                    }
                    return@forEachAlbumById
                }
            }
        } else if (event is FeedItemBase.FeedItemWithMetaAlt) {
            if (profileUid == PizzaManager.userProfile?.uid) {
                // Each fallback runs only while the id is still negative: startTime, then album
                // id, endTime, addedToAlbumIdByUser, then albumId or albumInfo id. For example,
                // startTime null gives -1, then album id 7 gives 7 and the later steps change
                // nothing.
                var albumId = event.startTime ?: -1
                if (albumId < 0) {
                    albumId = event.album?.id ?: -1
                }
                if (albumId < 0) {
                    albumId = event.endTime ?: -1
                }
                if (albumId < 0) {
                    albumId = feed.addedToAlbumIdByUser
                }
                if (albumId < 0) {
                    albumId = feed.albumId ?: feed.albumInfo?.id ?: -1
                }
                albums.forEachAlbumById(albumId) { album, _ ->
                    if (album != null) {
                        // A null count counts as 0 and becomes -1. Unlike the publish path,
                        // lastUpdatedTime is left alone here.
                        album.statistics?.let { it.feedCount = (it.feedCount ?: 0L) - 1 }
                        return@forEachAlbumById
                    }
                    return@forEachAlbumById
                }
            }
        }
    }

    // Load data

    fun refreshFeeds(profileUid: Long?, switch: Boolean = true) = launchOnMain(block = LoadAlbumsCoroutine(this, profileUid, switch))

    fun switchProfileUid(profileUid: Long) {
        // Passing the uid that is already set does nothing, so no extra reload is started.
        if (this.profileUid == null || profileUid != this.profileUid) {
            this.profileUid = profileUid
            // Clears the album selection so it does not carry over to another profile.
            this.albumId = null
            refreshFeeds(this.profileUid)
        }
    }

    fun onAlbumChanged(albumInfo: Album) {
        // The edit goes through ControlRepo's edit check, and a callback holding this controller
        // and the album receives the outcome.
        ControlRepo.checkAlbumEdit(AlbumPrivacyCallback(this, albumInfo))
    }

    fun refreshAlbumFeeds(albumInfo: Album, useCache: Boolean) = launchOnMain(block = UpdateAlbumCoroutine(this, albumInfo, useCache))
}
