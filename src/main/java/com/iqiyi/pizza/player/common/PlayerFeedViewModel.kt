/*
 * Keeps the feed list behind a vertical video player and pages more feeds into it from whichever
 * source opened the player: an album, collection, topic, search, music, scene, liked list, user
 * home or following list. The player reports position changes, and near the end of the list
 * loadMoreByPageId picks a loader by albumId and then sourceInfo.pageId. Each loader posts LOADING
 * to feedsState with the trigger as its message, and most then start a repository request or
 * coroutine that is handed this view model. A trailing Feed with id -1 marks the end of an album
 * list, and the counting and lookup helpers leave it out. EventBus handlers apply likes, follows,
 * album subscriptions and audio collection made elsewhere, skipping events tagged with this
 * instance's uuid.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.app.event.AudioTaggedItem
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.feed.menu.FeedActionController
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.buildVideoSource
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerFeedViewModel : FeedActionController(), EventSubscriber {

    /**
     * **************************************
     * data states
     * **************************************
     */
    val feedsState = MutableLiveData<Resource<Unit>>()
    /**
     * Also acts as a once-only guard: loadNextAlbum returns at once while this holds any value, so
     * related albums are requested at most once until something clears it.
     */
    val nextAlbumState = MutableLiveData<Resource<Unit>>()
    /**
     * Set to loading by subscribeAlbum, and posted as success with fromOther true when another
     * sender reports the album as subscribed.
     */
    val subscribeState = MutableLiveData<Resource<Unit>>()
    /**
     * The unsubscribe counterpart of subscribeState, fed by unsubscribeAlbum and by
     * handleAlbumUpdatedEvent.
     */
    val unsubscribeState = MutableLiveData<Resource<Unit>>()

    /**
     * Mirrors the subscribed field; setSubscribed writes both.
     */
    val subscribedState = MutableLiveData<Boolean>()
    /**
     * Uid of the feed at currentPosition, posted by postCurrentAuthorId on each real position
     * change.
     */
    val authorIdState = MutableLiveData<Long>()
    /**
     * False whenever the current feed belongs to the listed user on a user list page, even if
     * following is otherwise allowed.
     */
    val canFollowState = MutableLiveData<Boolean>()
    val refreshingState = MutableLiveData<Boolean>()

    /**
     * Starts at 0 and onPositionChanged ignores a repeat, so a first report of position 0 posts no
     * author id and sends no display report.
     */
    var currentPosition = 0
        private set

    init {
        // Gives observers a defined value before any refresh starts.
        refreshingState.value = false
    }

    /**
     * Adds the end marker only to an album list that has no more pages. Example: feeds [a, b]
     * gives [a, b, -1], and a second call sees -1 as the tail and adds nothing. An empty list
     * never gets a marker.
     */
    internal fun ensureEndMarker() {
        if (albumId <= 0 || canLoadMore) {
            return
        }
        // the end marker item has id -1
        val tailItem = if (feeds.isNullOrEmpty()) {
            null
        } else {
            feeds.last()
        }
        if (tailItem != null && tailItem.id!! > -1L) {
            feeds.add(Feed(-1L))
            feedListDirty = true
        }
        // Related albums are fetched only when the album belongs to someone else.
        if (!albumOwnedByMe) {
            loadNextAlbum()
        }
    }

    private fun loadCollectionFeeds() {
        // Collections load in one request: the message is "0" like a first page, and pageCursor is
        // not touched.
        feedsState.value = Resource(Status.LOADING, null, 0.toString())
        FeedRepository.getFeedInfo(collectionId, FeedDetailCallback(this))
    }

    /**
     * Loader pattern shared below: trigger 0 means a fresh first page and 1 means the next page.
     * With no id the loader clears loadingMore, so later loadMoreByPageId calls are not blocked.
     */
    private fun loadScenePage(trigger: Int) {
        if (sceneId <= 0) {
            loadingMore = false
            return
        }
        // Clearing the cursor restarts from the first page, and setting canLoadMore reopens paging
        // after an earlier end.
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }
        // The trigger travels as the message string, so observers can tell a first load from an
        // append.
        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        launchOnMain { getSceneFeedsCoroutine(this@PlayerFeedViewModel, trigger, trigger.toString()) }
    }

    private fun loadSearchPage(trigger: Int) {
        // Unlike the other loaders, search keeps pageCursor and canLoadMore as they are for either
        // trigger.
        if (searchQuery.isNullOrEmpty()) {
            loadingMore = false
            return
        }
        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        // The non-null assertion holds because the empty check above has already returned.
        FeedRepository.searchFeeds(searchQuery!!, pageCursor, pageSize,
                SearchResultCallback(this, trigger, trigger.toString()))
    }

    private fun loadStickerPage(trigger: Int) {
        if (stickerId <= 0L) {
            loadingMore = false
            return
        }
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }
        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
    }

    private fun loadTopicPage(trigger: Int) {
        if (topicId <= 0L) {
            loadingMore = false
            return
        }
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }
        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        FeedRepository.fetchTopicFeeds(topicId, pageCursor, pageSize,
                FeedPageCallback2(this, trigger, trigger.toString()))
    }

    private fun loadAlbumPage(trigger: Int) {
        if (albumId <= 0) {
            loadingMore = false
            return
        }
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }

        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        // This callback gets only the trigger, with no separate message string.
        FeedRepository.getFeedList(albumId, pageCursor, pageSize,
                FeedResultCallback(this, trigger))
    }

    private fun loadMusicPage(trigger: Int) {
        if (musicId <= 0L) {
            loadingMore = false
            return
        }
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }

        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        // Music pages come from a coroutine started on the main thread, not from a repository
        // callback.
        launchOnMain { AudioFeedsCoroutine(this@PlayerFeedViewModel, trigger, trigger.toString()).run() }
    }

    private fun loadLikedListPage(trigger: Int) {
        if (userId <= 0L) {
            loadingMore = false
            return
        }
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }

        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        FeedRepository.fetchFavouriteFeeds(userId, pageCursor, pageSize,
                FeedListCallback(this, trigger, trigger.toString()))
    }

    private fun loadFollowingPage(trigger: Int) {
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }
        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        FeedRepository.fetchFollowingFeeds(userId, pageCursor, pageSize,
                FeedPageCallback(this, trigger, trigger.toString()))
    }

    private fun loadUserHomePage(trigger: Int) {
        if (userId <= 0L) {
            loadingMore = false
            return
        }
        if (trigger == 0) {
            pageCursor = null
            canLoadMore = true
        }
        feedsState.value = Resource(Status.LOADING, null, trigger.toString())
        FeedRepository.fetchPublishedFeeds(userId, pageCursor, pageSize,
                FeedPageCopyCallback(this, trigger, trigger.toString()))
    }


    /**
     * loadNextAlbum runs at most once while nextAlbumState holds a value, and the loading value is
     * set before the request so a second call returns early.
     */
    private fun loadNextAlbum() {
        if (nextAlbumState.value != null) return
        Logger2.debug(PlayerFeedViewModel::class.java, "getNextAlbum")
        nextAlbumState.value = Resource.loading(null)
        FeedRepository.fetchRelatedRecAlbums(albumId, AlbumRecommendCallback(this))
    }

    /**
     * True on any page that is not a user list. On a user list it is false only when the current
     * feed's uid equals userId; a null currentFeed gives null, which never equals userId, so the
     * result is true.
     */
    fun isFeedNotOwnedByUser(): Boolean {
        return !isUserListPage() || currentFeed?.uid != userId
    }

    /**
     * Leaves out a trailing end marker: [a, b, -1] gives 2 and [a, b] gives 2.
     */
    fun getVisibleFeedCount(): Int {
        return if (feeds.size > 0 && feeds.last().id == -1L) {
            feeds.size - 1
        } else {
            feeds.size
        }
    }

    /**
     * Only the search and own-home pages publish the list to FeedRepository.trendingFeeds, as a
     * new list without end markers that still holds the same Feed objects.
     */
    fun reportRealFeeds() {
        when (sourceInfo?.pageId) {
            "search_re", "my_home" -> {
                val realFeeds = arrayListOf<Feed>()
                feeds.forEach {
                    if (it.id != -1L) {
                        realFeeds.add(it)
                    }
                }
                FeedRepository.trendingFeeds = realFeeds
            }
        }
    }

    fun postCurrentAuthorId() {
        // Skips the post when the list is shorter than the position, for example after a clear.
        if (currentPosition < feeds.size) {
            authorIdState.postValue(feeds[currentPosition].uid)
        }
    }

    /**
     * EventBus calls some of these handlers on a background thread, so results go out with
     * postValue; setValue would require the main thread.
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        // Events carrying this instance's uuid as tag are ignored; only events from other senders
        // change the list.
        if (event.tag == uuid) {
            // dispatched by self
        } else {
            val eventAuthor = event.userProfile
            when (event) {
                is UserProfileTaggedItem.AuthorItem -> {
                    var res: FeedActionTarget<UserProfile, Unit>? = null
                    // update single author relation
                    val size = feeds.size
                    // Every feed by this author gets the new relation, but only the first match is
                    // reported. Example: the author at indexes 2 and 5 updates both and posts
                    // position 2, with fromOther set.
                    for (i in 0 until size) {
                        val feed = feeds[i]
                        if (feed.author?.uid == eventAuthor.uid) {
                            feed.updateUserRelation(eventAuthor.relation)
                            if (res == null) {
                                val position = PlayerPosition(i, 0)
                                res = FeedActionTarget(position, feed.author!!)
                                res.fromOther = true
                            }
                        }
                    }
                    if (res != null) {
                        userFollowResult.postValue(Resource.success(res))
                    }
                }
            }
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleAlbumUpdatedEvent(event: AlbumTaggedItem) {
        if (event.tag == uuid) {
            return
        }
        // Only the album this view model holds is updated; other AlbumTaggedItem types are
        // ignored.
        when (event) {
            is AlbumTaggedItem.AlbumItemAlt -> {
                // album updated
                val myAlbum = event.album
                if (album?.id == myAlbum.id) {
                    // update subscribe state
                    album?.isSubscribed = myAlbum.isSubscribed
                    // The copied flag chooses the channel: true posts to subscribeState, false to
                    // unsubscribeState.
                    if (album?.isSubscribed == true) {
                        val res = Resource.success<Unit>(null)
                        res.fromOther = true
                        subscribeState.postValue(res)
                    } else {
                        val res = Resource.success<Unit>(null)
                        res.fromOther = true
                        unsubscribeState.postValue(res)
                    }
                }
            }
            else -> {}
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioUpdatedEvent(event: AudioTaggedItem) {
        if (event.tag == uuid) {
            return
        }
        val eventAudio = event.audio
        when (event) {
            is AudioTaggedItem.AudioItem -> {
                // update collect state
                for (feed in feeds) {
                    // Stops at the first feed with this audio id, so later feeds using the same
                    // audio keep their old collected flag.
                    if (feed.audioInfo?.id == eventAudio.id) {
                        feed.audioInfo?.collected = eventAudio.collected
                        break
                    }
                }
            }
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedItemBase) {
        if (this.uuid == event.tag) {
            return
        }
        val eventFeed = event.feed
        when (event) {
            is FeedItemBase.FeedItemA -> {
                // update like info
                val size = feeds.size
                for (i in 0 until size) {
                    val feed = feeds[i]
                    // Only the first feed with this id is updated. Its like count becomes the
                    // event's count, or 0 when the event has no statistics, and nothing changes
                    // when the local feed has none.
                    if (feed.id == eventFeed.id) {
                        feed.isLiked = eventFeed.isLiked
                        feed.statistics?.apply {
                            likeCount = eventFeed.statistics?.likeCount ?: 0
                        }
                        // broadcast other interactions
                        val position = PlayerPosition(i, 0)
                        // Reports the change at its list index with fromOther set, carrying the
                        // new liked flag as data.
                        val res = FeedActionTarget<Feed, Boolean>(position, feed)
                        res.fromOther = true
                        res.data = feed.isLiked
                        likeResult.postValue(Resource.success(res))
                        break
                    }
                }
            }
            is FeedItemBase.FeedItemB -> {
                // update privacy type
                for (feed in feeds) {
                    // The privacy type is copied to the first feed with the same id only.
                    if (feed.id == eventFeed.id) {
                        feed.privacyType = eventFeed.privacyType
                        break
                    }
                }

            }
            else -> {}
        }
    }

    /** **************************************
     * other states
     * **************************************
     */
    var loadingMore = false

    /**
     * Loaders set this on a first-page trigger; ensureEndMarker does nothing while it is true.
     */
    var canLoadMore = true
    /**
     * Null means the next request fetches the first page.
     */
    var pageCursor: Long? = null
    /**
     * Page size for every paged request; setPageSizeValue changes it.
     */
    var pageSize = 10

    /**
     * Feed ids as strings, so each feed is sent to DisplayBlockReporter at most once per view
     * model.
     */
    private val seenFeedIds = mutableSetOf<String>()
    /**
     * Set by toggleLikeState and read by isFeedNotOwnedByUser.
     */
    internal var currentFeed: Feed? = null
    var topicId = -1L
    var keyword: String? = null
    var searchQuery: String? = null
    var collectionId = -1L
    /**
     * A positive id puts the view model in album mode: it enables autoplay, makes refreshFeeds
     * load the album, and names the report page album_player.
     */
    var albumId = -1L
    var subscribed = false
        private set
    var feedListDirty = false
    /**
     * Computed only in setAlbum by comparing the album author's uid with the logged-in profile's
     * uid.
     */
    var albumOwnedByMe = false
        private set
    var album: Album? = null
    var userId = -1L
    var sourceInfo: SourceInfo? = null
    var musicId = -1L
    var stickerId = -1L
    var sceneId = -1L

    var targetAlbum: Album? = null

    /**
     * Player list page state that PlayerListFragment reads and sets: album pages play on to the
     * next feed until the user stops it, swipe-back is allowed only on feed pages, and the album
     * drawer opens at start only when asked.
     */
    var isAutoPlayEnabled = true
        get() = field && albumId > 0
    var swipeBackAllowed = true
    var shouldOpenDrawer = false

    var endReached = false

    // data source
    val feeds = arrayListOf<Feed>()

    /**
     * Replaces the list with FeedRepository's cached feeds and then drops the cache, so it can be
     * taken only once. With no cache the list ends up empty and feedListDirty stays unchanged.
     */
    fun reloadFeedsFromCache() {
        feeds.clear()
        FeedRepository.cachedFeeds?.let { cached ->
            feeds.addAll(cached)
            feedListDirty = true
        }
        FeedRepository.cachedFeeds = null
    }

    /**
     * With feeds already present it reports SUCCESS for trigger "0" and sends no request.
     * Otherwise album takes priority over collection, and with neither nothing is posted.
     */
    fun refreshFeeds() {
        if (!feeds.isNullOrEmpty()) {
            feedsState.value = Resource(Status.SUCCESS, null, 0.toString())
            return
        }

        if (albumId > 0) {
            loadAlbumPage(0)
        } else if (collectionId > 0) {
            loadCollectionFeeds()
        }
    }

    private fun setCurrentPositionValue(position: Int) {
        this.currentPosition = position
    }

    /**
     * Returns true once it has marked loadingMore and passed the trigger on, even if the chosen
     * loader then returns early. It returns false when paging has ended or a page is already
     * loading.
     */
    fun loadMoreByPageId(): Boolean {
        if (canLoadMore && !loadingMore) {
            loadingMore = true
            val trigger = 1
            // Any album id of 0 or more takes this branch before pageId is checked.
            if (albumId > -1) {
                loadAlbumPage(trigger)
            } else {
                when (sourceInfo?.pageId) {
                    "sticker_home", "discover_home_sticker" -> {
                        loadStickerPage(trigger)
                    }
                    "scene_velist", "discover_home_scene" -> {
                        loadScenePage(trigger)
                    }
                    "discover_home_music", "music_velist" -> {
                        loadMusicPage(trigger)
                    }
                    "discover_home_topic", "tag_velist" -> {
                        loadTopicPage(trigger)
                    }
                    "album_home" -> {
                        loadAlbumPage(trigger)
                    }
                    "liked_list" -> {
                        loadLikedListPage(trigger)
                    }
                    "person_home", "my_home" -> {
                        loadUserHomePage(trigger)
                    }
                    "follow_home" -> {
                        loadFollowingPage(trigger)
                    }
                    "search_re" -> {
                        loadSearchPage(trigger)
                    }
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * The pages whose list belongs to one user, as isFeedNotOwnedByUser and postFollowState use
     * them.
     */
    fun isUserListPage(): Boolean {
        val pageId = sourceInfo?.pageId
        return pageId == "my_home" || pageId == "liked_list" || pageId == "person_home"
    }

    fun setPageSizeValue(pageSize: Int) {
        this.pageSize = pageSize
    }

    @JvmName("setAlbumValue")
    fun setAlbum(album: Album?) {
        this.album = album
        this.albumId = album?.id ?: -1L
        albumOwnedByMe = (album?.author?.uid == PizzaRepo.userProfile?.uid)
    }

    /**
     * postValue lets callers use this from any thread.
     */
    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
        subscribedState.postValue(subscribed)
    }

    fun postFollowState(follow: Boolean) {
        canFollowState.postValue(follow && isFeedNotOwnedByUser())
    }

    /**
     * Only records the feed; the like itself is not changed here.
     */
    fun toggleLikeState(feed: Feed?) {
        currentFeed = feed
    }

    /**
     * Prefetch example: with 12 visible feeds, position 7 gives 7 + 5 = 12 >= 12 and requests
     * more, while position 6 gives 11 and does not.
     */
    fun onPositionChanged(position: Int, loadFlag: Boolean = true) {
        if (currentPosition == position) {
            return
        }
        setCurrentPositionValue(position)
        postCurrentAuthorId()
        if (loadFlag) {
            val lastAlbumIndex = getVisibleFeedCount()
            val halfStep = 5
            if (position + halfStep >= lastAlbumIndex) {
                if (canLoadMore) {
                    loadMoreByPageId()
                }
            }
        }
        val rPage = if (albumId < 0) {
            "play_home"
        } else {
            "album_player"
        }
        // Report failures, such as a position outside the list, are logged instead of thrown.
        runCatching<Unit> {
            if (!loadFlag) {
                // Without loadFlag the id comes from FeedRepository.cachedFeeds and is only marked
                // seen, so that feed is not reported later.
                seenFeedIds.add(FeedRepository.cachedFeeds?.get(position)?.id.toString())
            } else {
                // report
                if (!seenFeedIds.contains(feeds[position].id.toString())) {
                    seenFeedIds.add(feeds[position].id.toString())
                    DisplayBlockReporter.reportPlayerBlock(rPage, sourceInfo?.rSeat, feeds[position])
                }
            }
        }.exceptionOrNull()?.let {
            Logger2.error(PlayerFeedViewModel::class.java, "runSafe", it)
        }
    }

    /**
     * Returns null for negative positions and for the end marker. Example: with [a, b, -1],
     * position 2 gives null.
     */
    fun getFeedAt(position: Int): Feed? {
        val validCount = getVisibleFeedCount()
        return if (position < 0 || validCount <= position) {
            null
        } else {
            feeds[position]
        }
    }

    fun shareAlbumLink(album: Album) {
        if (currentPosition in 0..(feeds.size - 1)) {
            // A null or non-positive feed id, which covers the -1 end marker, copies nothing.
            if ((feeds[currentPosition].id ?: -1L) > 0) {
                if (album.id > 0) {
                    val rawUrl = "https://share.example/static/share/#/album?album_id=" + album.id
                    val clipboard = AppContext.getSystemService(Context.CLIPBOARD_SERVICE)
                            as ClipboardManager
                    val clipLabel = AppContext.getString(R.string.share_copy_link)
                    val clip = ClipData
                            .newPlainText("pizza video", UrlUtils2.buildShareUrl(rawUrl, clipLabel, "0",
                                    albumOwnedByMe, sourceInfo?.pageId))
                    clipboard.primaryClip = clip
                    AndroidUtils.showToastWithGravity(AppContext,
                            AppContext.getString(R.string.share_link_copy))
                }
            }
        }
    }

    /**
     * Builds sources in this order: current, next, the one after, then previous, skipping any that
     * getFeedAt rejects. Example: at position 0 of [a, b, c, d] the result is a, b, c, with no
     * previous.
     */
    override fun buildItems(position: PlayerPosition): List<VideoUrl> {
        val items = mutableListOf<VideoUrl>()
        val selected = getFeedAt(position.vPosition)
        selected?.apply {
            items.add(this.buildVideoSource())
        }
        val next2 = getFeedAt(position.vPosition + 1)
        next2?.apply {
            items.add(this.buildVideoSource())
        }
        val next3 = getFeedAt(position.vPosition + 2)
        next3?.apply {
            items.add(this.buildVideoSource())
        }
        val prev = getFeedAt(position.vPosition - 1)
        prev?.apply {
            items.add(this.buildVideoSource())
        }
        return items
    }

    fun setAlbumIdValue(albumId: Long) {
        this.albumId = albumId
    }

    fun setPageCursorValue(cursor: Long?) {
        this.pageCursor = cursor
    }

    fun subscribeAlbum(album: Album) {
        if (album.id > 0) {
            // The flag is set before the request, so the album already reads as subscribed while
            // the request is still loading.
            album.isSubscribed = true
            subscribeState.value = Resource.loading(null)
            FeedRepository.subscribeAlbum(album.id, AlbumSubscribeCallback(this, album))
        }
    }

    fun unsubscribeAlbum(album: Album) {
        if (album.id > 0) {
            // The flag is cleared before the request, as in subscribeAlbum.
            album.isSubscribed = false
            unsubscribeState.value = Resource.loading(null)
            FeedRepository.unsubscribeAlbum(album.id, AlbumUnsubscribeCallback(this, album))
        }
    }

    /**
     * After the parent handling, every feed by this author gets the new relation, not just the one
     * at the given position.
     */
    override fun onUserFollowed(position: PlayerPosition, eventAuthor: UserProfile) {
        super.onUserFollowed(position, eventAuthor)

        // update all author within current list
        val size = feeds.size
        for (i in 0 until size) {
            val feed = feeds[i]
            if (feed.author?.uid == eventAuthor.uid) {
                feed.updateUserRelation(eventAuthor.relation)
            }
        }
    }

    override fun onFeedChanged(position: PlayerPosition, feed: Feed) {
        super.onFeedChanged(position, feed)
        // remove this single feed from list
        feeds.remove(feed)
        feedListDirty = true
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        // Clears the list along with unregistering, so this view model shows nothing until it is
        // loaded again.
        feeds.clear()
        feedListDirty = true
    }
}
