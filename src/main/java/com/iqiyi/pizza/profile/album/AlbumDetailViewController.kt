/*
 * Runs an album detail screen. It loads the album's detail, subscribes and unsubscribes, keeps the
 * page's feed list in step with album and feed events from the event bus, and copies a share link.
 * Coroutine methods started with launchUI write their results into LiveData fields and triggers
 * that the UI observes. The album field is the shared state, and it must be set before
 * getAlbumDetail, reload or the subscribe calls, or they report an "Empty id" error. Subscribe
 * changes are posted as AlbumTaggedItem.AlbumItemAlt events, and the handlers skip events whose
 * tag is this controller.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailViewController
import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.launchUI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Feed list, cursor, statsManager, loadMoreError and uuid come from BaseDetailViewController; this
 * class adds album-specific loading and event handling.
 */
class AlbumDetailViewController : BaseDetailViewController() {

    /**
     * Replaced by fetched detail or by AlbumItem events; its id keys detail, feed and subscribe
     * requests.
     */
    var album: Album? = null

    var sourceTag: String? = null

    /**
     * Success carries null data, so observers reread album for the new values.
     */
    val detailState = MutableLiveData<Resource<Unit>>()
    /**
     * Set when the album turns out to be subscribed already, so no subscribe request is sent.
     */
    val subscribedState = MutableLiveData<Resource<Unit>>()
    val loginSuccessEvent = ActionTrigger()
    /**
     * Holds true after a successful subscribe and false after a successful unsubscribe.
     */
    val subscribeState = MutableLiveData<Resource<Boolean>>()
    val loginRequiredEvent = ActionTrigger()
    val refreshRequest = MutableLiveData<Unit>()

