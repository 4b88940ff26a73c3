package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import android.content.Context

import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.data.constants.RecommendTriggerReason
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.FeedResult
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.RecLocation
import com.iqiyi.pizza.data.model.RecommendResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.VideoStreamRequester
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.DownloadListener2
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.coroutines.newFixedThreadPoolContext

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Process-wide singleton. setRequesters must run before any request method, or the lateinit
 * requesters throw UninitializedPropertyAccessException on first use.
 */
object FeedRepository {

    // 仓库内协程使用的5线程调度器
    private val logger = newFixedThreadPoolContext(5, javaClass.simpleName)

    internal lateinit var requester: Requester
    internal lateinit var liveDataRequester: LiveDataRequester
    internal lateinit var videoRequester: VideoStreamRequester

    // 用于记录相应的分页信息
    var pageIndex: Long? = null
    internal val videoNameFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    var focusImages = mutableListOf<AlbumFocusImage>()
        private set
    private var albumCategories = mutableListOf<AlbumCategory>()
    var recommendedFeeds = mutableListOf<Feed>()
        private set
    private var recommendedAlbums = mutableListOf<Album>()
    var albumCards = mutableListOf<AlbumCard>()
        private set
    /** The album caches that prefetchAll loads from the database (data.FeedRepo.readyCacheData). */
    val pendingFocusImages get() = com.iqiyi.pizza.data.FeedRepo.cachedFocusImages
    val pendingCategories = mutableListOf<AlbumCategory>()
    val albums = mutableListOf<Album>()
    val hotAlbumCards get() = com.iqiyi.pizza.data.FeedRepo.cacheCards

    /**
     * Only reading or swapping the list reference is synchronized on this object; the list
     * contents are not guarded.
     */
    @get:Synchronized @set:Synchronized
    var cachedFeeds: List<Feed>? = null

    /** The call form PlayerActivity uses to hand its feeds over. */
    @JvmName("assignCachedFeeds")
    fun setCachedFeeds(feeds: List<Feed>?) {
        cachedFeeds = feeds
    }

    @get:Synchronized @set:Synchronized
    var trendingFeeds: List<Feed>? = null

    /**
     * Starts true so paging is allowed before the first load, and changes only on a successful
     * forced fetchAlbumCards. A response with no data sets it to false.
     */
    var hasMoreFlag: Boolean = true
        internal set

    /** Whether the album cards were last loaded for a signed-in user; AlbumCardViewModel keeps it here. */
    var isLoggedIn: Boolean = false

    /**
     * Calling this again replaces all three requesters for every later call.
     */
    fun setRequesters(requester: Requester,
                      liveDataRequester: LiveDataRequester,
                      videoStreamRequester: VideoStreamRequester) {
        this.requester = requester
        this.liveDataRequester = liveDataRequester
        this.videoRequester = videoStreamRequester
    }

    /**
     * There is no id check here, unlike fetchTopicFeeds, so any topicId goes to the server.
     */
    suspend fun getTopicFeedList(topicId: Long, cursor: Long?, count: Int = 12): PizzaResponse<PaginationResult<Feed>> {
        return this.requester.getTopicFeedList(topicId, cursor, count).awaitOrError()
    }

    /**
     * Each call builds a new resource, so callers get separate LiveData objects and separate
     * loads.
     */
    fun getAlbumResult(albumType: Int?): LiveData<Resource<AlbumResult>> {
        return SubscribedAlbumsResource(this, albumType, logger).asLiveData()
    }

    fun getAlbumLive(albumId: Long): LiveData<Resource<Album>> =
            AlbumInfoResource(this, albumId, logger).asLiveData()

    fun getAlbumResultLive(type: Int?, cursor: Long, count: Int = 20): LiveData<Resource<AlbumResult>> {
        return PublishedAlbumsResource(this, type, count, cursor, logger).asLiveData()
    }

    fun subscribeAlbumLive(albumId: Long, privacy: Int): LiveData<Resource<Unit>> {
        return FeedPrivacyResource(this, albumId, privacy, logger).asLiveData()
    }

    fun getLightAlbums(): LiveData<Resource<List<LightAlbum>>> {
        return LightAlbumsResource(this, logger).asLiveData()
    }

    fun getFeedPagination(selectedFeedId: Long?, count: Int): LiveData<Resource<PaginationResult<Feed>>> =
            getFeedPage(selectedFeedId, count)

