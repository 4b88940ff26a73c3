/*
 * Holds the player's vertical feed list and the paging state that fills it, and reports every
 * load, album subscription and cross-page change through LiveData for the view to observe.
 * loadFeeds starts the first page and updatePlayPosition pulls more pages through loadMoreFeeds as
 * playback nears the end. loadMoreFeeds picks one loader by album id or by the source page id.
 * Each loader shares paginationIndex, paginationHasNextPage and isMoreFeedsLoading, and each
 * callback clears the loading flag when it ends. Album lists may end with a sentinel Feed whose id
 * is -1, which realFeedsSize, getDataByPosition and setFeedsToRepo leave out. Event bus handlers
 * keep the list in step with edits made on other pages and skip events tagged with this
 * controller's own pageId.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.AlbumUpdatedEvent
import com.iqiyi.pizza.app.event.AudioUpdatedEvent
import com.iqiyi.pizza.app.event.AuthorUpdatedEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.model.FeedResult
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.shareH5UrlJoint
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.videoUrl
import com.iqiyi.pizza.player.base.PlayerFeedActionTarget
import com.iqiyi.pizza.player.base.PlayerViewController
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.utils.debug
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonPlayerViewController : PlayerViewController(), PizzaSubscriber {

    /**
     * Guard that keeps loadMoreFeeds from starting a second page request while one is in flight;
     * every loader resets it on success, error, failure or an early return.
     */
    var isMoreFeedsLoading = false

    var commentId: String? = null // 入口评论id

    var searchKey: String? = null
    var isSelfAlbum = false

    /**
     * Setting the album also derives albumId (-1 when the album is null) and whether the logged-in
     * profile owns it; loadAlbumFeeds relies on this when it fills the album from the first loaded
     * feed.
     */
    var album: Album? = null
        set(value) {
            field = value
            albumId = value?.id ?: -1L
            isSelfAlbum = value?.author?.uid == PizzaRepo.getProfile()?.uid
        }

    var sourceInfo: SourceInfo? = null

    var nextAlbum: Album? = null

    var fromShare = false // 是否从分享下来的

    var isAutoPlay = false //是否自动播放

    var isFeedDataChanged = false  // feeds列表数据是否改变，改变则需要刷新通知recycleView

    /**
     * Only updatePlayPosition can change this, so the near-end check that loads more pages runs
     * only once per new position.
     */
    var playPosition = 0 // 播放feed位置改变,当不同时才触发
        private set

    /**
     * Cursor returned by the server for the next page; null asks for the first page, and each
     * loader resets it to null when asked for page 0.
     */
    var paginationIndex: Long? = null
    var paginationHasNextPage = true

    var bindUid: Long = -1L
    var topicId: Long = -1L
    var audioId: Long = -1L
    var sceneId: Long = -1L
    var stickerId: Long = -1L
    val feeds = mutableListOf<Feed>()
    var albumId = -1L
    var shareFeedId: Long = -1

    /**
     * Carries the page as a string in the third Resource argument, "0" for the first load and "1"
     * for an appended page, so observers can tell a refresh from an append.
     */
    val feedsLoadLiveData = MutableLiveData<Resource<Unit>>()
    val nextAlbumLoadLiveData = MutableLiveData<Resource<Unit>>()
    val subscribeAlbumLiveData = MutableLiveData<Resource<Unit>>()
    val unsubscribeAlbumLiveData = MutableLiveData<Resource<Unit>>()
    val autoplayLiveData = MutableLiveData<Boolean>()
    val observableHideGuide = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Besides the base unregistering, drops the cached feeds and flags the change so the list view
     * is rebuilt empty.
     */
    override fun unregisterEvents() {
        super.unregisterEvents()
        feeds.clear()
        isFeedDataChanged = true
    }

    var paginationSize: Int = 10

    /**
     * Replaces the list with the single shared feed. A null result still reports SUCCESS with an
     * empty list, and both error paths report page "0".
     */
    private fun loadShareFeed() {
        feedsLoadLiveData.value = Resource(Status.LOADING, null, 0.toString())
        FeedRepo.getFeedInfo(shareFeedId, object : PizzaBaseCallback<Feed>() {

            override fun onSuccess(data: Feed?) {
                feeds.clear()
                data?.let {
                    feeds.add(it)
                    isFeedDataChanged = true
                }
                feedsLoadLiveData.value = Resource(Status.SUCCESS, null, 0.toString())
            }

            override fun onError(code: String) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, 0.toString())
            }

            override fun onFailure(msg: String?) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, 0.toString())
            }

        })
    }

    /**
     * A non-positive album id returns at once, clearing the loading flag so later loadMoreFeeds
     * calls are not blocked.
     */
    private fun loadAlbumFeeds(page: Int) {
        if (albumId <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        feedsLoadLiveData.value = Resource(Status.LOADING, null, page.toString())
        FeedRepo.getAlbumFeeds(albumId, paginationIndex, paginationSize, object : PizzaBaseCallback<FeedResult>() {
            override fun onSuccess(data: FeedResult?) {
                if (data != null) {
                    // Copies the album's recommendation attribute onto each loaded feed so every
                    // item carries it.
                    album?.recAttribute?.let {
                        data.feedList.forEach { feed ->
                            feed.recAttribute = it
                        }
                    }
                    // A missing index becomes 0 rather than null, so the next request asks for
                    // index 0 instead of the first page.
                    paginationIndex = data.index ?: 0
                    paginationHasNextPage = data.hasMore
                    if (page == 0) {
                        feeds.clear()
                    }
                    feeds.addAll(data.feedList)
                    isFeedDataChanged = true
                    // Fills the album from the first feed when none was given; the setter then
                    // updates albumId and isSelfAlbum before appendEndFeed reads isSelfAlbum.
                    if (feeds.size > 0 && album == null) {
                        album = feeds[0].albumInfo
                    }
                    appendEndFeed()
                }
                feedsLoadLiveData.value = Resource(Status.SUCCESS, null, page.toString())
                isMoreFeedsLoading = false
            }

            override fun onError(code: String) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, page.toString(), code = code)
                isMoreFeedsLoading = false
            }

            override fun onFailure(msg: String?) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, page.toString())
                isMoreFeedsLoading = false
            }

        })
    }

    /**
     * Runs only while nextAlbumLoadLiveData has never been set, so the related-album request is
     * made once per controller, whatever its outcome.
     */
    private fun loadNextAlbum() {
        if (nextAlbumLoadLiveData.value == null) {
            debug(CommonPlayerViewController::class.java, "getNextAlbum")
            nextAlbumLoadLiveData.value = Resource.loading(null)
            FeedRepo.getRelatedRecAlbums(albumId, object : PizzaBaseCallback<AlbumRecommendResult>() {

                override fun onSuccess(data: AlbumRecommendResult?) {
                    // Takes the first recommended album, or null when the list is missing or
                    // empty.
                    nextAlbum = data?.albumList?.run { if (isEmpty()) null else this }?.let { it[0] }
                    nextAlbumLoadLiveData.value = Resource.success(null)
                }

                override fun onError(code: String) {
                    nextAlbumLoadLiveData.value = Resource.error(null, "", code)
                }

                override fun onFailure(msg: String?) {
                    nextAlbumLoadLiveData.value = Resource.error(null, msg ?: "")
                }

            })
        }
    }

    /**
     * Cached feeds report SUCCESS for page "0" with no request. Otherwise an album id wins over a
     * shared feed id, and with neither set nothing is posted.
     */
    fun loadFeeds() {
        if (feeds.isNotEmpty()) {
            feedsLoadLiveData.value = Resource(Status.SUCCESS, null, 0.toString())
        } else if (albumId > 0) {
            loadAlbumFeeds(0)
        } else if (shareFeedId > 0) {
            loadShareFeed()
        }
    }

    /**
     * Returns true when a next page was dispatched and false when there is no next page or a load
     * is already running. A positive album id always uses the album loader; otherwise the source
     * page id picks the loader, always with page 1.
     */
    fun loadMoreFeeds(): Boolean {
        if (paginationHasNextPage && !isMoreFeedsLoading) {
            isMoreFeedsLoading = true
            if (albumId > -1) {
                loadAlbumFeeds(1)
            } else {
                when (sourceInfo?.pageId) {
                    "my_home" -> loadPublishedFeeds(1)
                    "liked_list" -> loadFavouriteFeeds(1)
                    "discover_home_topic", "tag_home" -> loadTopicFeeds(1)
                    "discover_home_music", "music_home" -> loadMusicFeeds(1) // 音乐
                    "discover_home_scene", "scene_velist" -> loadSceneFeeds(1) // 场景
                    "discover_home_sticker", "sticker_home" -> loadStickerFeeds(1) // 贴纸
                    "search_feed" -> loadSearchFeeds(1)
                    "album_home" -> loadAlbumFeeds(1)
                    "follow_home" -> loadFollowingFeeds(1)
                }
            }
            return true
        }
        return false
    }

    /**
     * Same paging pattern as the album loader, for the liked list of bindUid; a non-positive uid
     * stops with the loading flag cleared.
     */
    private fun loadFavouriteFeeds(page: Int) {
        if (bindUid <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        FeedRepo.getFavouriteFeeds(bindUid,
                paginationIndex,
                paginationSize,
                object : PizzaBaseCallback<PaginationResult<Feed>>() {

                    // A null result, or a null list inside it, leaves the feeds as they were but
                    // still reports SUCCESS for this page.
                    override fun onSuccess(data: PaginationResult<Feed>?) {
                        if (data != null) {
                            paginationIndex = data.index
                            paginationHasNextPage = data.hasMore
                            if (page == 0) {
                                feeds.clear()
                            }
                            data.list?.let {
                                debug(CommonPlayerViewController::class.java, "add more feeds " + Thread.currentThread())
                                feeds.addAll(it)
                                isFeedDataChanged = true
                            }
                        }
                        feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onError(code: String) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onFailure(msg: String?) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                })
    }

    /**
     * Topic or tag feeds for topicId, paged the same way; a non-positive topicId returns before
     * any request.
     */
    private fun loadTopicFeeds(page: Int) {
        if (topicId <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        FeedRepo.getTopicFeeds(topicId,
                paginationIndex,
                paginationSize,
                object : PizzaBaseCallback<PaginationResult<Feed>>() {

                    override fun onSuccess(data: PaginationResult<Feed>?) {
                        if (data != null) {
                            paginationIndex = data.index
                            paginationHasNextPage = data.hasMore
                            if (page == 0) {
                                feeds.clear()
                            }
                            data.list?.let {
                                feeds.addAll(it)
                                isFeedDataChanged = true
                            }

                        }
                        feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onError(code: String) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onFailure(msg: String?) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                })
    }

    /**
     * Scene feeds load in a launchUI coroutine and the suspend call returns a PizzaSuccess,
     * PizzaFailure or PizzaError instead of invoking a callback.
     */
    private fun loadSceneFeeds(page: Int) {
        if (sceneId <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        launchUI {
            val response = PizzaRepo.getSceneFeedList(sceneId, paginationIndex, paginationSize)
            // The loading flag is cleared as soon as the response arrives, before the result is
            // checked, so each outcome releases it.
            isMoreFeedsLoading = false
            if (response is PizzaSuccess) {
                response.successData?.let {
                    paginationIndex = it.index
                    paginationHasNextPage = it.hasMore
                    if (page == 0) {
                        feeds.clear()
                    }
                    it.list?.let {
                        feeds.addAll(it)
                        isFeedDataChanged = true
                    }
                }
                feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
            } else if (response is PizzaFailure) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
            } else if (response is PizzaError) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
            }

        }
    }

    /**
     * Popular feeds for audioId, using the same coroutine pattern as the scene loader.
     */
    private fun loadMusicFeeds(page: Int) {
        if (audioId <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        launchUI {
            val response = FeedRepo.getMusicPopularFeeds(audioId, paginationIndex, paginationSize)
            isMoreFeedsLoading = false
            if (response is PizzaSuccess) {
                response.successData?.let {
                    paginationIndex = it.index
                    paginationHasNextPage = it.hasMore
                    if (page == 0) {
                        feeds.clear()
                    }
                    it.list?.let {
                        feeds.addAll(it)
                        isFeedDataChanged = true
                    }
                }
                feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
            } else if (response is PizzaFailure) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
            } else if (response is PizzaError) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
            }
        }
    }

    private fun loadStickerFeeds(page: Int) {
        if (stickerId <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
    }

    /**
     * Followed users' feeds for bindUid. Unlike the liked and published loaders, it has no id
     * guard before the request.
     */
    private fun loadFollowingFeeds(page: Int) {
        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        FeedRepo.getFollowingFeeds(bindUid,
                paginationIndex,
                paginationSize,
                object : PizzaBaseCallback<PaginationResult<Feed>>() {

                    override fun onSuccess(data: PaginationResult<Feed>?) {
                        if (data != null) {
                            paginationIndex = data.index
                            paginationHasNextPage = data.hasMore
                            if (page == 0) {
                                feeds.clear()
                            }
                            data.list?.let {
                                feeds.addAll(it)
                                isFeedDataChanged = true
                            }

                        }
                        feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onError(code: String) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onFailure(msg: String?) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                })
    }

    /**
     * Search pages by offset instead of a server cursor: paginationIndex counts how many results
     * have been loaded so far.
     */
    private fun loadSearchFeeds(page: Int) {
        if (searchKey.isNullOrEmpty()) {
            isMoreFeedsLoading = false
            return
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        FeedRepo.search(searchKey!!, paginationIndex, paginationSize, object : PizzaBaseCallback<SearchResult>() {

            override fun onSuccess(data: SearchResult?) {
                if (data != null) {
                    val previousIndex = paginationIndex
                    // More pages are expected while the total result count exceeds the offset in
                    // use before this page. With 25 results: offsets null, 10 and 20 give true and
                    // the index moves 0 to 10, 20 and 25; at offset 25, 25 > 25 gives false.
                    paginationHasNextPage = data.feedContent?.let {
                        val total = it.resultSize ?: 0
                        total > (previousIndex ?: 0)
                    } ?: false
                    if (page == 0) {
                        feeds.clear()
                    }
                    data.feedContent?.list?.let { list ->
                        paginationIndex = previousIndex?.let { index ->
                            index + list.size
                        } ?: list.size.toLong()
                        feeds.addAll(list)
                        isFeedDataChanged = true
                    }
                }
                feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
                isMoreFeedsLoading = false
            }

            override fun onError(code: String) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                isMoreFeedsLoading = false
            }

            override fun onFailure(msg: String?) {
                feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                isMoreFeedsLoading = false
            }

        })
    }

    /**
     * Feeds published by bindUid, paged like the liked list.
     */
    private fun loadPublishedFeeds(page: Int) {
        if (bindUid <= 0) {
            isMoreFeedsLoading = false
            return
        }

        if (page == 0) {
            paginationIndex = null
            paginationHasNextPage = true
        }

        val pageKey = page.toString()
        feedsLoadLiveData.value = Resource(Status.LOADING, null, pageKey)
        FeedRepo.getPublishedFeeds(bindUid,
                paginationIndex,
                paginationSize,
                object : PizzaBaseCallback<PaginationResult<Feed>>() {

                    override fun onSuccess(data: PaginationResult<Feed>?) {
                        if (data != null) {
                            paginationIndex = data.index
                            paginationHasNextPage = data.hasMore
                            if (page == 0) {
                                feeds.clear()
                            }
                            data.list?.let {
                                feeds.addAll(it)
                                isFeedDataChanged = true
                            }

                        }
                        feedsLoadLiveData.value = Resource(Status.SUCCESS, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onError(code: String) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                    override fun onFailure(msg: String?) {
                        feedsLoadLiveData.value = Resource(Status.ERROR, null, pageKey)
                        isMoreFeedsLoading = false
                    }

                })
    }

    /**
     * On a new position, loads more once the viewer is within five items of the last real feed.
     * With 10 real feeds plus the -1 sentinel, position 5 gives 5 + 5 >= 10 and starts a load.
     */
    fun updatePlayPosition(position: Int, checkNextPage: Boolean = true) {
        if (playPosition != position) {
            playPosition = position
            if (checkNextPage) {
                var feedsSize = feeds.size
                if (feedsSize > 0 && feeds.last().id == -1L) {
                    feedsSize--
                }
                if (position + 5 >= feedsSize && paginationHasNextPage) {
                    loadMoreFeeds()
                }
            }
        }
    }

    /**
     * Marks the album subscribed before the request so the UI updates at once, and sets it back if
     * the request errors or fails.
     */
    fun subscribeAlbum(album: Album) {
        if (album.id > 0) {
            album.isSubscribed = true
            subscribeAlbumLiveData.value = Resource.loading(null)
            FeedRepo.subscribeAlbum(album.id, object : PizzaBaseCallback<Unit>() {

                override fun onSuccess(data: Unit?) {
                    subscribeAlbumLiveData.value = Resource.success(null)
                    // The event carries this pageId so handleAlbumUpdatedEvent here ignores it and
                    // only other pages update.
                    PizzaEventBus.post(AlbumUpdatedEvent.AlbumSubscribeStateChangedEvent(pageId, album))
                }

                override fun onError(code: String) {
                    album.isSubscribed = false
                    subscribeAlbumLiveData.value = Resource.error(null, "", code)
                }

                override fun onFailure(msg: String?) {
                    album.isSubscribed = false
                    subscribeAlbumLiveData.value = Resource.error(null, msg ?: "")
                }

            })
        }
    }

    /**
     * Mirror of subscribeAlbum: unsubscribes at once and sets isSubscribed back to true if the
     * request does not succeed.
     */
    fun unsubscribeAlbum(album: Album) {
        if (album.id > 0) {
            album.isSubscribed = false
            unsubscribeAlbumLiveData.value = Resource.loading(null)
            FeedRepo.unsubscribeAlbum(album.id, object : PizzaBaseCallback<Unit>() {

                override fun onSuccess(data: Unit?) {
                    unsubscribeAlbumLiveData.value = Resource.success(null)
                    PizzaEventBus.post(AlbumUpdatedEvent.AlbumSubscribeStateChangedEvent(pageId, album))
                }

                override fun onError(code: String) {
                    album.isSubscribed = true
                    unsubscribeAlbumLiveData.value = Resource.error(null, "", code)
                }

                override fun onFailure(msg: String?) {
                    album.isSubscribed = true
                    unsubscribeAlbumLiveData.value = Resource.error(null, msg ?: "")
                }

            })
        }
    }

    /**
     * Copies the album share link only when the playing position holds a feed with a positive id
     * and the album id is positive, then shows a confirmation toast.
     */
    fun copyAlbumUrl(album: Album) {
        if (playPosition in 0..(feeds.size - 1)) {
            val feedId = feeds[playPosition].id
            if ((feedId ?: -1L) > 0 && album.id > 0) {
                val url = "https://share.example/static/share/#/album?album_id=" + album.id
                val cmb = AppContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The share helper receives the copy-link label, "0", whether the viewer owns the
                // album and the source page id along with the base link.
                cmb.primaryClip = ClipData.newPlainText("pizza video", url.shareH5UrlJoint(AppContext.getString(R.string.share_copy_link), "0", isSelfAlbum, sourceInfo?.pageId))
                AppContext.toast(AppContext.getString(R.string.share_link_copy))
            }
        }
    }

    /**
     * Count of feeds without the trailing -1 sentinel, which is only ever added at the end of the
     * list.
     */
    fun realFeedsSize(): Int {
        var feedsSize = feeds.size
        if (feedsSize > 0 && feeds.last().id == -1L) {
            feedsSize--
        }
        return feedsSize
    }

    /**
     * Once an album has no further pages, appends a single sentinel Feed(-1) after the last real
     * feed and, for albums the viewer does not own, starts loading the related next album.
     */
    private fun appendEndFeed() {
        if (albumId > 0 && !paginationHasNextPage) {
            val feed = feeds.lastOrNull()
            // Skips the append when the list is empty or already ends with the sentinel, so
            // repeated calls add it once.
            if (feed != null && feed.id!! > -1) {
                feeds.add(Feed(-1))
                isFeedDataChanged = true
            }
            if (!isSelfAlbum) {
                loadNextAlbum()
            }
        }
    }

    /**
     * Returns null for negative positions, positions past the end and the sentinel slot, so
     * callers only get real feeds.
     */
    fun getDataByPosition(position: Int): Feed? {
        val feedsSize = realFeedsSize()
        if (position in 0 until feedsSize) {
            return feeds[position]
        }
        return null
    }

    /**
     * Stores the flag right away and posts it to observers, so this can be called from any thread.
     */
    fun setAutoplay(autoplay: Boolean) {
        this.isAutoPlay = autoplay
        autoplayLiveData.postValue(autoplay)
    }

    /**
     * MAIN mode runs this on the main thread, the same thread that updates feeds; LiveData is
     * still updated with postValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedUpdatedEvent) {
        // Events tagged with this page's id come from this controller and are ignored.
        if (pageId == event.tag) {
            // 忽略
            return
        }
        val updatedFeed = event.feed
        // Only the first feed with a matching id has its privacy updated.
        if (event is FeedUpdatedEvent.FeedPrivacyUpdatedEvent) {
            // feed privacy updated event
            for (feed in feeds) {
                if (feed.id == updatedFeed.id) {
                    feed.privacyType = updatedFeed.privacyType
                    return
                }
            }
        } else if (event is FeedUpdatedEvent.FeedLikeToggledEvent) {
            for (i in feeds.indices) {
                val feed = feeds[i]
                if (feed.id == updatedFeed.id) {
                    feed.isLiked = updatedFeed.isLiked
                    // A missing like count in the event sets the count to 0.
                    feed.statistics?.likeCount = updatedFeed.statistics?.likeCount ?: 0
                    // Reports the first matching feed's index as the vertical position, marked
                    // fromOther, so the view can refresh that item without treating it as a local
                    // tap.
                    val playerPosition = PlayerPosition(i, 0)
                    val target = PlayerFeedActionTarget<Feed, Boolean>(playerPosition, feed)
                    target.fromOther = true
                    target.data = feed.isLiked
                    toggleLikeFeedLiveData.postValue(Resource.success(target))
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: AuthorUpdatedEvent) {
        if (event.tag == pageId) {
            // 忽略
            return
        }
        val eventAuthor = event.author
        // All feeds by the same author get the new follow relation, but only the first matching
        // position is reported to observers.
        if (event is AuthorUpdatedEvent.AuthorFollowStateChangedEvent) {
            var target: PlayerFeedActionTarget<UserProfile, Unit>? = null
            for (position in 0 until feeds.size) {
                val feed = feeds[position]
                if (feed.author?.uid == eventAuthor.uid) {
                    feed.updateUserRelation(eventAuthor.relation)
                    if (target == null) {
                        // The author is taken from the feed, not from the event, so the reported
                        // object is the one the list already holds.
                        target = PlayerFeedActionTarget(PlayerPosition(position, 0), feed.author!!)
                        target.fromOther = true
                    }
                }
            }
            target?.let {
                followAuthorLiveData.postValue(Resource.success(it))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioUpdatedEvent(event: AudioUpdatedEvent) {
        if (event.tag == pageId) {
            // 忽略
            return
        }
        val audio = event.audio
        // Updates the favourite state of the audio on the first feed that uses it, then stops.
        if (event is AudioUpdatedEvent.AudioFavoriteStateChangedEvent) {
            for (feed in feeds) {
                if (feed.audioInfo?.id == audio.id) {
                    feed.audioInfo?.collected = audio.collected
                    return
                }
            }
        }
    }

    /**
     * Runs on a background thread, hence postValue; the album object is shared with the main
     * thread that may read it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleAlbumUpdatedEvent(event: AlbumUpdatedEvent) {
        if (event.tag == pageId) {
            // 忽略
            return
        }
        if (event is AlbumUpdatedEvent.AlbumSubscribeStateChangedEvent) {
            if (album?.id == event.album.id) {
                album?.isSubscribed = event.album.isSubscribed
                // Posts to the LiveData for the new state, marked fromOther so observers can tell
                // a change made on another page from one made here.
                if (album?.isSubscribed == true) {
                    subscribeAlbumLiveData.postValue(Resource.success(null).apply { fromOther = true })
                } else {
                    unsubscribeAlbumLiveData.postValue(Resource.success(null).apply { fromOther = true })
                }
            }
        }
    }

    /**
     * After the base handling, copies the new follow relation to every feed by that author so
     * later items show it too.
     */
    override fun onAuthorFollowed(position: PlayerPosition, eventAuthor: UserProfile) {
        super.onAuthorFollowed(position, eventAuthor)
        for (feed in feeds) {
            if (feed.author?.uid == eventAuthor.uid) {
                feed.updateUserRelation(eventAuthor.relation)
            }
        }
    }

    /**
     * Removes the feed by equality, not by the given position, and flags the list for refresh.
     */
    override fun onFeedDeleted(position: PlayerPosition, feed: Feed) {
        super.onFeedDeleted(position, feed)
        feeds.remove(feed)
        isFeedDataChanged = true
    }

    /**
     * Takes the list handed over through FeedRepo.playFeedList and clears that field, so the list
     * is used once; with no list waiting, feeds stay empty.
     */
    fun getFeedsFromRepo() {
        feeds.clear()
        FeedRepo.playFeedList?.run {
            feeds.addAll(this)
            isFeedDataChanged = true
        }
        FeedRepo.playFeedList = null
    }

    /**
     * Only search-sourced lists are written back, without the sentinel, so the search results page
     * can pick them up.
     */
    fun setFeedsToRepo() {
        //处理searchFeeds
        if (sourceInfo?.pageId == "search_feed") {
            FeedRepo.searchResultFeedList = feeds.filter { it.id != -1L }
        }
    }

    /**
     * Asks for the current, next, second next and previous feeds, in that order; getDataByPosition
     * drops positions that do not exist. At position 0 with three real feeds this yields 0, 1 and
     * 2.
     */
    override fun getNeedPreloadVideos(position: PlayerPosition): List<VideoUrl> {
        val result = mutableListOf<VideoUrl>()
        getDataByPosition(position.vPosition)?.run {
            result.add(this.videoUrl())
        }
        getDataByPosition(position.vPosition + 1)?.run {
            result.add(this.videoUrl())
        }
        getDataByPosition(position.vPosition + 2)?.run {
            result.add(this.videoUrl())
        }
        getDataByPosition(position.vPosition - 1)?.run {
            result.add(this.videoUrl())
        }
        return result
    }

}
