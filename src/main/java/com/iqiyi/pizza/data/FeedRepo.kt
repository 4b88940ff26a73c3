/*
 * Serves as the app-wide access point for feed, album and recommended-user data, using a Requester
 * and LiveDataRequester that init must set before the request methods run. Requests take three
 * forms: suspend functions that return the awaited PizzaResponse, methods that enqueue a call onto
 * a PizzaBaseCallback, and NetworkBoundResource objects whose shouldFetch returns true, exposed as
 * LiveData<Resource>. When asked to preload, the home-page loaders copy their results into the
 * preload lists, and fetchShareRecommendFeeds then uses the preloaded feeds once instead of
 * requesting new ones. Network type, Wi-Fi BSSID and the location JSON from getContextId are read
 * at call time and sent with most recommendation requests. Album data is also kept in local data
 * sources, which cacheAlbumsLoader reads into the cached lists and the update*Cache methods
 * overwrite.
 */
package com.iqiyi.pizza.data

import android.os.Environment
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.datasource.FeedLocalDataSource
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.FileDownloadCallback
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.runSafe
import java.io.File
import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import retrofit2.Response
import com.iqiyi.pizza.data.datasource.AlbumCardDataSource
import com.iqiyi.pizza.data.datasource.AlbumCategoryDataSource
import com.iqiyi.pizza.data.datasource.AlbumFocusImagesDataSource
import com.iqiyi.pizza.data.datasource.AlbumLocalDataSource
import com.iqiyi.pizza.data.model.RecommendResult
import com.iqiyi.pizza.ext.getUI
import com.iqiyi.pizza.utils.debug
import kotlinx.coroutines.coroutineScope
import android.arch.lifecycle.LiveData
import android.content.Context
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.data.constants.RecommendTriggerReason
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.FeedResult
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.SimilarResult
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.VideoStreamRequester
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.ext.isNullOrEmpty
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.newFixedThreadPoolContext

object FeedRepo {
    /**
     * 加载推荐关注用户
     * */
    fun loadRecommendUsers(callback: PizzaBaseCallback<List<UserProfile>>) = launch(Dispatchers.IO) {
        // Runs the blocking request in a child coroutine and waits for it. fetchRecommendedUsers
        // returns null instead of throwing, so no request exception reaches this coroutine.
        val response = async(coroutineContext) {
            fetchRecommendedUsers()
        }.await()

        // A null response (any exception during the request) or a non-success status goes to
        // onError with the HTTP code as text. When the response is null, the template turns the
        // null code into "null", so a request that threw gives onError("null").
        if (response == null || !response.isSuccessful) {
            launch(UI) {
                callback.onError("${response?.code()}")
            }
            return@launch
        }

        // A successful response without a body, data or userList still counts as success and
        // delivers an empty list.
        val followees = mutableListOf<UserProfile>()
        response.body()?.data?.userList?.let {
            followees.addAll(it)
        }

        // The result is handed to the callback on the UI dispatcher, so callers can update views
        // in onSuccess directly.
        launch(UI) {
            callback.onSuccess(followees)
        }
    }

    /**
     * Sends the recommended-followee request synchronously with execute(), which blocks the
     * calling thread, so it is only called from the IO coroutine above. Any exception, including
     * one thrown while reading the network type or BSSID, makes it return null.
     */
    private fun fetchRecommendedUsers(): Response<PizzaResponse<RecommendUser>>? {
        var response: Response<PizzaResponse<RecommendUser>>?
        try {
            val prefix = NetworkUtils.getNetType(AppContext)
            var bssid = NetworkUtils.getBSSID(AppContext)
            // A null BSSID is sent as an empty string, so the request always has a non-null wifi
            // value.
            bssid = if (bssid == null) "" else bssid

            // The location JSON from getContextId, which uses empty strings when no location is
            // known.
            val suffix = getContextId()

            response = liveDataRequester
                    .getDynamicRecommendedFollowees(suffix, prefix, bssid).execute()
        } catch (e: Exception) {
            response = null
        }
        return response
    }

    /**
     * 等待结果后在 UI 线程回调
     * */
    infix fun <T> Deferred<T>.await(block: (T) -> Unit) = launch(UI) {
        // This is a member extension, so it can be written as `deferred await { … }` inside
        // FeedRepo or a with(FeedRepo) block. It awaits in a UI coroutine, so block runs on the UI
        // thread, and the returned Job can cancel it before block runs.
        block(this@await.await())
    }

    /**
     * 加载原始 Feed 流
     * @param timestamp 时间戳
     * */
    fun loadRawFeeds(timestamp: Long) = async(Dispatchers.IO) {
        // Reads from local storage on the IO dispatcher and returns a Deferred; getFeeds is the
        // caller that awaits it on the UI side.
        FeedLocalDataSource.getRawFeeds(timestamp)
    }