    fun getFeedPage(cursor: Long?, count: Int): LiveData<Resource<PaginationResult<Feed>>> {
        return FollowingFeedsResource(this, cursor, count, logger).asLiveData()
    }

    /**
     * 获取同类型专辑
     *
     * @param albumId
     * @param callback
     */
    fun fetchRelatedRecAlbums(albumId: Long, callback: PizzaBaseCallback<AlbumRecommendResult>) {
        // A non-positive albumId returns without calling the callback, so callers must not wait on
        // it. The request asks for 10 related albums, and bssid is an empty string when none is
        // available.
        if (albumId <= 0L) return
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        requester.getRelatedRecAlbums("", albumId, networkType, 10, bssid).enqueue(callback)
    }

    suspend fun fetchDynamicRecommend(userId: Long,
                                      reason: RecommendTriggerReason): PizzaResponse<RecommendResult> {
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        val contextId = locationJson()
        return requester.dynamicRecommend(
                contextId = contextId,
                network = networkType,
                wifi_mac = bssid,
                feedId = userId,
                trigger_reason = reason.name
        ).awaitOrError()
    }

    /**
     * 取消订阅专辑
     *
     * @param albumId
     * @param callback
     */
    fun unsubscribeAlbum(albumId: Long, callback: PizzaBaseCallback<Unit>) {
        // As in fetchRelatedRecAlbums, a non-positive id ends here without notifying the callback.
        if (albumId <= 0L) return

        requester.unsubscribeAlbum(albumId).enqueue(callback)
    }

    /**
     * 订阅专辑
     *
     * @param albumId
     * @param callback
     */
    fun subscribeAlbum(albumId: Long, callback: PizzaBaseCallback<Unit>) {
        if (albumId <= 0L) return

        requester.subscribeAlbum(albumId).enqueue(callback)
    }

    /**
     * 将feed从专辑中移除
     *
     * @param feed
     * @param albumId
     * @param callback
     */
    fun removeFeedFromAlbum(feed: Feed, albumId: Long, callback: PizzaBaseCallback<Unit>) {
        val feedId = feed.id
        // A feed with no id sends no request and never invokes the callback. The methods below
        // share this rule.
        if (null != feedId) {
            this.requester.removeFeedFromAlbum(feedId, albumId).enqueue(callback)
        }
    }

    /**
     * 将feed添加到专辑
     *
     * @param feed
     * @param albumId
     * @param callback
     */
    fun addFeedToAlbum(feed: Feed, albumId: Long, callback: PizzaBaseCallback<Unit>) {
        val feedId = feed.id
        if (null != feedId) {
            this.requester.addFeedToAlbum(feedId, albumId).enqueue(callback)
        }
    }

    /**
     * 删除Feed
     *
     * @param feed
     * @param callback
     */
    fun deleteFeed(feed: Feed, callback: PizzaBaseCallback<Unit>) {
        val feedId = feed.id
        if (null != feedId) {
            this.requester.deleteFeed(feedId).enqueue(callback)
        }
    }

    /**
     * 更改Feed的公开权限
     *
     * @param feed
     * @param newPrivacy
     * @param callback
     */
    fun updateFeedPrivacy(feed: Feed, newPrivacy: Int, callback: PizzaBaseCallback<Unit>) {
        val feedId = feed.id
        if (null != feedId) {
            this.requester.updateFeedPrivacy(feedId, newPrivacy).enqueue(callback)
        }
    }

    /**
     * 取消喜欢Feed
     *
     * @param feed
     * @param callback
     */
    fun unlikeFeed(feed: Feed, callback: PizzaBaseCallback<Boolean>) {
        val feedId = feed.id
        if (null != feedId) {
            this.requester.unlikeFeed(feedId).enqueue(callback)
        }
    }

    /**
     * 喜欢Feed
     *
     * @param feed
     * @param callback
     */
    fun likeFeed(feed: Feed, callback: PizzaBaseCallback<Boolean>) {
        val feedId = feed.id
        if (null != feedId) {
            this.requester.likeFeed(feedId).enqueue(callback)
        }
    }

    /**
     * 标记不喜欢的Feed
     *
     * @param feed
     * @param callback
     */
    fun negativeFeedback(feed: Feed, callback: PizzaBaseCallback<Boolean>) {
        val feedId = feed.id
        if (null != feedId) {
            this.requester.negativeFeedback(feedId).enqueue(callback)
        }
    }

