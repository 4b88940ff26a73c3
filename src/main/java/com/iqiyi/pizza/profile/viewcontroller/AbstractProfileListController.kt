/*
 * Keeps one profile's list of feeds in memory and patches it in place from event-bus events, so
 * changes made on other screens show up without a reload. Subclasses supply fetchFeeds,
 * hasHeaderItem and refreshDraftCover. loadFeeds runs LoadFeedsCoroutine on the main dispatcher,
 * and switchProfile calls it after resetting the paging cursor. Events tagged with this
 * controller's uuid, or with the controller itself, are ignored so that its own broadcasts do not
 * come back to it.
 */
package com.iqiyi.pizza.profile.viewcontroller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.forFeedById
import com.iqiyi.pizza.util.launchOnMain
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbstractProfileListController : ViewController(), EventSubscriber {
    var profileId: String? = null
    var isRefreshing = false
    val feeds: MutableList<Feed> = mutableListOf()
    var nextIndex: Long? = null
    var profileUid: Long? = null
    val loadState: MutableLiveData<Resource<Pair<Int, Int>>> =
        MutableLiveData()
    val refresher = ActionTrigger()
    val position: MutableLiveData<Int> = MutableLiveData()
    var hasMore = true
    val message = MutableLiveData<String>()

    /**
     * When hasHeaderItem() is true, index 0 of feeds is a header slot and is skipped. For example,
     * 4 entries give 3 visible feeds. subList returns a view backed by feeds, not a copy.
     */
    val visibleFeeds: List<Feed>
        get() = if (hasHeaderItem()) feeds.subList(1, feeds.size) else feeds

    val isFeedsEmpty: Boolean
        get() = feeds.isEmpty()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        if (event.tag == uuid) {
            return
        }
        val profile = event.userProfile
        // Only AuthorItem events act here; every other subtype falls through the when unchanged.
        when (event) {
            is UserProfileTaggedItem.AuthorItem -> {
                // Every feed by that author is updated, because one author can appear many times
                // in the list.
                feeds.forEachIndexed { _, feed ->
                    val author = feed.author
                    author?.let {
                        if (it.uid == profile.uid) feed.updateUserRelation(profile.relation)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun handProfileUpdatedEvent(event: TimedItem) {
        if (event.tag == uuid) {
            return
        }
        val timestamp = event.timestamp
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedItemBase) {
        if (event.tag == this) {
            return
        }
        val feed = event.feed
        when (event) {
            is FeedItemBase.FeedItemA -> {
                // The favourites list of the logged-in user is the only list that gains or loses
                // entries on a like change. A null profileUid becomes the string "null", so it
                // never matches.
                if (this is ProfileFavouriteViewController && profileUid.toString() == PassportDataHelper.getPassportUid()) {
                    // A like inserts the feed at the top without checking for an existing copy. An
                    // unlike relies on remove, which returns true only if an equal feed was
                    // present, so the refresher fires only when the list changed.
                    val needRefresh = if (feed.isLiked) {
                        feeds.add(0, feed)
                        true
                    } else {
                        feeds.remove(feed)
                    }
                    if (needRefresh) {
                        refresher.trigger()
                    }
                } else {
                    // Every other list keeps its entries and only updates the feed with the
                    // matching id.
                    feeds.forFeedById(feed.id, LikeFeedUpdater(this, feed))
                }
            }
            is FeedItemBase.FeedItemSimple -> {
                // Deletion, privacy and album events are each handed, by feed id, to their own
                // handler object; none of them re-fetch the list.
                feeds.forFeedById(feed.id, FeedRemover(this))
            }
            is FeedItemBase.FeedItemB -> {
                feeds.forFeedById(feed.id, FeedPrivacyUpdater(this, feed))
            }
            is FeedItemBase.FeedItemWithMeta,
            is FeedItemBase.FeedItemWithMetaAlt -> {
                feeds.forFeedById(feed.id, FeedAlbumCopier(feed))
            }
        }
    }

    abstract fun refreshDraftCover(): Job
    abstract fun hasHeaderItem(): Boolean
    fun loadFeeds(userId: Long?): Job {
        return launchOnMain(block = LoadFeedsCoroutine(this, userId))
    }


    /**
     * Reloads only when no profile is set yet or the uid differs, so calling it twice with the
     * same uid does nothing. nextIndex is cleared first so the load does not continue the previous
     * profile's paging.
     */
    fun switchProfile(uid: Long) {
        if (profileUid == null || uid != profileUid) {
            profileUid = uid
            nextIndex = null
            loadFeeds(profileUid)
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    open fun onFirstPageLoaded() {}

    open fun onFeedsLoaded(list: List<Feed>, index: Int) {}

    abstract suspend fun fetchFeeds(uid: Long): PizzaResponse<PaginationResult<Feed>>
}
