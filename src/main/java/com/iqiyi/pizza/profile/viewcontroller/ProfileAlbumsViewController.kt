/*
 * Loads a user's published albums page by page into currentAlbums and exposes page ranges, changed
 * item positions, toasts and edit requests as LiveData for a view to observe. getAlbums uses
 * lastIndex as its paging cursor: while it is null, the call clears the list and starts over;
 * otherwise it appends the next page. Main-thread event-bus handlers reload the list when the
 * profile uid changes. They also adjust an album's feed count when a feed is published to, added
 * to or removed from it, but only when uid matches the uid of PizzaRepo.getProfile(). updateAlbum
 * sends a privacy change to the server and, on success, patches the matching local item.
 */
package com.iqiyi.pizza.profile.viewcontroller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.FeedUpdatedEvent
import com.iqiyi.pizza.app.event.ProfileUpdatedEvent
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.ControlRepo
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.operateTargetAlbum
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileAlbumsViewController : ViewController(), PizzaSubscriber {

    var uid: Long? = null
    var isSubjective = false
    /**
     * Cursor returned by the last successful page; null means the next getAlbums call resets
     * hasMore, clears currentAlbums and fetches from the start.
     */
    var lastIndex: Long? = null
    /**
     * Overwritten with the value from each successful response.
     */
    var hasMore: Boolean = true
    val currentAlbums = mutableListOf<Album>()
    // First: oldSizeForTemplate, Second: newSizeForTemplate
    var observableAlbums = MutableLiveData<Resource<Pair<Int, Int>>>()
    var observableStartAlbumCreate = MutableLiveData<Album>()
    val observableNotifyItem = MutableLiveData<Int>()
    val observableToast = MutableLiveData<String>()

    /**
     * A null uid returns without emitting anything. On success the pair is (size before, size
     * after): with 10 albums loaded and a page of 5 arriving, it emits (10, 15) so the view can
     * insert that range.
     */
    fun getAlbums(uid: Long?) = launchUI {
        uid ?: return@launchUI
        if (lastIndex == null) {
            hasMore = true
            currentAlbums.clear()
        }
        val response = FeedRepo.getPublishedAlbums(uid, lastIndex)
        if (response is PizzaSuccess) {
            response.data?.apply {
                // The cursor advances before the list is appended, so the next call continues
                // after this page.
                lastIndex = index
                this@ProfileAlbumsViewController.hasMore = this.hasMore
                val oldSize = currentAlbums.size
                list?.let { currentAlbums.addAll(it) }
                // An empty album list is reported as (0, 0)
                val newData = if (currentAlbums.isEmpty()) {
                    Resource.success(Pair(0, 0))
                } else {
                    null
                }
                observableAlbums.value = newData ?: Resource.success(Pair(oldSize, currentAlbums.size))
            }
        } else if (response is PizzaFailure) {
            observableAlbums.value = Resource.error(
                null,
                response.failureMessage,
                response.failureCode
            )
            // Just to avoid this message to be shown when first loading/refreshing fails
            if (lastIndex != null) {
                observableToast.value = AppContext.resources.getString(R.string.album_load_more_failure)
            }

        } else if (response is PizzaError) {
            observableAlbums.value = Resource.error(
                null,
                response.msg ?: "",
                response.code
            )
            // Just to avoid this message to be shown when first loading/refreshing fails
            if (lastIndex != null) {
                observableToast.value = AppContext.resources.getString(R.string.album_load_more_failure)
            }
        }
    }

    fun editAlbum(albumInfo: Album) {
        ControlRepo.allowAlbumEdit {
            // The create/edit screen opens only when the ControlRepo callback passes true.
            if (it && albumInfo != null) {
                observableStartAlbumCreate.value = albumInfo
            }
        }
    }

    /**
     * Privacy is encoded as 0 for public and 2 otherwise, and the same code is written to the
     * local item.
     */
    fun updateAlbum(albumInfo: Album, isPublic: Boolean) = launchUI {
        val response = PizzaRepo.updateAlbum(
            albumInfo.id,
            albumInfo.name.orEmpty(),
            albumInfo.description.orEmpty(),
            albumInfo.categoryId,
            albumInfo.coverUrl.orEmpty(),
            if (isPublic) 0 else 2,
            null
        )

        // A toast is posted for both success and failure, before any local update.
        observableToast.value = if (response is PizzaSuccess) {
            AppContext.resources.getString(R.string.album_modify_success)
        } else {
            AppContext.resources.getString(R.string.album_modify_error)
        }

        if (response is PizzaSuccess) {
            // The item is found through Album equality. If it is no longer in the list, no item
            // notification is sent.
            val position = currentAlbums.indexOf(albumInfo)
            if (position < 0) return@launchUI
            currentAlbums[position].privacy = if (isPublic) 0 else 2
            observableNotifyItem.value = position
        }
    }

    fun isAlbumEmpty(): Boolean {
        return currentAlbums.isEmpty()
    }

    /**
     * Runs on the main thread. Events whose tag is this page's id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handProfileUpdatedEvent(event: ProfileUpdatedEvent) {
        // Events tagged with this page's id are ignored.
        if (event.tag != pageId) {
            when (event) {
                is ProfileUpdatedEvent.ProfileUidChangedEvent -> {
                    // An unchanged uid causes no reload. Resetting lastIndex makes getAlbums clear
                    // the list and load from the first page.
                    if (event.uid != uid) {
                        uid = event.uid
                        lastIndex = null
                        getAlbums(uid)
                    }
                }
                else -> {
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedUpdatedEvent) {
        // Events whose tag is this controller itself are skipped.
        if (event.tag != this) {
            val eventFeed = event.feed
            when (event) {
                is FeedUpdatedEvent.FeedPublishEvent,
                is FeedUpdatedEvent.FeedAddedToAlbumEvent -> {
                    if (uid != PizzaRepo.getProfile()?.uid) return

                    // A negative addedToAlbumIdByUser means no user-chosen album. In that case the
                    // feed's albumId is used, then albumInfo's id, and finally -1.
                    val id = if (eventFeed.addedToAlbumIdByUser < 0) {
                        eventFeed.albumId ?: eventFeed.albumInfo?.id ?: -1L
                    } else {
                        eventFeed.addedToAlbumIdByUser
                    }

                    // The callback receives the matched album and its index. The count grows only
                    // when both statistics and feedCount are non-null; the item is re-notified
                    // either way.
                    operateTargetAlbum(currentAlbums, id) { album, index ->
                        album.statistics?.also {
                            it.feedCount = it.feedCount?.plus(1)
                        }
                        observableNotifyItem.value = index
                    }
                }
                is FeedUpdatedEvent.FeedRemovedFromAlbumEvent -> {
                    if (uid != PizzaRepo.getProfile()?.uid) return
                    // Falls back through the event's and the feed's album ids until a valid one is found.
                    var albumId = event.oldAlbumId ?: -1L
                    if (albumId < 0) {
                        albumId = event.oldAlbum?.id ?: -1L
                    }
                    if (albumId < 0) {
                        albumId = event.oldAddedToAlbumIdByUser ?: -1L
                    }
                    if (albumId < 0) {
                        albumId = eventFeed.addedToAlbumIdByUser
                    }
                    if (albumId < 0) {
                        albumId = eventFeed.albumId ?: eventFeed.albumInfo?.id ?: -1L
                    }

                    operateTargetAlbum(currentAlbums, albumId) { album, index ->
                        album.statistics?.also {
                            // The decrement is clamped at zero. A count of 3 becomes 2, while a
                            // count of 1, 0 or null becomes 0.
                            it.feedCount = if ((it.feedCount ?: 0L) > 1L) {
                                it.feedCount?.minus(1)
                            } else {
                                0L
                            }
                        }
                        observableNotifyItem.value = index
                    }
                }
                else -> {
                }
            }
        }
    }
}