    /**
     * 搜索Feed
     *
     * @param keyword
     * @param cursor
     * @param count
     * @param callback
     */
    fun searchFeeds(keyword: String,
                    cursor: Long?,
                    count: Int,
                    callback: PizzaBaseCallback<SearchResult>) {
        // An empty keyword returns without notifying the callback. The "feed" argument limits the
        // search to feeds.
        if (keyword.isEmpty()) return
        requester.search(keyword, cursor, count, "feed").enqueue(callback)
    }


    /**
     * 获取Feed的详细信息
     *
     * @param feedId
     * @param callback
     */
    fun getFeedInfo(feedId: Long, callback: PizzaBaseCallback<Feed>) {
        // Ids of zero or below are dropped without notifying the callback.
        if (feedId <= 0) return

        val response = requester.getFeedInfo(feedId)
        response.enqueue(callback)
    }

    /**
     * 获取Feed列表
     *
     * @param userId
     * @param cursor
     * @param count
     * @param callback
     */
    fun getFeedList(userId: Long,
                    cursor: Long?,
                    count: Int,
                    callback: PizzaBaseCallback<FeedResult>) {
        if (0L >= userId) return

        val response = requester.getFeedList(userId, cursor, count)
        response.enqueue(callback)
    }

    /**
     * 获取喜欢的Feed列表
     *
     * @param userId
     * @param cursor
     * @param count
     * @param callback
     */
    fun fetchFavouriteFeeds(userId: Long,
                            cursor: Long?,
                            count: Int,
                            callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        if (0L >= userId) return

        val response = requester.getFavouriteFeeds(count, cursor, userId)
        response.enqueue(callback)
    }

    /**
     * 获取已发布专辑列表
     *
     * @param userId
     * @param cursor
     * @param count
     */
    suspend fun fetchPublishedAlbums(userId: Long,
                                     cursor: Long?,
                                     count: Int = 20): PizzaResponse<PaginationResult<Album>> {
        return requester.getPublishAlbums(cursor, count, userId).awaitOrError()
    }

    /**
     * 获取已发布的Feed列表
     *
     * @param userId
     * @param cursor
     * @param count
     * @param callback
     */
    fun fetchPublishedFeeds(userId: Long,
                            cursor: Long?,
                            count: Int,
                            callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        if (0L >= userId) return

        val response = requester.getPublishedFeeds(userId, cursor, count)
        response.enqueue(callback)
    }

    /**
     * 获取话题下的Feed列表
     *
     * @param topicId
     * @param cursor
     * @param count
     * @param callback
     */
    fun fetchTopicFeeds(topicId: Long,
                        cursor: Long?,
                        count: Int,
                        callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        if (0L >= topicId) return

        val response = requester.getTopicFeeds(topicId, cursor, count)
        response.enqueue(callback)
    }

    /**
     * 获取关注的用户的feed列表
     *
     * @param userId
     * @param cursor
     * @param count
     * @param callback
     */
    fun fetchFollowingFeeds(userId: Long,
                            cursor: Long?,
                            count: Int,
                            callback: PizzaBaseCallback<PaginationResult<Feed>>) {
        // userId only decides whether the call is made; the request itself carries just cursor and
        // count.
        if (0L >= userId) return

        val response = requester.getFollowingFeeds(cursor, count)
        response.enqueue(callback)
    }

    suspend fun getPublishedFeedList(userId: Long, cursor: Long?, count: Int = 15)
            : PizzaResponse<PaginationResult<Feed>> {
        return requester.getPublishedFeedsByUID(userId, cursor, count).awaitOrError()
    }

    suspend fun getFavouriteFeeds(userId: Long, cursor: Long?, count: Int = 15)
            : PizzaResponse<PaginationResult<Feed>> {
        return requester.getFavouriteFeedsByUID(count, cursor, userId).awaitOrError()
    }

    /**
     * On success, the batch's recAttribute is copied onto every feed. The in-memory list is
     * replaced only when forceUpdate is set, but the feeds are handed to launchSaveFeeds either
     * way. A failed response leaves all state unchanged.
     */
    suspend fun fetchRecommendedFeeds(forceUpdate: Boolean)
            : PizzaResponse<RecommendResult> {
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        val contextId = locationJson()

        Logger2.debug(FeedRepository::class.java, "getRecommendedFeeds, bssid: $bssid, contextId: $contextId")
        val response = requester.getRecommendedFeedsAsync(
                context_id = contextId,
                size = 10,
                network = networkType,
                wifiMac = bssid)
                .awaitOrError()
        if (response.isSuccessful) {
            response.data?.feedList?.let { feedList ->
                feedList.forEach { it.recAttribute = response.data?.recAttribute }
                if (forceUpdate) {
                    recommendedFeeds.clear()
                    recommendedFeeds.addAll(feedList)
                }
                launchSaveFeeds(feedList)
            }
        }
        return response
    }