    /**
     * 下载视频到本地
     * */
    fun downloadFeedVideo(feed: Feed, callback: FileDownloadCallback) = launch(Dispatchers.IO) {
        // Any exception in the steps below, such as a failing directory call or download, becomes
        // onDownloadFailed on the UI thread. A false result from downloadFileToLocal only skips
        // the MediaStore step.
        try {
            val fileUrl = feed.watermarkUrl
            // SimpleDateFormat is not thread-safe, and this one instance is shared by every
            // download coroutine, so formatting happens under its lock. The pattern yields a
            // 14-digit name, year down to second.
            val time = synchronized(videoNameFormat) { videoNameFormat.format(Date()) }

            // Saves into the public DCIM/Camera folder, creating it when it is missing.
            val externalFile = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)

            var path = externalFile.absolutePath + File.separator + "Camera"
            var dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val fullLocalPath = dir.absolutePath + File.separator + "$time.mp4"
            // Deletes any file already at this path, for example one from another download in the
            // same second, so the download writes to a fresh file. The delete is wrapped in
            // runSafe.
            runSafe { File(fullLocalPath).delete() }

            val downloadResult = FileUtils.downloadFileToLocal(fileUrl, fullLocalPath, callback)
            // The file is registered with the MediaStore only after a successful download, so an
            // unsuccessful one is never registered.
            if (downloadResult) FileUtils.insertVideoToMediaStore(AppContext, fullLocalPath)
        } catch (e: Exception) {
            launch(UI) {
                callback.onDownloadFailed()
            }
        }
    }



    /**
     * Starts the shared-feed request and the recommendation request as concurrent children, waits
     * for both, and reports a combined list or an error to the callback on the UI thread. Both
     * requests use execute(), so callers run this off the main thread, as
     * getShareAndRecommendFeeds does with the dispatcher.
     */
    suspend
    fun fetchShareRecommendFeeds(
            feedId: Long,
            count: Int,
            callback: PizzaBaseCallback<List<Feed>>
    ) = coroutineScope {

        val jobShareFeed = async(coroutineContext) {
            // A feedId of 0 or less means there is no shared feed. That job then yields null, and
            // a request that throws also yields null.
            if (feedId > 0) {
                debug(FeedRepo::class.java, "getShareRecommendFeeds->shareFeed, id: $feedId")
                try {
                    requester.getFeedInfo(feedId).execute()
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

        val jobRecommendFeed = async(coroutineContext) {
            // Takes and clears the preloaded feeds under the FeedRepo lock. This way, each
            // preloaded batch is used by at most one call, even if getRecommendFeeds refills the
            // list at the same moment.
            val list = synchronized(FeedRepo) {
                mutableListOf<Feed>().also { it.addAll(preloadRecommendFeed); preloadRecommendFeed.clear() }
            }
            if (list.isNotEmpty()) {
                // Wraps the preloaded feeds in a success Response carrying the fixed code and the
                // "from preload" message. The message is checked again below.
                Response.success(PizzaResponse("A00000", "from preload", RecommendResult(list, null)))
            } else {
                val netType = NetworkUtils.getNetType(AppContext)
                val bssid = NetworkUtils.getBSSID(AppContext) ?: ""
                val contextId = getContextId()
                debug(FeedRepo::class.java, "getShareRecommendFeeds->recommendFeeds, bssid: $bssid, contextId: $contextId")
                try {
                    // count is sent as text, together with the same network type, BSSID and
                    // location values the other recommendation calls use.
                    requester.getRecommendedFeeds(contextId, count.toString(), netType, bssid, 0).execute()
                } catch (e: Exception) {
                    null
                }
            }
        }

        // Both jobs are already running, so awaiting them one after the other still lets the two
        // requests overlap.
        val shareFeedResponse = jobShareFeed.await()

        val recommendFeedResponse = jobRecommendFeed.await()
        debug(FeedRepo::class.java, "get recommend feeds return: {http_code: ${recommendFeedResponse?.code()}, data_code: ${recommendFeedResponse?.body()?.code}}")

        // Elvis binds tighter than &&, so each side defaults to false on null. A side succeeds
        // only when the HTTP status and the body both report success.
        val shareFeedSuc = shareFeedResponse?.isSuccessful ?: false
                && shareFeedResponse?.body()?.isSuccessful ?: false

        val recommendFeedSuc = recommendFeedResponse?.isSuccessful ?: false
                && recommendFeedResponse?.body()?.isSuccessful ?: false

        // The callback gets an error only if both sides fail, and the error carries the
        // recommendation side's HTTP code. With feedId 0 and a 500 reply, it gets onError("500");
        // with no response at all, onError("null").
        if (!shareFeedSuc && !recommendFeedSuc) {
            launch(getUI()) {
                callback.onError(recommendFeedResponse?.code().toString())
            }
        } else {
            // The shared feed, if any, comes first and the recommendations follow. If the share
            // request works but the recommendation request fails, the list holds only the shared
            // feed.
            val feeds = mutableListOf<Feed>()

            shareFeedResponse?.body()?.data?.let {
                feeds.add(it)
            }

            // Preloaded feeds already got recAttribute in getRecommendFeeds, and their synthetic
            // response has no data-level recAttribute. The "from preload" check keeps them from
            // being overwritten.
            recommendFeedResponse?.body()?.data?.feedList?.let {
                //避免重复添加recAttribute
                if ("from preload" != recommendFeedResponse.body()?.msg) {
                    for (feed in it) {
                        feed.recAttribute = recommendFeedResponse.body()?.data?.recAttribute
                    }
                }
                feeds.addAll(it)
            }

            launch(getUI()) { callback.onSuccess(feeds) }
        }
    }



    /**
     * Reads the four local album stores one after another and appends their rows to the in-memory
     * cached lists.
     */
    suspend fun cacheAlbumsLoader() = coroutineScope {
        cachedFocusImages.addAll(AlbumFocusImagesDataSource.getAll())
        cachedCategories.addAll(AlbumCategoryDataSource.getAll())
        cachedRecommendAlbums.addAll(AlbumLocalDataSource.getAll())
        cacheCards.addAll(AlbumCardDataSource.getAll())
        debug(this.javaClass, "cacheCards get: ${cacheCards.size}")
    }

    /**
     * Deletes all stored cards, then inserts the new ones. Deleting first means the table ends up
     * holding exactly `cards`. The in-memory cacheCards list is left unchanged.
     */
    suspend fun replaceCachedCards(cards: MutableList<AlbumCard>) = coroutineScope {
        debug(this.javaClass, "cacheCards delete")
        AlbumCardDataSource.deleteAll()
        debug(this.javaClass, "cacheCards insert: ${cards.size}")
        AlbumCardDataSource.insertAll(cards)
    }


    /**
     * 数据访问仓库
     */

    private lateinit var requester: Requester
    /**
     * These, like requester, are lateinit and stay unset until init runs. Any request method
     * called before that throws UninitializedPropertyAccessException.
     */
    private lateinit var liveDataRequester: LiveDataRequester
    private lateinit var videoStreamRequester: VideoStreamRequester

    var playFeedList: List<Feed>? = null
        @Synchronized set(value) {
            field = value
        }
        @Synchronized get() = field

    /**
     * Uses the same locking as playFeedList.
     */
    var searchResultFeedList: List<Feed>? = null
        @Synchronized set(value) {
            field = value
        }
        @Synchronized get() = field

    //主feed流中的首页信息流游标(推荐流瀑布流信息)
    var cardIndex: Long? = null

    /** 是否还有更多数据(默认有) */
    var cardHasMore = true

    /**
     * A fixed pool of five threads named after this class. The NetworkBoundResource objects,
     * getShareAndRecommendFeeds and getDynamicRecommendedFollowees run on it.
     */
    private val dispatcher = newFixedThreadPoolContext(5, javaClass.simpleName)
    /**
     * The timestamp pattern for downloaded video file names, using the device's default locale.
     * Access is guarded in downloadFeedVideo.
     */
    private val videoNameFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    /**
     * Must run once before any network method, because the three requesters are lateinit.
     */
    fun init(requester: Requester, liveDataRequester: LiveDataRequester, videoStreamRequester: VideoStreamRequester) {
        this.requester = requester
        this.liveDataRequester = liveDataRequester
        this.videoStreamRequester = videoStreamRequester
    }

    /**
     * 获取信息流
     */
    fun getFeeds(author: Long, action: (List<Feed>?) -> Unit) {
        // Passes author to loadRawFeeds, which reads on IO, then awaits on the UI dispatcher.
        // action runs on the UI thread and can receive null.
        val deferred = loadRawFeeds(author)
        launch(getUI()) {
            action(deferred.await())
        }
    }

    /** 预加载推荐数据-轮播图 */
    var preloadAlbumFocusImages = mutableListOf<AlbumFocusImage>()

    /** 预加载推荐数据分区数据 */
    var preloadAlbumCategories = mutableListOf<AlbumCategory>()

    /** 预加载推荐FEED流数据 */
    var preloadRecommendFeed = mutableListOf<Feed>()

    /** 预加载推荐专辑数据 */
    var preloadRecommendAlbums = mutableListOf<Album>()

    /** 预加载数据 */
    var preloadAlbumCards = mutableListOf<AlbumCard>()


    /**
     * Filled from the local stores by cacheAlbumsLoader. The update*Cache methods write to storage
     * and leave these lists unchanged.
     */
    val cachedFocusImages = mutableListOf<AlbumFocusImage>()
    val cachedCategories = mutableListOf<AlbumCategory>()
    val cachedRecommendAlbums = mutableListOf<Album>()
    val cacheCards = mutableListOf<AlbumCard>()


    /**
     * An empty list does nothing. Otherwise the refresh runs in a child coroutine, and this call
     * suspends until it finishes.
     */
    suspend fun updateRecommendAlbumsCache(albums: List<Album>) {
        if (albums.isNotEmpty()) {
            async { AlbumLocalRefresher(albums).refresh() }.await()
        }
    }

    /**
     * Follows the same empty-skip and wait-for-refresh pattern as updateRecommendAlbumsCache.
     */
    suspend fun updateAlbumFocusImagesCache(albumFocusImages: List<AlbumFocusImage>) {
        if (albumFocusImages.isNotEmpty()) {
            async { AlbumFocusImagesRefresher(albumFocusImages).refresh() }.await()
        }
    }

    /**
     * Follows the same empty-skip and wait-for-refresh pattern as updateRecommendAlbumsCache.
     */
    suspend fun updateAlbumCategoriesCache(albumCategories: List<AlbumCategory>) {
        if (albumCategories.isNotEmpty()) {
            async { AlbumCategoryRefresher(albumCategories).refresh() }.await()
        }
    }

    /**
     * The empty check matters here: without it, deleteAll would run and nothing would be inserted,
     * leaving the card table empty.
     */
    suspend fun updateAlbumCardsCache(albumCards: List<AlbumCard>) {
        if (albumCards.isNotEmpty()) {
            async { AlbumCardDataSource.deleteAll()
                AlbumCardDataSource.insertAll(albumCards) }.await()
        }
    }

    /**
     * Fire-and-forget: this returns before the insert has happened.
     */
    fun insertFeed(feed: Feed) {
        launch { FeedLocalDataSource.insert(feed) }
    }

    // <editor-fold defaultstate="collased" desc="主页推荐-FEED流">

    /**
     * 请求视频JIA流数据
     *
     * @param preload 预加载推荐数据
     */
    /**
     * Loads the home page's album data and recommended feeds together, each into its preload list,
     * and returns when all have answered.
     */
    suspend fun preloadAlbumsAndRecommendFeeds() = coroutineScope {
        // All five requests start before any is awaited, so they run concurrently and total time
        // follows the slowest one. Because of coroutineScope, an exception in any child cancels
        // the others and is rethrown to the caller.
        listOf(
                async(coroutineContext) { getAlbumFocusImages(true) },
                async(coroutineContext) { getAlbumCategories(true) },
                async(coroutineContext) { getAlbumCards(true, null) },
                async(coroutineContext) { getRecommendedAlbums(true) },
                async(coroutineContext) { getRecommendFeeds(true) }
        ).forEach { it.await() }
    }

    /**
     * Requests 10 recommended feeds and stamps each one with the response's recAttribute. With
     * preload set, it also replaces preloadRecommendFeed under the FeedRepo lock. The response is
     * returned whether or not it succeeded.
     */
    suspend fun getRecommendFeeds(preload: Boolean = false): PizzaResponse<RecommendResult> {

        val netType = NetworkUtils.getNetType(AppContext)

        val bssid = NetworkUtils.getBSSID(AppContext) ?: ""

        val contextId = getContextId()

        debug(this@FeedRepo.javaClass, "getRecommendedFeeds, bssid: $bssid, contextId: $contextId")

        val call = requester.getRecommendedFeedsAsync(
                context_id = contextId,
                size = 10,
                network = netType,
                wifiMac = bssid
        )

        val pizzaResponse = call.awaitOrError()
        // Feeds are changed only on a successful response whose data and feedList are present.
        if (pizzaResponse.isSuccessful) {
            pizzaResponse.data?.let { result ->
                result.feedList?.let {
                    it.forEach { feed ->
                        feed.recAttribute = result.recAttribute
                    }
                    if (preload) {
                        // This is the same lock fetchShareRecommendFeeds takes when it drains the
                        // list, so a reader never sees it half-filled.
                        synchronized(FeedRepo) {
                            preloadRecommendFeed.clear()
                            preloadRecommendFeed.addAll(it)
                        }
                    }
                }
            }
        }

        return pizzaResponse
    }

    /**
     * 请求带分享Feed的推荐Feed列表
     *
     * @param shareFeedId 分享的FeedId
     * @param pageSize 返回数据条数
     */
    fun getShareAndRecommendFeeds(shareFeedId: Long, pageSize: Int, callback: PizzaBaseCallback<List<Feed>>) {
        // Runs on the five-thread dispatcher because fetchShareRecommendFeeds makes blocking
        // execute() calls. This method returns at once.
        launch(context = dispatcher) {
            // fetchShareRecommendFeeds reports the shared feed and the recommendations, or the
            // error, to the callback itself.
            fetchShareRecommendFeeds(shareFeedId, pageSize, callback)
        }
    }

    /**
     * 获取用户的Pizza列表
     *
     * @param targetUid 主页Uid
     * @param index 当前游标
     * @param size 单页内容数
     */
    suspend fun getPublishedFeeds(targetUid: Long, index: Long?, size: Int = 15): PizzaResponse<PaginationResult<Feed>> {
        // Pages through a user's published feeds. The default page size is 15.
        val call = requester.getPublishedFeedsByUID(targetUid, index, size)
        return call.awaitOrError()
    }

    /**
     * 获取用户喜欢的Pizza列表
     *
     * @param uid 主页Uid
     * @param index 当前游标
     * @param size 单页内容数
     */
    suspend fun getFavouriteFeeds(uid: Long, index: Long?, size: Int = 15): PizzaResponse<PaginationResult<Feed>> {
        // Pages through a user's favourite feeds with named arguments. The default page size is
        // 15.
        return requester.getFavouriteFeedsByUID(
                size = size,
                index = index,
                uid = uid
        ).awaitOrError()
    }

    /**
     * 获取用户发布专辑列表
     *
     * @param uid 用户的uid
     * @param index 当前游标
     * @param size 专辑个数
     */
    suspend fun getPublishedAlbums(uid: Long, index: Long?, size: Int = 20): PizzaResponse<PaginationResult<Album>> {
        // The suspend version of published albums. The default page size is 20.
        return requester.getPublishAlbums(uid = uid, index = index, size = size).awaitOrError()
    }

    /**
     * 关注列表
     */
    fun getFollowingFeeds(pageIndex: Long?, pageSize: Int = 10) : LiveData<Resource<PaginationResult<Feed>>>
            = object : NetworkBoundResource<PaginationResult<Feed>, PaginationResult<Feed>>(dispatcher) {

        // The resource always goes to the network. processResponseBody only logs the raw size when
        // the list is non-empty and returns the body unchanged.
        override fun shouldFetch(data: PaginationResult<Feed>?) = true

        override fun processResponseBody(responseBody: PaginationResult<Feed>?): PaginationResult<Feed>? {
            responseBody?.takeIf { !it.list.isNullOrEmpty() }?.also {
                debug(javaClass, "getFollowingFeeds, raw size: ${it.list?.size}")
            }
            return responseBody
        }

        override fun createCall(): LiveData<ApiResponse<PaginationResult<Feed>>> {
            return liveDataRequester.getFollowingFeeds(pageIndex, pageSize)
        }

    }.asLiveData()

    /**
     * 获取音乐热门Feed列表
     *
     * @param audioId 音乐Id
     * @param index 当前游标
     * @param pageSize 单页内容数
     */
    suspend fun getMusicPopularFeeds(audioId: Long,
                                     index: Long?,
                                     pageSize: Int)
            : PizzaResponse<PaginationResult<Feed>> {

        return requester.getMusicPopularFeeds(audioId, index, pageSize).awaitOrError()

    }

    // </editor-fold>

    // <editor-fold defaultstate="collased" desc="主页推荐-专辑流">

    /**
     * 请求推荐专辑列表
     */
    suspend fun getRecommendedAlbums(preload: Boolean = false, size: Int = 6): PizzaResponse<AlbumRecommendResult> {
        // Requests recommended albums, six by default, with the current network, BSSID and
        // location. With preload set and a successful response, the albums replace
        // preloadRecommendAlbums.
        val netType = NetworkUtils.getNetType(AppContext)

        val bssid = NetworkUtils.getBSSID(AppContext) ?: ""

        val contextId = getContextId()

        debug(javaClass, "getRecommendedAlbums, bssid: $bssid, contextId: $contextId")

        val call = requester.getRecommendedAlbumsAsync(
                contextId = contextId,
                network = netType,
                size = size,
                wifiMac = bssid
        )

        val response = call.awaitOrError()
        // recAttribute is copied onto the albums whenever data is present, even when the response
        // does not report success.
        response.data?.let { data ->
            data.albumList?.forEach { album ->
                album.recAttribute = data.recAttribute
            }
        }


        // A preload replaces the list only on success; a failed preload keeps the previous albums.
        if (response.isSuccessful && preload) {
            response.data?.albumList?.also {
                preloadRecommendAlbums.clear()
                preloadRecommendAlbums.addAll(it)
            }
        }

        return response
    }

    /**
     * 获取轮播图
     * @param preload 是否预加载轮播图数据
     */
    suspend fun getAlbumFocusImages(preload: Boolean = false): PizzaResponse<List<AlbumFocusImage>> {
        // Fetches the focus images. Only a non-empty result replaces preloadAlbumFocusImages, so
        // an empty reply keeps the earlier preload.
        val response = requester.getAlbumsFocusImages().awaitOrError()
        if (preload && !response.data.isNullOrEmpty()) {
            preloadAlbumFocusImages.clear()
            preloadAlbumFocusImages.addAll(response.data!!)
        }
        return response
    }

    /**
     * 获取专辑分区
     * @param preload 是否预加载分区数据
     */
    suspend fun getAlbumCategories(preload: Boolean = false): PizzaResponse<List<AlbumCategory>> {
        // Follows the same rule as focus images: only a non-empty result replaces
        // preloadAlbumCategories.
        val response = requester.getAlbumCategories().awaitOrError()
        if (preload && !response.data.isNullOrEmpty()) {
            preloadAlbumCategories.clear()
            preloadAlbumCategories.addAll(response.data!!)
        }
        return response
    }

    /**
     * 根据分区请求推荐专辑列表
     * @param categoryId 分区id
     * @param pageIndex 分页游标
     * @param pageSize 每次请求的个数
     */
    suspend fun getAlbumsByCategory(categoryId: Long, pageIndex: Long?, pageSize: Long = 8): PizzaResponse<PaginationResult<Album>> {
        // pageSize is a Long here, defaulting to 8, unlike the Int page sizes used elsewhere.
        return requester.getAlbumsByCategory(categoryId = categoryId, index = pageIndex, size = pageSize).awaitOrError()
    }

    /**
     * 获取瀑布流数据
     */
    suspend fun getAlbumCards(preload: Boolean = false, pageIndex: Long?, pageSize: Long = 2): PizzaResponse<PaginationResult<AlbumCard>> {


        // Loads one page of cards, two by default. A successful preload also stores the paging
        // cursor in cardIndex and cardHasMore, and replaces preloadAlbumCards.
        val netType = NetworkUtils.getNetType(AppContext)

        val bssid = NetworkUtils.getBSSID(AppContext) ?: ""

        val contextId = getContextId()

        val call = requester.getAlbumCards(pageIndex, pageSize, contextId, netType, bssid)

        val response = call.awaitOrError()

        if (response.isSuccessful && preload) {
            cardIndex = response.data?.index
            // A response without data sets cardHasMore to false and cardIndex to null, so paging
            // stops until new data arrives.
            cardHasMore = response.data?.hasMore ?: false
            response.data?.list?.let {
                preloadAlbumCards.clear()
                preloadAlbumCards.addAll(it)
            }
        }

        return response

    }

    // </editor-fold>

    /**
     * 获取用户订阅的专辑列表
     */
    fun getSubscribedAlbums(pageIndex: Int?): LiveData<Resource<AlbumResult>>
            = object : NetworkBoundResource<AlbumResult, AlbumResult>(dispatcher) {

        override fun shouldFetch(data: AlbumResult?) = true

        override fun processResponseBody(responseBody: AlbumResult?): AlbumResult? {
            debug(javaClass, "getSubscribedAlbums, raw size: ${responseBody?.albumList?.size}")
            return responseBody
        }

        override fun createCall(): LiveData<ApiResponse<AlbumResult>> {
            // The page size is fixed at 20; only the page index comes from the caller.
            return liveDataRequester.getSubscribedAlbums(pageIndex, 20)
        }

    }.asLiveData()


    /**
     * 获取用户发布的专辑列表
     */
    fun getPublishedAlbums(pageIndex: Int?, uid: Long, pageSize: Int = 20): LiveData<Resource<AlbumResult>>
            = object : NetworkBoundResource<AlbumResult, AlbumResult>(dispatcher) {

        override fun shouldFetch(data: AlbumResult?) = true

        override fun processResponseBody(responseBody: AlbumResult?): AlbumResult? {
            debug(javaClass, "getPublishedAlbums, raw size: ${responseBody?.albumList?.size}")
            return responseBody
        }

        override fun createCall(): LiveData<ApiResponse<AlbumResult>> {
            // This overload returns LiveData, while the suspend getPublishedAlbums returns a
            // PizzaResponse.
            return liveDataRequester.getPublishAlbums(pageIndex, pageSize, uid)
        }

    }.asLiveData()

    /**
     * 获取轻量级的专辑信息
     */
    fun getLightPublishedAlbums(): LiveData<Resource<List<LightAlbum>?>>
            = object : NetworkBoundResource<List<LightAlbum>?, List<LightAlbum>>(dispatcher) {

        override fun shouldFetch(data: List<LightAlbum>?) = true

        override fun processResponseBody(responseBody: List<LightAlbum>?): List<LightAlbum>? {
            return responseBody
        }

        override fun createCall(): LiveData<ApiResponse<List<LightAlbum>>> {
            // No filtering happens here; the body is passed through as is, including null.
            return liveDataRequester.getLightPublishAlbums()
        }

    }.asLiveData()

    fun subscribeAlbum(albumId: Long): LiveData<Resource<Unit>>
            = object : NetworkBoundResource<Unit, Unit>(dispatcher) {

        override fun shouldFetch(data: Unit?) = true

        // The request has no payload to transform, so the body is ignored.
        override fun processResponseBody(responseBody: Unit?) {

        }

        override fun createCall(): LiveData<ApiResponse<Unit>> {
            return liveDataRequester.subscribeAlbum(albumId)
        }

    }.asLiveData()


    fun getAlbumInfo(albumId: Long): LiveData<Resource<Album>>
            = object : NetworkBoundResource<Album, Album>(dispatcher) {

        override fun shouldFetch(data: Album?) = true

        override fun processResponseBody(responseBody: Album?): Album? {

            return responseBody
        }

        override fun createCall(): LiveData<ApiResponse<Album>> {

            // Each call to getAlbumInfo builds a new resource and therefore a new request.
            return liveDataRequester.getAlbumInfo(albumId)
        }

    }.asLiveData()




    // <editor-fold defaultstate="collased" desc="推荐用户相关API">
    /**
     * 获取推荐用户列表
     */
    fun getRecommendedFollowees(): LiveData<Resource<List<UserProfile>>>
            = object : NetworkBoundResource<List<UserProfile>, RecommendUser>(dispatcher) {

        override fun shouldFetch(data: List<UserProfile>?) = true

        override fun processResponseBody(responseBody: RecommendUser?): List<UserProfile>? {
            // Keeps only the user list from the RecommendUser body; a null body gives null data.
            return responseBody?.userList
        }

        override fun createCall(): LiveData<ApiResponse<RecommendUser>> {

            // The network type, BSSID and location are read each time the call is created, not
            // when getRecommendedFollowees is called.
            val netType = NetworkUtils.getNetType(AppContext)

            val bssid = NetworkUtils.getBSSID(AppContext) ?: ""

            val contextId = getContextId()

            debug(javaClass, "createCall, bssid: $bssid, contextId: $contextId")

            return liveDataRequester.getRecommendedFollowees(contextId, netType, bssid)
        }

    }.asLiveData()

    /**
     * 获取推荐用户列表
     */
    fun getDynamicRecommendedFollowees(callback: PizzaBaseCallback<List<UserProfile>>) {
        // The coroutine on the dispatcher only waits. loadRecommendUsers does the request on IO
        // and reports to the callback on UI.
        launch(context = dispatcher) {
            loadRecommendUsers(callback).join()
        }
    }

    /**
     * 向服务器发送负反馈信息，不关注此用户推荐
     */
    fun sendFolloweeNegativeFeedback(context: Context?, userID: Long) {
        // The call is enqueued asynchronously. context can be null and is passed through to the
        // callback as it is.
        liveDataRequester.sendFolloweeNegativeFeedback(userID).enqueue(FolloweeNegativeFeedbackCallback(context, context))
    }

    // </editor-fold>

    /**
     * 获取主题feeds
     */
    suspend fun getTopicFeedList(topicId: Long, index: Long?, size: Int = 12): PizzaResponse<PaginationResult<Feed>> {
        // Pages through a topic's feeds. The default page size is 12.
        val call = requester.getTopicFeedList(topicId, index, size)
        return call.awaitOrError()
    }


    /**
     * 获取Feed详情
     */
    fun getFeedInfo(feedId: Long)
            = object: NetworkBoundResource<Feed, Feed>(dispatcher) {

        // Always fetches the feed from the network and returns the body unchanged.
        override fun shouldFetch(data: Feed?) = true

        override fun processResponseBody(responseBody: Feed?): Feed? {
            return responseBody
        }

        override fun createCall(): LiveData<ApiResponse<Feed>> {
            return liveDataRequester.getFeedInfo(feedId)
        }

    }.asLiveData()

    /**
     * 修改Feed隐私设置
     */
    fun updateFeedPrivacy(feedId: Long, privacy: Int): LiveData<Resource<Unit>> =
            object : NetworkBoundResource<Unit, Unit>(dispatcher) {
                override fun shouldFetch(data: Unit?) = true

                // Returning null means the resource carries no data, only the request status.
                override fun processResponseBody(responseBody: Unit?) = null

                override fun createCall() = liveDataRequester.updateFeedPrivacy(feedId, privacy)

            }.asLiveData()

    /**
     * 获取中心点经纬度
     *
     * @return 位置字符串形如：
     *
     * ```json
     *      {
     *          "latitude": "a",
     *          "longitude": "b"
     *      }
     * ```
     *
     * 其中 **a** 为纬度, **b** 为经度, 两值皆为空字符串时获取不到中心点
     */
    internal fun getContextId(): String {

        // Builds a JSON object with longitude then latitude, each quoted as text. For example,
        // longitude 1.5 and latitude 2.25 give {"longitude":"1.5", "latitude":"2.25"}. Without a
        // location, both values are empty strings.
        val loc = PizzaLocationServer.getLocation()

        return if (loc != null)
            "{\"longitude\":" + "\"" + loc.longitude + "\"" + ", \"latitude\":" + "\"" + loc.latitude + "\"}"
        else
            "{\"longitude\":\"\", \"latitude\":\"\"}"

    }

    /**
     * 取消关注作者
     */
    fun unFollowAuthor(author: UserProfile, callback: PizzaBaseCallback<String>) {
        // Enqueued asynchronously; the callback receives the result.
        requester.unfollow(author.uid).enqueue(callback)
    }

    /**
     * 喜欢
     */
    fun likeFeed(feed: Feed, callback: PizzaBaseCallback<Boolean>) {
        // This and the following feed actions send nothing when feed.id is null, and in that case
        // the callback is never called.
        feed.id?.let { requester.likeFeed(it).enqueue(callback) }
    }

    /**
     * 取消喜欢
     */
    fun unlikeFeed(feed: Feed, callback: PizzaBaseCallback<Boolean>) {
        feed.id?.let { requester.unlikeFeed(it).enqueue(callback) }
    }

    /**
     * 添加至专辑
     */
    fun addFeedToAlbum(feed: Feed, albumId: Long, callback: PizzaBaseCallback<Unit>) {
        feed.id?.let { requester.addFeedToAlbum(it, albumId).enqueue(callback) }
    }

    /**
     * 从专辑中移除
     */
    fun removeFeedFromAlbum(feed: Feed, albumId: Long, callback: PizzaBaseCallback<Unit>) {
        feed.id?.let { requester.removeFeedFromAlbum(it, albumId).enqueue(callback) }
    }

    /**
     * 点踩
     */
    fun notInterestFeed(feed: Feed, callback: PizzaBaseCallback<Boolean>) {
        feed.id?.let { requester.negativeFeedback(it).enqueue(callback) }
    }

    /**
     * 删除发布的Pizza
     */
    fun deleteFeed(feed: Feed, callback: PizzaBaseCallback<Unit>) {
        // Like the other feed actions, a null id means no request and no callback.
        feed.id?.let { requester.deleteFeed(it).enqueue(callback) }
    }

    /**
     * 修改Feed隐私设置
     * @param feed 目标feed
     */
    fun updateFeedPrivacy(feed: Feed, privacy: Int, callback: PizzaBaseCallback<Unit>) {
        // The callback version of privacy changes, keyed by feed.id instead of a raw id.
        feed.id?.let { requester.updateFeedPrivacy(it, privacy).enqueue(callback) }
    }

    /**
     * 查询相同风格Feed流[initFeed]
     */
    suspend fun getSimilarFeeds(initFeed: Feed): PizzaResponse<SimilarResult>? {
        // Returns null without making a request when the feed has no id. Otherwise it asks for six
        // similar feeds.
        val feedId = initFeed.id ?: return null
        val netType = NetworkUtils.getNetType(AppContext)
        val bssid = NetworkUtils.getBSSID(AppContext) ?: ""
        val contextId = getContextId()
        val call = requester.getSimilarFeedsAsync(
                contextId = contextId,
                network = netType,
                wifiMac = bssid,
                feedId = feedId,
                size = 6)
        return call.awaitOrError()
    }

    /**
     * 获取Feed详情[feedId]
     */
    fun getFeedInfo(feedId: Long, callback: PizzaBaseCallback<Feed>) {
        // An id of 0 or less sends nothing, and the callback is never called.
        if (feedId > 0) {
            requester.getFeedInfo(feedId).enqueue(callback)
        }
    }

    /**
     * 查询专辑所有Feed流
     */
    fun getAlbumFeeds(albumId: Long, pageIndex: Long?, pageSize: Int, callback: PizzaBaseCallback<FeedResult>) {
        // An albumId of 0 or less sends nothing, and the callback is never called.
        if (albumId > 0) {
            requester.getFeedList(albumId, pageIndex, pageSize).enqueue(callback)
        }
    }

    /**
     * 获取专辑所有Feed
     */
    suspend fun getAlbumFeedList(albumId: Long, pageIndex: Long?, pageSize: Int): PizzaResponse<PaginationResult<Feed>>
            = requester.getAlbumFeedList(albumId, pageIndex, pageSize).awaitOrError()

    /**
     * 查询发布Feed流
     */
    fun getPublishedFeeds(uid: Long, pageIndex: Long?, pageSize: Int, callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        // A uid of 0 or less sends nothing, and the callback is never called.
        if (uid > 0) {
            requester.getPublishedFeeds(uid, pageIndex, pageSize).enqueue(callback)
        }
    }

    /**
     * 查询喜欢Feed流
     */
    fun getFavouriteFeeds(uid: Long, pageIndex: Long?, pageSize: Int, callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        if (uid > 0) {
            // Arguments are passed positionally: page size, then index, then uid.
            requester.getFavouriteFeeds(pageSize, pageIndex, uid).enqueue(callback)
        }
    }

    /**
     * 查询主题feed流
     */
    fun getTopicFeeds(topicId: Long, pageIndex: Long?, pageSize: Int, callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        if (topicId > 0) {
            requester.getTopicFeeds(topicId, pageIndex, pageSize).enqueue(callback)
        }
    }

    /**
     * 查询关注的作者Feed流
     */
    fun getFollowingFeeds(uid: Long, pageIndex: Long?, pageSize: Int, callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        if (uid > 0) {
            // uid only has to be positive for the request to be made; only the paging values are
            // sent.
            requester.getFollowingFeeds(pageIndex, pageSize).enqueue(callback)
        }
    }

    /**
     * 搜索发送Feed流列表
     * [keyword] 关键字
     */
    fun search(keyword: String, pageIndex: Long?, pageSize: Int, callback: PizzaBaseCallback<SearchResult>) {
        // An empty keyword sends nothing. The search is always limited to the "feed" type.
        if (!keyword.isEmpty()) {
            requester.search(keyword, pageIndex, pageSize, "feed").enqueue(callback)
        }
    }

    /**
     * 获取推荐的专辑
     * [albumId] 专辑Id
     */
    fun getRelatedRecAlbums(albumId: Long, callback: PizzaBaseCallback<AlbumRecommendResult>) {
        if (albumId > 0) {
            val netType = NetworkUtils.getNetType(AppContext)
            val bssid = NetworkUtils.getBSSID(AppContext) ?: ""
            // Sends an empty contextId instead of the location JSON from getContextId, and asks
            // for ten albums.
            requester.getRelatedRecAlbums(
                    contextId = "",
                    albumId = albumId,
                    network = netType,
                    size = 10,
                    wifiMac = bssid)
                    .enqueue(callback)
        }
    }

    /**
     * 订阅专辑
     * [albumId] 专辑Id
     */
    fun subscribeAlbum(albumId: Long, callback: PizzaBaseCallback<Unit>) {
        // An albumId of 0 or less sends nothing, and the callback is never called.
        if (albumId > 0) {
            requester.subscribeAlbum(albumId).enqueue(callback)
        }
    }

    /**
     * 取消订阅专辑
     * [albumId] 专辑Id
     */
    fun unsubscribeAlbum(albumId: Long, callback: PizzaBaseCallback<Unit>) {
        // An albumId of 0 or less sends nothing, and the callback is never called.
        if (albumId > 0) {
            requester.unsubscribeAlbum(albumId).enqueue(callback)
        }
    }

    /**
     * 下载Feed视频
     */
    fun downloadVideo(feed: Feed, callback: FileDownloadCallback) {
        val videoId = feed.id
        // Only feeds with a positive id are downloaded. downloadFeedVideo then starts its own IO
        // coroutine and reports failures itself.
        if (videoId != null && videoId > 0) {
            launch {
                downloadFeedVideo(feed, callback)
            }
        }
    }

    /**
     * 读取本地缓存数据
     */
    fun readyCacheData(): Job = launch {
        // The returned Job lets callers join until all four local album stores have been read into
        // the cached lists.
        cacheAlbumsLoader()
    }

    /**
     * 动态推荐视频
     * [feedId] 观看视频的ID
     * [triggerReason] 推荐原因
     */
    suspend fun dynamicRecommend(feedId: Long, triggerReason: RecommendTriggerReason)
            : PizzaResponse<RecommendResult>
            = requester.dynamicRecommend(
            contextId = getContextId(),
            network = NetworkUtils.getNetType(AppContext),
            wifi_mac = NetworkUtils.getBSSID(AppContext) ?: "",
            feedId = feedId,
            trigger_reason = triggerReason.name)
    .awaitOrError()

}
