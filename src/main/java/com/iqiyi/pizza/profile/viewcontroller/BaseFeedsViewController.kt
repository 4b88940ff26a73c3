/*
 * Keeps a paged list of one user's feeds for a profile screen and publishes changes to it through
 * live data. Subclasses supply the network call, whether a draft entry exists and how its cover is
 * refreshed. getFeeds appends pages using lastIndex and hasMore as paging state, and setting
 * lastIndex back to null restarts from the first page. EventBus handlers patch currentFeeds in
 * place when feeds or authors change elsewhere, and a uid change clears paging and reloads.
 */
package com.iqiyi.pizza.profile.viewcontroller

import android.arch.lifecycle.MutableLiveData

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.AuthorUpdatedEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent
import com.iqiyi.pizza.app.event.ProfileUpdatedEvent
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.livedata.VoidLiveEvent
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.operateTargetFeed
import com.iqiyi.pizza.login.passport.PassportUtils

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFeedsViewController : ViewController(), PizzaSubscriber {

    val currentFeeds: MutableList<Feed> = arrayListOf()
    /**
     * Holds the index from the last successful page; null means the next getFeeds call clears the
     * list and starts over.
     */
    var lastIndex: Long? = null
    var hasMore: Boolean = true
    var uid: Long? = null
    var draftCoverUrl: String? = null
    var isSubjective = false

    /**
     * Carries the range of rows added by the last load: the first value is the previous size and
     * the second is the new size.
     */
    var observableFeeds = MutableLiveData<Resource<Pair<Int, Int>>>()
    var observableNotifyFeeds = VoidLiveEvent()
    val observableNotifyItem = MutableLiveData<Int>()
    val observableToast = MutableLiveData<String>()

    abstract suspend fun requestFeed(uid: Long): PizzaResponse<PaginationResult<Feed>?>

    abstract fun hasDraft(): Boolean
    abstract fun refreshDraftCover(): Job

    fun getFeeds(uid: Long?) = launchUI {
        if (uid == null) return@launchUI
        // A null lastIndex means the first page is being loaded
        if (lastIndex == null) {
            hasMore = true
            currentFeeds.clear()
            draftCoverUrl = null
        }

        val response = requestFeed(uid)
        when (response) {
            is PizzaSuccess -> {
                response.data?.run {
                    // lastIndex and hasMore change only when the response carries data; a success
                    // with null data emits nothing.
                    this@BaseFeedsViewController.lastIndex = index
                    this@BaseFeedsViewController.hasMore = hasMore
                    val previousCount = currentFeeds.size
                    // The draft cover is refreshed only when this page lands on an empty list, as
                    // happens on the first page after a reset.
                    if (previousCount == 0) {
                        refreshDraftCover()
                    }
                    list?.run {
                        this@BaseFeedsViewController.currentFeeds.addAll(elements = this)
                    }
                    if (currentFeeds.isEmpty()) {
                        observableFeeds.value = Resource.success(Pair(0, 0))
                    } else {
                        // For example, if 20 feeds are already shown and a page of 10 arrives,
                        // this emits Pair(20, 30), so the view can insert rows 20 to 29.
                        observableFeeds.value = Resource.success(Pair(previousCount, currentFeeds.size))
                    }
                }
            }
            is PizzaError -> {
                observableFeeds.value = Resource.error(null, response.msg ?: "", response.code)
                // The toast marks only a failed load-more; a failed first page leaves lastIndex
                // null and is reported through observableFeeds alone.
                if (lastIndex != null)
                    observableToast.value = AppContext.resources.getString(R.string.album_load_more_failure)
            }
            is PizzaFailure -> {
                observableFeeds.value = Resource.error(null, response.failureMessage, response.failureCode)
                if (lastIndex != null)
                    observableToast.value = AppContext.resources.getString(R.string.album_load_more_failure)
            }
        }
    }

    fun isFeedEmpty() = currentFeeds.isEmpty()

    /**
     * When hasDraft is true, the element at index 0 is left out; the result is a subList view
     * backed by currentFeeds, not a copy.
     */
    fun getRealFeedList() = if (hasDraft()) {
        currentFeeds.subList(1, currentFeeds.size)
    } else {
        currentFeeds
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleFeedUpdatedEvent(event: FeedUpdatedEvent) {
        // Events whose tag is this controller are skipped; all other events patch currentFeeds.
        if (event.tag != this) {
            val feed = event.feed
            when (event) {
                is FeedUpdatedEvent.FeedLikeToggledEvent -> {
                    // Only a favourites list showing the signed-in user's own uid gains or loses
                    // entries: a like puts the feed at the front, an unlike removes an equal feed,
                    // and the notification fires only if the list changed.
                    if (this is ProfileFavouriteViewController
                            && uid.toString() == PassportUtils.getUserId()) {
                        val changed = if (feed.isLiked) {
                            currentFeeds.add(0, feed)
                            true
                        } else {
                            currentFeeds.remove(feed)
                        }
                        if (changed) {
                            observableNotifyFeeds.call()
                        }
                    } else {
                        currentFeeds.operateTargetFeed(feed.id) {
                            it.isLiked = feed.isLiked
                            it.statistics?.likeCount = feed.statistics?.likeCount ?: 0
                            observableNotifyFeeds.call()
                        }
                    }
                }
                is FeedUpdatedEvent.FeedDeletedEvent -> {
                    currentFeeds.operateTargetFeed(feed.id) {
                        currentFeeds.remove(it)
                        observableNotifyFeeds.call()
                    }
                }
                is FeedUpdatedEvent.FeedPrivacyUpdatedEvent -> {
                    currentFeeds.operateTargetFeed(feed.id) {
                        it.privacyType = feed.privacyType
                        observableNotifyFeeds.call()
                    }
                }
                is FeedUpdatedEvent.FeedAddedToAlbumEvent, is FeedUpdatedEvent.FeedRemovedFromAlbumEvent -> {
                    // Album fields are copied without calling observableNotifyFeeds, so the view
                    // is not told to redraw.
                    currentFeeds.operateTargetFeed(feed.id) {
                        it.addedToAlbumIdByUser = feed.addedToAlbumIdByUser
                        it.albumId = feed.albumId
                        it.albumInfo = feed.albumInfo
                    }
                }
                else -> {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: AuthorUpdatedEvent){
        // This handler compares the tag with pageId, not with this; every feed by the author gets
        // the new relation, and no notification is sent.
        if (event.tag != pageId) {
            val author = event.author
            when (event) {
                is AuthorUpdatedEvent.AuthorFollowStateChangedEvent -> {
                    for(i in 0 until currentFeeds.size){
                        val feed = currentFeeds[i]
                        if(feed.author?.uid == author.uid){
                            feed.updateUserRelation(author.relation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on a background thread, so uid and lastIndex are written there before getFeeds is
     * called.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun handProfileUpdatedEvent(event: ProfileUpdatedEvent) {
        if (event.tag != pageId) {
            val newUid = event.uid
            when (event) {
                is ProfileUpdatedEvent.ProfileUidChangedEvent -> {
                    // A new or first uid resets lastIndex so that getFeeds reloads from the first
                    // page; an event with the same uid is ignored.
                    if (uid == null || newUid != uid) {
                        uid = newUid
                        lastIndex = null
                        getFeeds(uid = uid)
                    }
                }
                is ProfileUpdatedEvent.DraftCoverChangedEvent -> {
                    // When no uid is set yet, the draft cover change is ignored; otherwise only an
                    // event for the current uid refreshes it.
                    uid?.let {
                        if (newUid == it) {
                            refreshDraftCover()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