    /**
     * With no known location, the RecLocation is serialized with whatever defaults it has. When a
     * location exists, its coordinates are sent as strings.
     */
    internal fun locationJson(): String {
        val json = RecLocation().let {
            PizzaLocationServer.getLocation()?.let { location ->
                it.longitude = location.longitude.toString()
                it.latitude = location.latitude.toString()
            }
            Gson().toJson(it)
        }
        return json
    }

    fun getUserProfiles(): LiveData<Resource<List<UserProfile>>> {
        return RecommendedFolloweesResource(this, logger).asLiveData()
    }

    fun sendFolloweeNegativeFeedback(context: Context?, userId: Long) {
        liveDataRequester.sendFolloweeNegativeFeedback(userId)
                .enqueue(BooleanCallback(context, context))
    }

    /**
     * Runs on the repository's 5-thread pool, not the caller's thread.
     */
    fun fetchUserProfiles(callback: PizzaBaseCallback<List<UserProfile>>) {
        launchWithContext(logger) { fetchDynamicRecommendedFollowees(callback) }
    }

    fun unfollow(author: UserProfile, callback: PizzaBaseCallback<String>) {
        requester.unfollow(author.uid).enqueue(callback)
    }

    suspend fun fetchMusicPopularFeeds(albumId: Long,
                                       cursor: Long?,
                                       pageSize: Int)
            : PizzaResponse<PaginationResult<Feed>> {
        return requester.getMusicPopularFeeds(
                audioId = albumId,
                index = cursor,
                size = pageSize
        ).awaitOrError()
    }

    suspend fun fetchRecommendedAlbums(refresh: Boolean = false, pageSize: Int = 6)
            : PizzaResponse<AlbumRecommendResult> {
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        val contextId = locationJson()

        Logger2.debug(FeedRepository::class.java, "getRecommendedAlbums, bssid: $bssid, contextId: $contextId")
        // pageSize is sent as the size argument of this request.
        val response = requester.getRecommendedAlbumsAsync(
                contextId = contextId,
                network = networkType,
                size = pageSize,
                wifiMac = bssid)
                .awaitOrError()
        // recAttribute is stamped whenever data is present, even on an unsuccessful response. The
        // cached list below changes only on success with refresh.
        response.data?.albumList?.forEach { it.recAttribute = response.data?.recAttribute }
        if (response.isSuccessful && refresh) {
            response.data?.albumList?.let {
                recommendedAlbums.clear()
                recommendedAlbums.addAll(it)
            }
        }
        return response
    }

    /**
     * Fire-and-forget: no dispatcher is passed, so this does not run on logger, and nothing waits
     * for it.
     */
    private fun launchSaveFeeds(feeds: List<Feed>) =
            launchWithContext { fetchCdnVideoUrl(feeds) }

    fun getFeed(feedId: Long): LiveData<Resource<Feed>> {
        return FeedInfoResource(this, feedId, logger).asLiveData()
    }

    suspend fun fetchAlbumFocusImages(forceUpdate: Boolean = false): PizzaResponse<List<AlbumFocusImage>> {
        val imagesRequest = requester.getAlbumsFocusImages()
        val response = imagesRequest.awaitOrError()
        // The cached list is replaced only on a forced call that returned at least one image. An
        // empty or missing result keeps the old images, and isSuccessful is not checked.
        if (forceUpdate && !response.data.isNullOrEmpty()) {
            focusImages.clear()
            focusImages.addAll(response.data!!)
        }
        return response
    }

    suspend fun fetchAlbumCategories(forceUpdate: Boolean = false): PizzaResponse<List<AlbumCategory>> {
        val categoriesRequest = requester.getAlbumCategories()
        val response = categoriesRequest.awaitOrError()
        // Same rule as for focus images: a forced call with empty or missing data leaves the old
        // categories in place.
        if (forceUpdate && !response.data.isNullOrEmpty()) {
            albumCategories.clear()
            albumCategories.addAll(response.data!!)
        }
        return response
    }