    /**
     * Fetches the detail of [album] into [detailState].
     *
     * @param checkSubscribed when true, subscribes to the album unless it is already subscribed
     */
    fun getAlbumDetail(checkSubscribed: Boolean = false) = launchUI {
        album?.let {
            // PizzaSuccess, PizzaFailure and PizzaError each map to a detailState result.
            when (val response = PizzaManager.instance.fetchAlbumDetail(it.id)) {
                is PizzaSuccess -> {
                    // A success with null data keeps the old album but still reports success.
                    response.data?.let { it ->
                        album = it
                    }
                    detailState.value = Resource.success(null)
                    if (checkSubscribed) {
                        // Checks the freshly fetched album, so the subscribe decision uses server
                        // state.
                        if (album?.isSubscribed == true) {
                            subscribedState.value = Resource.success(Unit)
                        } else {
                            subscribeAlbum()
                        }
                    }
                }
                is PizzaFailure -> {
                    detailState.value = Resource.error(
                        null,
                        response.failureMessage,
                        response.failureCode
                    )
                }
                is PizzaError -> {
                    // A null message becomes an empty string so Resource.error always gets text.
                    detailState.value = Resource.error(
                        null,
                        response.msg ?: "",
                        response.code
                    )
                }
            }
        } ?: run {
            // Reached only when album is null.
            detailState.value = Resource.error(null, "Empty id", "0")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumUpdatedEvent(event: AlbumTaggedItem) {
        // Ignores events this controller tagged as its own.
        if (event.tag == this) {
            return
        }
        val newAlbum = event.album
        // AlbumItem replaces the whole album, AlbumItemAlt copies only the subscribe flag, and
        // other subtypes change nothing.
        if (event is AlbumTaggedItem.AlbumItem) {
            album = newAlbum
            detailState.value = Resource.success(null)
        } else if (event is AlbumTaggedItem.AlbumItemAlt) {
            // Only subscribe status will update
            album?.isSubscribed = newAlbum.isSubscribed
            detailState.value = Resource.success(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleFeedUpdatedEvent(event: FeedItemBase) {
        // The base handler runs before the self-tag check, so it also sees self-tagged events.
        super.handleFeedUpdatedEvent(event)
        if (event.tag == this) {
            return
        }
        val newFeed = event.feed

        if (event is FeedItemBase.FeedItemWithMeta) {
            // Membership changes are applied only when the album's uid matches the current user's
            // profile uid.
            if (album?.uid == PizzaManager.instance.userProfile?.uid) {
                // The destination id comes from the first non-null of the three fields, or -1 when
                // none is set.
                val newAlbumId = (newFeed.albumId ?: newFeed.albumInfo?.id ?: newFeed.addedToAlbumIdByUser)
                        ?: -1L
                val oldAlbumId = (event.startTime ?: event.album?.id) ?: -1L
                // The branches are tested in order. With album id 5, an event with new id 5
                // inserts the feed, and new id 7 with old id 5 removes it. If both ids are 5, only
                // the insert runs.
                when (album?.id) {
                    // New value is the current album id. Add the feed to the list head as it moves into it.
                    newAlbumId -> {
                        // Inserts at the head without checking whether the feed is already in the
                        // list.
                        feeds.add(0, newFeed)
                        statsManager.trigger()
                    }
                    // Old value is the current album id. Remove the feed as it moves out.
                    oldAlbumId -> {
                        val oldFeed = feeds.firstOrNull { it.id == newFeed.id }
                        oldFeed?.let {
                            feeds.remove(it)
                            statsManager.trigger()
                        }
                    }
                    else -> {
                    }
                }
            }
        } else if (event is FeedItemBase.FeedItemWithMetaAlt) {
            // This event type can only remove a feed, matched by the old id from startTime or the
            // event's album.
            val startTime = (event.startTime ?: event.album?.id)
            if (album?.uid == PizzaManager.instance.userProfile?.uid) {
                when (album?.id) {
                    startTime -> {
                        val oldFeed = feeds.firstOrNull { it.id == newFeed.id }
                        oldFeed?.let {
                            feeds.remove(it)
                            statsManager.trigger()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun checkLoginAndSubscribeAlbum() = launchUI {
        // apply returns its receiver, so isLoggedIn is the value hasValidLogin returned and
        // awaitBooleanResult's result is dropped.
        val isLoggedIn = PizzaManager.instance.hasValidLogin().apply {
            awaitBooleanResult()
        }
        // Logged in means subscribe directly. Without login but with the privacy policy agreed, it
        // fetches detail and subscribes unless the album is already subscribed. Otherwise it asks
        // for login.
        if (isLoggedIn || PrefSettings.PRIVACY_POLICY_AGREED) {
            if (isLoggedIn) {
                // Only an explicit false sends a request. A true or null flag reports
                // subscribedState success.
                if (album?.isSubscribed == false) {
                    subscribeAlbum()
                } else {
                    subscribedState.value = Resource.success(Unit)
                }
            } else {
                getAlbumDetail(true)
            }
        } else {
            loginRequiredEvent.trigger()
        }
    }

    fun checkLoginStatus() {
        // The callback's Boolean decides whether loginSuccessEvent fires; false does nothing.
        ControlRepo.checkAlbumEdit(
            block = {
                if (it) {
                    loginSuccessEvent.trigger()
                }
            })
    }

    fun reload() {
        // Detail and the feed list are requested together, and loadFeeds uses the album id held at
        // call time.
        getAlbumDetail()
        loadFeeds(album?.id)
    }

    /**
     * Subscribe album
     */
    fun subscribeAlbum() = launchUI {
        album?.let {
            var isSuccess = false
            if (PizzaManager.instance.subscribeAlbum(it.id) is PizzaSuccess) {
                isSuccess = true
                subscribeState.value = Resource.success(true)
                // Request a refresh of the post list
                refreshRequest.value = Unit
                // Update the subscribe status and notify other listeners of this album
                album?.let { newAlbum ->
                    newAlbum.isSubscribed = true
                    // Broadcasts only the subscribe flag change, which receivers apply through the
                    // AlbumItemAlt branch.
                    EventBusHelper.post(AlbumTaggedItem.AlbumItemAlt(uuid, newAlbum))
                }
            }
            // loadMoreError carries the toast text: takeIf keeps the success string only when
            // isSuccess is true, and otherwise the elvis picks the failure string.
            loadMoreError.value = AppContext.sharedInstance.resources
                    .getString(R.string.album_has_subscribed_toast)
                    .takeIf { isSuccess }
                    ?: AppContext.sharedInstance.resources.getString(R.string.album_subscribe_fail)
        } ?: run {
            subscribeState.value = Resource.error(null, "Empty id", "0")
        }
    }

    /**
     * Unsubscribe album
     */
    fun unsubscribeAlbum() = launchUI {
        album?.let {
            var isSuccess = false
            // Unsubscribe goes through PizzaRepo, while subscribe goes through PizzaManager.
            if (PizzaRepo.unsubscribeAlbum(it.id) is PizzaSuccess) {
                isSuccess = true
                subscribeState.value = Resource.success(false)
                // Update the subscribe status and notify other listeners of this album
                album?.let { newAlbum ->
                    newAlbum.isSubscribed = false
                    EventBusHelper.post(AlbumTaggedItem.AlbumItemAlt(uuid, newAlbum))
                }
            }
            // Shows either the unsubscribed message or the failure message, chosen the same way as
            // in subscribeAlbum.
            loadMoreError.value = AppContext.sharedInstance.resources
                    .getString(R.string.album_has_unsubscribed_toast)
                    .takeIf { isSuccess }
                    ?: AppContext.sharedInstance.resources.getString(R.string.album_unsubscribe_fail)
        } ?: run {
            subscribeState.value = Resource.error(null, "Empty id", "0")
        }
    }

    override suspend fun fetchFeedPage(albumId: Long): PizzaResponse<PaginationResult<Feed>> {
        // Requests 20 feeds per page from the base class's current cursor.
        return FeedRepository.fetchAlbumFeedList(albumId, cursor, 20)
    }

    /**
     * Copy album link with album id to clipboard
     *
     * @param data album share data [ShareData]
     */
    fun copyAlbumLink(data: ShareData?) {
        val clipboard = AppContext.sharedInstance
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The album id is added as the album_id query value at the end of the fixed share address.
        val url = StringBuilder().apply {
            append("https://share.example/static/share/#/")
            append("album?album_id=")
            append(data?.album?.id?.toString())
        }.toString()
        // buildShareUrl decorates the link with the copy-link platform label and the source page
        // details from data.
        val clip = ClipData.newPlainText(
            "pizza AlbumDetail",
            UrlUtils2.buildShareUrl(url,
                    sharePlatform = AppContext.sharedInstance.getString(R.string.share_copy_link),
                    fromPage = data?.fromWhere,
                    isSelf = data?.isSelf,
                    pageUrl = data?.sourceInfoPage)
        )
        // Replaces whatever the clipboard held before.
        clipboard.primaryClip = clip
        // Reuses loadMoreError to show the "link copied" message.
        loadMoreError.value = AppContext.sharedInstance
                .resources.getString(R.string.share_link_copy)
    }
}