    /**
     * Starts the cache preload (data.FeedRepo's, which loads the album caches) and returns at once;
     * callers are not told when it finishes.
     */
    fun prefetchAll() = com.iqiyi.pizza.data.FeedRepo.readyCacheData()

    suspend fun cacheFocusImages(images: List<AlbumFocusImage>) {
        // An empty list returns before any cache work, so an empty result cannot clear an existing
        // cache. The await keeps the caller suspended until the write finishes.
        if (images.isEmpty()) return
        asyncWithContext { updateAlbumFocusImagesCache(images) }.await()
    }

    suspend fun cacheAlbumCategories(categories: List<AlbumCategory>) {
        // Same rule as cacheFocusImages: empty input is ignored, and the caller waits for the
        // write.
        if (categories.isEmpty()) return
        asyncWithContext { updateAlbumCategoriesCache(categories) }.await()
    }

    suspend fun cacheAlbums(albums: List<Album>) {
        // Same rule: empty input is ignored, and the caller waits for the write.
        if (albums.isEmpty()) return
        asyncWithContext { UpdateRecommendAlbumsCache(albums)() }.await()
    }

    suspend fun cacheAlbumCards(albumCards: List<AlbumCard>) {
        // Same rule: empty input is ignored, and the caller waits for the write.
        if (albumCards.isEmpty()) return
        asyncWithContext { updateAlbumCardsCache(albumCards) }.await()
    }

    suspend fun fetchAlbumsByCategory(categoryId: Long,
                                      cursor: Long?,
                                      timeStamp: Long): PizzaResponse<PaginationResult<Album>> {
        val request = requester.getAlbumsByCategory(categoryId, cursor, timeStamp)
        return request.awaitOrError()
    }

    /**
     * startFrom defaults to 2 and is passed through unchanged. Paging state (pageIndex,
     * hasMoreFlag, albumCards) is reset only by a successful forced call. Non-forced calls are for
     * later pages and leave this state alone.
     */
    suspend fun fetchAlbumCards(forceUpdate: Boolean = false, cursor: Long?, startFrom: Long = 2L)
            : PizzaResponse<PaginationResult<AlbumCard>> {
        val networkType = NetworkUtils2.getNetworkType(AppContext.sharedInstance)
        val bssid = NetworkUtils2.getWifiBssid(AppContext.sharedInstance) ?: ""
        val contextId = locationJson()
        val request = requester.getAlbumCards(cursor, startFrom, contextId, networkType, bssid)
        val response = request.awaitOrError()
        if (response.isSuccessful && forceUpdate) {
            // This can become null if the response carries no index, which sends a null cursor on
            // the next request.
            pageIndex = response.data?.index
            hasMoreFlag = response.data?.hasMore ?: false
            // If the list is missing, the old cards stay while pageIndex and hasMoreFlag have
            // already changed.
            response.data?.list?.let {
                albumCards.clear()
                albumCards.addAll(it)
            }
        }
        return response
    }

    internal fun saveFeeds(feeds: List<Feed>) = launchSaveFeeds(feeds)

    fun fetchFeeds(feedId: Long, pageSize: Int, offset: Int, callback: PizzaBaseCallback<List<Feed>>) {
        // Runs on the repository's 5-thread pool; results reach the caller only through the
        // callback.
        launchWithContext(logger) { ShareAndRecommendFeedsJob(feedId, pageSize, offset, callback).run() }
    }

    suspend fun getAlbumFeedList(albumId: Long, cursor: Long?, pageSize: Int): PizzaResponse<PaginationResult<Feed>> =
            fetchAlbumFeedList(albumId, cursor, pageSize)

    suspend fun fetchAlbumFeedList(albumId: Long,
                                   cursor: Long?,
                                   pageSize: Int): PizzaResponse<PaginationResult<Feed>> {
        val request = requester.getAlbumFeedList(albumId, cursor, pageSize)
        return request.awaitOrError()
    }

    fun downloadFeedDetail(feed: Feed, callback: DownloadListener2) {
        val feedId = feed.id
        // A null or non-positive id starts no download, and the listener is never called.
        if (feedId == null || feedId <= 0) return

        launchWithContext { downloadVideo(feed, callback) }
    }
}

/** The name the repository's jobs and resources use for FeedRepository. */
typealias FeedRepo = FeedRepository

/** The name the album preload jobs use for FeedRepository. */
typealias AlbumRepo = FeedRepository
