/*
 * Declares the app's HTTP API as a Retrofit interface. Each method names one endpoint path and
 * maps its Kotlin arguments to query parameters, form fields or a JSON body, and every reply is
 * decoded into a PizzaResponse wrapping a payload type. The companion's create() builds the
 * implementation: an OkHttpClient with two-minute timeouts and four interceptors, a Gson that
 * reads DiscoveryDTO through a custom adapter, and a Retrofit proxy rooted at
 * ServerEnvironment.pizzaBaseUrl. Methods returning Call are run by the caller through execute or
 * enqueue, while methods returning Deferred go through the coroutine call adapter registered in
 * create(). Several endpoints are declared twice, once in each form, so a change to a path or
 * parameter usually has to be made in both declarations.
 */
package com.iqiyi.pizza.data.remote

import com.google.gson.GsonBuilder
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.data.model.AlbumRecommendResult
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.AudioInfo
import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.data.model.Bill
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.CoinInfo
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.data.model.DiscoveryDTO
import com.iqiyi.pizza.data.model.DiscoveryResult
import com.iqiyi.pizza.data.model.FeedResult
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.data.model.GoldRecord
import com.iqiyi.pizza.data.model.GrowingInfo
import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.SipAccountInfo
import com.iqiyi.pizza.data.model.AuthResult
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.LotteryRecord
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.data.model.MiniProgramShareInfo
import com.iqiyi.pizza.data.model.Notice
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.POISearch
import com.iqiyi.pizza.data.model.PhoneContactInfo
import com.iqiyi.pizza.data.model.RecommendResult
import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.SceneType
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.ShareTextInfo
import com.iqiyi.pizza.data.model.SimilarResult
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.model.TaskInfo
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.model.UserReportReason
import com.iqiyi.pizza.data.model.WithdrawOption
import com.iqiyi.pizza.data.model.WithdrawWallet
import com.iqiyi.pizza.data.remote.interceptor.LoginInterceptor
import com.iqiyi.pizza.data.remote.interceptor.PizzaLoggingInterceptor
import com.iqiyi.pizza.data.remote.interceptor.PizzaParamInterceptor
import com.iqiyi.pizza.data.remote.interceptor.TracerInterceptor
import com.iqiyi.pizza.data.remote.typeadapter.DiscoveryDTOTypeAdapter
import com.iqiyi.pizza.data.remote.utils.CoroutineCallAdapterFactory
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.publish.entities.Following
import com.velreren.qyuploader.data.model.PendingFeed
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/**
 * The suppressions only silence IDE inspections for visibility and spelling; they have no effect
 * at runtime.
 */
@Suppress("MemberVisibilityCanPrivate", "SpellCheckingInspection")
interface Requester {

    /**
     * The PendingFeed body is serialized to JSON by the Gson converter factory registered in
     * create(), and the reply payload is decoded as a Feed.
     */
    @POST("v1/feed/auth/publish")
    fun publishFeed(@Body feed: PendingFeed): Deferred<PizzaResponse<Feed>>

    /**
     * Retrofit leaves out any form pair whose value is null, so a null albumId or feedPrivacy
     * means album_id or feed_privacy is absent from the body rather than sent empty. The Boolean
     * is written as the text true or false.
     */
    @POST("v1/feed/auth/edit")
    @FormUrlEncoded
    fun editFeed(
        @Field("album_id") albumId: Long?,
        @Field("feed_id") feedId: Long,
        @Field("feed_privacy") feedPrivacy: Int?,
        @Field("is_album") isAlbumFeed: Boolean
    ): Call<PizzaResponse<Unit>>

    /**
     * A path with a leading slash resolves against the host root of the base URL and drops any
     * path segment the base URL has. Paths without the slash are appended to the base URL's path,
     * so the two styles used in this interface reach the same place only when the base URL has no
     * path. The arguments travel in the query string, and Retrofit sends an empty body for the
     * POST.
     */
    @POST("/v1/feed/auth/update_feed_privacy")
    fun updateFeedPrivacy(
        @Query("feed_id") feedId: Long,
        @Query("feed_privacy") feedPrivacy: Int
    ): Call<PizzaResponse<Unit>>

    /**
     * Only feed_id is sent, as a query parameter on an otherwise empty POST.
     */
    @POST("v1/feed/auth/delete")
    fun deleteFeed(
        @Query("feed_id") feedId: Long
    ): Call<PizzaResponse<Unit>>

    /**
     * Passing null for index removes the index parameter from the URL entirely, while size is
     * always sent.
     */
    @GET("v1/feed/get_following_feeds")
    fun getFollowingFeeds(@Query("index") index: Long?, @Query("size") size: Int): Call<PizzaResponse<PaginationResult<Feed>>>

    /**
     * Same endpoint and parameter order as getPublishedFeedsByUID, but returns a Call instead of a
     * Deferred.
     */
    @GET("v1/feed/get_published_feeds")
    fun getPublishedFeeds(@Query("target_uid") uid: Long, @Query("index") index: Long?, @Query("size") size: Int): Call<PizzaResponse<PaginationResult<Feed>>>

    /**
     * Deferred twin of getPublishedFeeds. Both methods must be edited together if the endpoint's
     * parameters change.
     */
    @GET("v1/feed/get_published_feeds")
    fun getPublishedFeedsByUID(@Query("target_uid") uid: Long, @Query("index") index: Long?, @Query("size") size: Int):
            Deferred<PizzaResponse<PaginationResult<Feed>>>

    /**
     * The parameter order here is size, index, uid, the reverse of the published-feed methods, so
     * positional callers must not copy arguments across. A null index is omitted.
     */
    @GET("v2/feed/get_favorite_feeds")
    fun getFavouriteFeeds(@Query("size") size: Int, @Query("index") index: Long?, @Query("target_uid") uid: Long):
            Call<PizzaResponse<PaginationResult<Feed>>>

    /**
     * Deferred twin of getFavouriteFeeds, with the same argument order.
     */
    @GET("v2/feed/get_favorite_feeds")
    fun getFavouriteFeedsByUID(@Query("size") size: Int, @Query("index") index: Long?, @Query("target_uid") uid: Long):
            Deferred<PizzaResponse<PaginationResult<Feed>>>

    /**
     * Fetches a single feed by id. The Deferred-based feed methods have no counterpart for this
     * endpoint.
     */
    @GET("v1/feed/get_feed_info")
    fun getFeedInfo(@Query("feed_id") feedId: Long): Call<PizzaResponse<Feed>>

    /**
     * description, categoryId and privacy are always sent. coverUrl and coverFileId are left out
     * of the form when null, so an album can be created with neither, either or both cover fields.
     */
    @POST("v1/album/auth/create")
    @FormUrlEncoded
    fun createAlbum(
            @Field("album_name") albumName: String,
            @Field("description") description: String,
            @Field("category_id") categoryId: Int,
            @Field("cover_url") coverUrl: String?,
            @Field("privacy") privacy: Int,
            @Field("cover_file_id") coverFileId: String?
    ): Call<PizzaResponse<Album>>

    /**
     * The target album travels as new_album_id, while removeFeedFromAlbum names its album
     * album_id; the two keys are not interchangeable.
     */
    @POST("/v1/album/auth/add_feed")
    fun addFeedToAlbum(
        @Query("feed_id") feedId: Long,
        @Query("new_album_id") newAlbumId: Long
    ): Call<PizzaResponse<Unit>>

    /**
     * Both ids are required, and both go in the query string of an empty POST.
     */
    @POST("/v1/album/auth/remove_feed")
    fun removeFeedFromAlbum(
        @Query("feed_id") feedId: Long,
        @Query("album_id") albumId: Long
    ): Call<PizzaResponse<Unit>>

    /**
     * Takes no arguments and decodes a list of LightAlbum.
     */
    @GET("v1/album/auth/get_pub_album_list_light")
    fun getLightPublishAlbums(): Call<PizzaResponse<List<LightAlbum>>>

    @GET("v2/album/get_pub_album_list")
    @Headers("ignoreLogin: true")
    fun getPublishAlbums(@Query("index") index: Long?, @Query("size") size: Int,
                                 @Query("target_uid") uid: Long): Deferred<PizzaResponse<PaginationResult<Album>>>

    /**
     * Same endpoint as getAlbumDetail. This one returns a Call, that one a Deferred.
     */
    @GET("v1/album/get_album_info")
    fun getAlbumInfo(@Query("album_id") albumId: Long): Call<PizzaResponse<Album>>

    /**
     * Shares its endpoint with getAlbumFeedList, but decodes the payload as FeedResult. That
     * method reads the same reply as PaginationResult<Feed>, so a change to the reply format
     * affects both model types.
     */
    @GET("v2/album/get_feed_list")
    @Headers("ignoreLogin: true")
    fun getFeedList(@Query("album_id") albumId: Long, @Query("index") index: Long?, @Query("size") size: Int): Call<PizzaResponse<FeedResult>>

    /**
     * The index here is an Int?, unlike the Long? cursors elsewhere. A null index is omitted from
     * the URL.
     */
    @GET("v1/album/auth/get_sub_album_list")
    fun getSubscribedAlbums(@Query("index") index: Int?, @Query("size") size: Int):
            Call<PizzaResponse<AlbumResult>>

    /**
     * Every field except the two cover fields is always sent. A null coverUrl or coverFileId is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("v1/album/auth/update")
    fun updateAlbum(
            @Field("album_id") albumId: Long,
            @Field("album_name") albumName: String,
            @Field("description") description: String,
            @Field("category_id") categoryId: Int,
            @Field("cover_url") coverUrl: String?,
            @Field("privacy") privacy: Int,
            @Field("cover_file_id") coverFileId: String?
    ): Call<PizzaResponse<Unit>>

    /**
     * Same endpoint and fields as updateAlbum, returning a Deferred. Both declarations have to
     * stay in step.
     */
    @FormUrlEncoded
    @POST("v1/album/auth/update")
    fun updateAlbumById(
            @Field("album_id") albumId: Long,
            @Field("album_name") albumName: String,
            @Field("description") description: String,
            @Field("category_id") categoryId: Int,
            @Field("cover_url") coverUrl: String?,
            @Field("privacy") privacy: Int,
            @Field("cover_file_id") coverFileId: String?
    ): Deferred<PizzaResponse<Unit>>

    /**
     * subscribeAlbumSync is the Deferred version of the same endpoint.
     */
    @POST("v1/album/auth/subscribe")
    fun subscribeAlbum(@Query("album_id") albumId: Long): Call<PizzaResponse<Unit>>

    /**
     * Same endpoint as subscribeAlbum, but returns a Deferred rather than a Call.
     */
    @POST("v1/album/auth/subscribe")
    fun subscribeAlbumSync(@Query("album_id") albumId: Long): Deferred<PizzaResponse<Unit>>

    /**
     * unsubscribeAlbumSync posts to the same endpoint and returns a Deferred.
     */
    @POST("v1/album/auth/unsubscribe")
    fun unsubscribeAlbum(@Query("album_id") albumId: Long): Call<PizzaResponse<Unit>>

    /**
     * Same endpoint as unsubscribeAlbum, but returns a Deferred rather than a Call.
     */
    @POST("v1/album/auth/unsubscribe")
    fun unsubscribeAlbumSync(@Query("album_id") albumId: Long): Deferred<PizzaResponse<Unit>>

    /**
     * The Deferred is produced by the coroutine call adapter factory registered in create().
     */
    @GET("v1/audio/get_detail")
    fun getAudioDetailAsync(@Query("audio_id") audioId: Long): Deferred<PizzaResponse<Audio>>

    @FormUrlEncoded
    @POST("v1/audio/auth/like")
    fun likeAudioAsync(@Field("audio_id") audioId: Long): Deferred<PizzaResponse<Unit>>

    /**
     * Mirror of likeAudioAsync against the unlike path.
     */
    @FormUrlEncoded
    @POST("v1/audio/auth/unlike")
    fun unlikeAudioAsync(@Field("audio_id") audioId: Long): Deferred<PizzaResponse<Unit>>

    /**
     * Takes no parameters and returns the full tag list, not a page.
     */
    @GET("v1/audio/auth/tag")
    fun getAudioTagsAsync(): Deferred<PizzaResponse<List<AudioTag>>>

    /**
     * The paging key here is page_size, not size. A null index drops the index parameter.
     */
    @GET("v1/audio/auth/get_audio_by_tag")
    fun getAudioByTagAsync(@Query("tag_id") tagId: Long, @Query("page_size") pageSize: Int,
                           @Query("index") index: Long?): Deferred<PizzaResponse<AudioInfo>>

    /**
     * The index is a non-null Long here, so it is always sent, even on a first request.
     */
    @GET("v1/audio/auth/hot_list")
    fun getAudioHotListAsync(@Query("page_size") pageSize: Int, @Query("index") index: Long):
            Deferred<PizzaResponse<AudioInfo>>

    /**
     * Same paging shape as getAudioHotListAsync, with index always present.
     */
    @GET("v1/audio/auth/recent_top_list")
    fun getAudioRecentTopListAsync(@Query("page_size") pageSize: Int, @Query("index") index: Long):
            Deferred<PizzaResponse<AudioInfo>>

    /**
     * The index is nullable here, unlike the hot and recent lists, so a null leaves it out.
     */
    @GET("v1/audio/auth/favourite")
    fun getAudioFavouriteListAsync(@Query("page_size") pageSize: Int, @Query("index") index: Long?):
            Deferred<PizzaResponse<AudioInfo>>

    /**
     * The payload is a Boolean decoded from the reply.
     */
    @POST("v1/ix/auth/feed/like/confirm")
    fun likeFeed(@Query("feed_id") feedId: Long): Call<PizzaResponse<Boolean>>

    /**
     * Counterpart of likeFeed on the cancel path, with the same Boolean payload.
     */
    @POST("v1/ix/auth/feed/like/cancel")
    fun unlikeFeed(@Query("feed_id") feedId: Long): Call<PizzaResponse<Boolean>>

    /**
     * uid and reason are always sent. entity_id and type are dropped from the form when null, so a
     * report can name just a user.
     */
    @POST("v1/user/auth/report")
    @FormUrlEncoded
    fun report(@Field("uid") uid: Long, @Field("reason") reason: String
              , @Field("entity_id") entity_id: Long?, @Field("type") type: String?): Call<PizzaResponse<Unit>>

    /**
     * Carries the ignoreLogin: true header even though the path contains auth.
     */
    @GET("v1/user/auth/report/get_all_reasons")
    @Headers("ignoreLogin: true")
    fun getAllReasons(): Call<PizzaResponse<List<UserReportReason>>>

    /**
     * The query key is camel-case parentId, unlike the snake_case keys used elsewhere.
     */
    @GET("v1/user/auth/report/get_secondary_reasons")
    @Headers("ignoreLogin: true")
    fun getSecondaryReasons(@Query("parentId") parentId: Int): Call<PizzaResponse<List<UserReportReason>>>

    /** A fresh access token of the signed-in user (PizzaRepo.refreshAccessToken). */
    @GET("v1/user/auth/access_token")
    fun getAccessToken(): Call<PizzaResponse<AuthResult>>

    /** The signed-in user's SIP account for the upload channel (PizzaRepo.fetchSipAccountInfo). */
    @GET("v1/user/auth/sip_account")
    fun getSipAccount(): Call<PizzaResponse<SipAccountInfo>>

    /**
     * The only argument is a nickname form field. The request carries the ignoreLogin: true header
     * and decodes a UserProfile.
     */
    @FormUrlEncoded
    @POST("v1/user/auth/login")
    @Headers("ignoreLogin: true")
    fun login(@Field("nickname") nickname: String): Call<PizzaResponse<UserProfile>>

    /**
     * An empty POST with no parameters; only the envelope is decoded.
     */
    @POST("v1/user/auth/logout")
    fun logout(): Call<PizzaResponse<Unit>>

    /**
     * from and size are omitted when null. keyword and name are always sent.
     */
    @GET("v1/search/get")
    fun search(@Query("keyword") keyword: String, @Query("from") from: Long?,
               @Query("size") size: Int?, @Query("name") name: String): Call<PizzaResponse<SearchResult>>

    /**
     * Returns the payload as a String in a Deferred.
     */
    @POST("v1/user/auth/follow")
    fun followAsync(@Query("uid") uid: Long): Deferred<PizzaResponse<String>>

    /**
     * One of three methods on the unfollow path. This one decodes the payload as Unit.
     */
    @POST("v1/user/auth/unfollow")
    fun unFollow(@Query("uid") uid: Long): Call<PizzaResponse<Unit>>

    /**
     * The payload is a String, as with the follow and block methods.
     */
    @POST("v1/user/auth/remove_closed_follower")
    fun removeClosedFollower(@Query("uid") uid: Long): Call<PizzaResponse<String>>

    /**
     * Same path as unFollow and unfollowAsync, but decodes the payload as a String inside a Call.
     */
    @POST("v1/user/auth/unfollow")
    fun unfollow(@Query("uid") uid: Long): Call<PizzaResponse<String>>

    /**
     * Deferred form of the unfollow path with a String payload.
     */
    @POST("v1/user/auth/unfollow")
    fun unfollowAsync(@Query("uid") uid: Long): Deferred<PizzaResponse<String>>

    /**
     * The blocked user's id goes in the query string of an empty POST.
     */
    @POST("v1/user/auth/block")
    fun blockUser(@Query("uid") uid: Long): Deferred<PizzaResponse<String>>

    /**
     * Counterpart of blockUser with the same shape.
     */
    @POST("v1/user/auth/unblock")
    fun unblockUser(@Query("uid") uid: Long): Deferred<PizzaResponse<String>>

    /**
     * Every map entry becomes one form pair, so the caller chooses which profile keys to send.
     * Retrofit throws IllegalArgumentException on a null key or value, which the non-null
     * HashMap<String, String> type blocks for Kotlin callers.
     */
    @FormUrlEncoded
    @POST("v1/user/auth/update")
    fun modifyUserProfile(@FieldMap fields: HashMap<String, String>): Call<PizzaResponse<Unit>>

    /**
     * Takes no uid, so the result describes whichever user the request is authenticated as.
     */
    @GET("v1/user/auth/get_current_user")
    fun getSelfProfile(): Deferred<PizzaResponse<UserProfile>>

    /**
     * Same endpoint as getOthersProfile, which returns a Call. Both carry the ignoreLogin: true
     * header.
     */
    @GET("v1/user/get_other_user")
    @Headers("ignoreLogin: true")
    fun getProfileByUid(@Query("uid") uid: Long): Deferred<PizzaResponse<UserProfile>>

    /**
     * A null uid drops the uid parameter. num and start are always sent, with start as a non-null
     * Long.
     */
    @GET("v2/user/auth/history/get")
    fun getHistoryMessagesAsync(
        @Query("uid") uid: Long?,
        @Query("num") num: Int,
        @Query("start") start: Long): Deferred<PizzaResponse<PaginationResult<HistoryMessage>>>

    /**
     * The payload is a map from String keys to lists of HistoryMessage, decoded by Gson as a
     * whole.
     */
    @GET("v1/user/auth/offline/get")
    fun getOfflineMessagesAsync(): Deferred<PizzaResponse<Map<String, List<HistoryMessage>>>>

    /**
     * Call form of getOfflineMessagesAsync on the same path.
     */
    @GET("v1/user/auth/offline/get")
    fun getOfflineMessages(): Call<PizzaResponse<Map<String, List<HistoryMessage>>>>

    /**
     * Same endpoint as getFollowingList, but the arguments come index-first and the items decode
     * as UserProfile.
     */
    @GET("v1/user/auth/current_following_list")
    fun getCurrentFollowingList(
        @Query("index") index: Long?,
        @Query("page_size") pageSize: Int): Call<PizzaResponse<PaginationResult<UserProfile>>>

    /**
     * Reads the same following list as getCurrentFollowingList, but decodes each item as
     * Following, and takes page_size before index.
     */
    @GET("v1/user/auth/current_following_list")
    fun getFollowingList(
        @Query("page_size") pageSize: Int,
        @Query("index") index: Long?): Call<PizzaResponse<PaginationResult<Following>>>

    /**
     * The Kotlin parameter is name, but it is sent under the nickname key. The payload is a plain
     * list rather than a paginated result.
     */
    @GET("v1/user/auth/search_following_list")
    fun searchFollowingList(
        @Query("nickname") name: String): Call<PizzaResponse<List<Following>>>

    /**
     * Mirrors getCurrentFollowingList for followers, with index omitted when null.
     */
    @GET("v1/user/auth/current_follower_list")
    fun getCurrentFollowerList(
        @Query("index") index: Long?,
        @Query("page_size") pageSize: Int): Call<PizzaResponse<PaginationResult<UserProfile>>>

    /**
     * All four arguments are non-null and always sent. networkType is sent under network and
     * targetUid under target_uid.
     */
    @GET("v1/user/related_user_rec_list")
    fun getRecommendFollowList(
            @Query("context_id") contextId: String,
            @Query("network") networkType: Int,
            @Query("target_uid") targetUid: Long,
            @Query("wifi_mac") wifiMac: String): Call<PizzaResponse<CommonRecommendResult<UserProfile>>>

    /**
     * Call twin of getProfileByUid, with the same ignoreLogin: true header.
     */
    @GET("v1/user/get_other_user")
    @Headers("ignoreLogin: true")
    fun getOthersProfile(@Query("uid") uid: Long): Call<PizzaResponse<UserProfile>>

    /**
     * Both index and uid are nullable, and each is left out of the URL when null.
     */
    @GET("v1/user/other_follower_list")
    fun getOtherFollowerList(
        @Query("index") index: Long?,
        @Query("page_size") pageSize: Int,
        @Query("uid") uid: Long?): Call<PizzaResponse<PaginationResult<UserProfile>>>

    /**
     * The leading slash resolves this path from the host root, unlike getOtherFollowerList beside
     * it.
     */
    @GET("/v1/user/other_following_list")
    fun getOtherFollowingList(
        @Query("index") index: Long?,
        @Query("page_size") pageSize: Int,
        @Query("uid") uid: Long?): Call<PizzaResponse<PaginationResult<UserProfile>>>

    /**
     * Returns typed StickerTypeDetail items and carries the ignoreLogin: true header.
     */
    @GET("v1/props/get_all_props")
    @Headers("ignoreLogin: true")
    fun getAllStickers(): Call<PizzaResponse<List<StickerTypeDetail>>>

    /**
     * The payload is decoded as a String rather than a model type, so any further parsing is up to
     * the caller.
     */
    @GET("v1/props/get_props_types")
    fun getAllStickerTypes(): Call<PizzaResponse<String>>

    /**
     * Takes no arguments, and like getAllStickerTypes its payload is a String.
     */
    @GET("v1/props/get_certain_type")
    @Headers("ignoreLogin: true")
    fun getCertainStickerType(): Call<PizzaResponse<String>>

    /**
     * A GET despite its update-style name. storeIds is sent as one string value, so combining
     * several ids is the caller's job.
     */
    @GET("v1/user/auth/setPrivateViewed")
    fun updateViewed(@Query("storeids") storeIds: String): Call<PizzaResponse<Unit>>

    /**
     * A flat list of Category with no paging.
     */
    @GET("v1/album/get_all_category_list")
    @Headers("ignoreLogin: true")
    fun getAllCategoryList(): Call<PizzaResponse<List<Category>>>

    /**
     * index is Int? and associated_id is Long?. Either is omitted when null, while size is always
     * sent.
     */
    @GET("v1/topic/get_topic_list")
    fun getPopularTopics(
            @Query("index") index: Int?,
            @Query("size") size: Int,
            @Query("associated_id") associated_id: Long?
                ): Call<PizzaResponse<PaginationResult<Topic>>>

    /**
     * The Deferred payload is a single Topic.
     */
    @GET("v1/topic/get_topic_info")
    fun getTopicDetail(@Query("topic_id") topicId: Long): Deferred<PizzaResponse<Topic>>

    /**
     * Same endpoint and arguments as getTopicFeedList, which returns a Deferred.
     */
    @GET("v1/feed/topic_popular_feeds")
    @Headers("ignoreLogin: true")
    fun getTopicFeeds(@Query("topic_id") topicId: Long, @Query("index") index: Long?, @Query("size") size: Int): Call<PizzaResponse<PaginationResult<Feed>>>

    /**
     * No parameters and no ignoreLogin header.
     */
    @GET("v1/ix/focus/images")
    fun getTopicFocusList(): Call<PizzaResponse<List<FocusImage>>>

    /**
     * The scene id is sent under the plain key id.
     */
    @GET("v1/scene/get")
    @Headers("ignoreLogin: true")
    fun getSceneDetail(@Query("id") sceneId: Long): Deferred<PizzaResponse<Scene>>

    /**
     * Overloaded with the next method. Kotlin picks between them by argument types, so an Int?
     * index without a level selects this Call form.
     */
    @GET("v1/scene/type/get_by_page")
    @Headers("ignoreLogin: true")
    fun getSceneTypeList(@Query("index") index: Int?, @Query("size") size: Int): Call<PizzaResponse<PaginationResult<SceneType>>>

    /**
     * A Long? index plus a level selects this overload, which returns a Deferred. Changing the
     * index types of either overload can silently reroute existing callers.
     */
    @GET("v1/scene/type/get_by_page")
    @Headers("ignoreLogin: true")
    fun getSceneTypeList(@Query("index") index: Long?, @Query("size") size: Int, @Query("level") level: Int): Deferred<PizzaResponse<PaginationResult<SceneType>>>

    /**
     * size is a String here and app_cold_start is an Int. The coroutine twin below takes size as
     * an Int and has no cold-start flag.
     */
    @GET("v1/feed/get_recommended_feeds")
    @Headers("ignoreLogin: true")
    fun getRecommendedFeeds(
        @Query("context_id") context_id: String,
        @Query("size") size: String,
        @Query("network") network: Int,
        @Query("wifi_mac") wifiMac: String,
        @Query("app_cold_start") isColdStart: Int): Call<PizzaResponse<RecommendResult>>

    /**
     * Same endpoint as getRecommendedFeeds, but it never sends app_cold_start.
     */
    @GET("v1/feed/get_recommended_feeds")
    @Headers("ignoreLogin: true")
    fun getRecommendedFeedsAsync(
        @Query("context_id") context_id: String,
        @Query("size") size: Int,
        @Query("network") network: Int,
        @Query("wifi_mac") wifiMac: String): Deferred<PizzaResponse<RecommendResult>>

    /**
     * Paged by a nullable index, like the scene and topic lists below.
     */
    @GET("v1/feed/audio_popular_feeds")
    @Headers("ignoreLogin: true")
    fun getMusicPopularFeeds(@Query("audio_id") audioId: Long, @Query("index") index: Long?, @Query("size") size: Int):
        Deferred<PizzaResponse<PaginationResult<Feed>>>

    /**
     * The scene id is sent as scene_id here, while getSceneDetail uses id.
     */
    @GET("v1/feed/scene_popular_feeds")
    @Headers("ignoreLogin: true")
    fun getSceneFeedList(@Query("scene_id") sceneId: Long, @Query("index") index: Long?, @Query("size") size: Int):
        Deferred<PizzaResponse<PaginationResult<Feed>>>

    /**
     * Deferred twin of getTopicFeeds on the same path.
     */
    @GET("v1/feed/topic_popular_feeds")
    @Headers("ignoreLogin: true")
    fun getTopicFeedList(@Query("topic_id") topicId: Long, @Query("index") index: Long?, @Query("size") size: Int):
        Deferred<PizzaResponse<PaginationResult<Feed>>>

    /**
     * All four query values are non-null and always sent.
     */
    @GET("v1/user/auth/follow_user_recommend_list")
    fun getRecommendFriendList(
            @Query("context_id") contextId: String,
            @Query("network") networkType: Int,
            @Query("wifi_mac") wifiMac: String,
            @Query("size") size: Int
            ): Call<PizzaResponse<CommonRecommendResult<UserProfile>>>

    /**
     * Unlike getRecommendFriendList, this sends no size and decodes a single RecommendUser.
     */
    @GET("v1/user/auth/talent_recommend_list")
    fun getRecommendedFollowees(
            @Query("context_id") contextId: String,
            @Query("network") networkType: Int,
            @Query("wifi_mac") wifiMac: String
            ): Call<PizzaResponse<RecommendUser>>

    /**
     * A null index is left out, and the page size goes under page_size.
     */
    @GET("v1/user/auth/contact/get")
    fun getContactFriendList(@Query("index") index: Long?, @Query("page_size") pageSize: Int):
            Call<PizzaResponse<PaginationResult<ContactFriend>>>

    /**
     * The PhoneContactInfo is sent as a JSON body through the Gson converter.
     */
    @POST("v1/user/auth/contact/save")
    fun uploadContactList(@Body contactInfo: PhoneContactInfo): Call<PizzaResponse<Unit>>

    /**
     * The Kotlin name recommendFriendId is sent under rec_user_id.
     */
    @POST("v1/user/auth/follow_user_recommend_list/negative_feedback")
    fun deleteRecommendFriend(@Query("rec_user_id") recommendFriendId: Long): Call<PizzaResponse<Unit>>

    /**
     * The same CommentInfo type is used for the JSON body and for the decoded reply payload.
     */
    @POST("v1/ix/auth/feed/comment/publish")
    fun publishComment(@Body commentInfo: CommentInfo): Call<PizzaResponse<CommentInfo>>

    /**
     * top_ids is a nullable String and is dropped when null. feed_id and size are always sent.
     */
    @GET("v1/ix/feed/comment/get_list")
    @Headers("ignoreLogin: true")
    fun getComments(
            @Query("feed_id") feedId: Long,
            @Query("size") size: Int,
            @Query("index") index: Long?,
            @Query("top_ids") top_ids: String?
                    ): Call<PizzaResponse<PaginationResult<CommentInfo>>>

    /**
     * Form-encoded with a single comment_id field.
     */
    @FormUrlEncoded
    @POST("v1/ix/auth/feed/comment/delete")
    fun deleteComment(@Field("comment_id") commentId: Long): Call<PizzaResponse<Boolean>>

    /**
     * Both comment_id and text are required form fields.
     */
    @FormUrlEncoded
    @POST("v1/ix/auth/feed/comment/report")
    fun reportComment(@Field("comment_id") commentId: Long,
                      @Field("text") text: String): Call<PizzaResponse<Boolean>>

    /**
     * Same shape as deleteComment, returning a Boolean.
     */
    @FormUrlEncoded
    @POST("v1/ix/auth/feed/comment/like")
    fun likeComment(@Field("comment_id") commentId: Long): Call<PizzaResponse<Boolean>>

    /**
     * Counterpart of likeComment.
     */
    @FormUrlEncoded
    @POST("v1/ix/auth/feed/comment/dislike")
    fun dislikeComment(@Field("comment_id") commentId: Long): Call<PizzaResponse<Boolean>>

    /**
     * All arguments are required, and the result is an AlbumRecommendResult.
     */
    @GET("v2/album/get_rec_album_list")
    @Headers("ignoreLogin: true")
    fun getRecommendedAlbumsAsync(
        @Query("context_id") contextId: String,
        @Query("network") network: Int,
        @Query("size") size: Int,
        @Query("wifi_mac") wifiMac: String
    ): Deferred<PizzaResponse<AlbumRecommendResult>>

    /**
     * Only albumId is nullable. When it is null, the request goes out without album_id.
     */
    @GET("v1/album/get_related_rec_albums")
    fun getRelatedRecAlbums(
        @Query("context_id") contextId: String,
        @Query("album_id") albumId: Long?,
        @Query("network") network: Int,
        @Query("size") size: Int,
        @Query("wifi_mac") wifiMac: String
    ): Call<PizzaResponse<AlbumRecommendResult>>

    /**
     * size is a Long on this endpoint, and index is omitted when null.
     */
    @GET("v2/album/get_card_list")
    @Headers("ignoreLogin: true")
    fun getAlbumCards(
        @Query("index") index: Long?,
        @Query("size") size: Long,
        @Query("context_id") contextId: String,
        @Query("network") network: Int,
        @Query("wifi_mac") wifiMac: String
    ): Deferred<PizzaResponse<PaginationResult<AlbumCard>>>

    /**
     * No arguments. Decodes a list of AlbumCategory.
     */
    @GET("v2/album/get_album_type")
    @Headers("ignoreLogin: true")
    fun getAlbumCategories(): Deferred<PizzaResponse<List<AlbumCategory>>>

    /**
     * categoryId is sent under album_type, and size is a Long here.
     */
    @GET("v2/album/get_album_list_by_album_type")
    @Headers("ignoreLogin: true")
    fun getAlbumsByCategory(
        @Query("album_type") categoryId: Long,
        @Query("index") index: Long?,
        @Query("size") size: Long
    ): Deferred<PizzaResponse<PaginationResult<Album>>>

    /**
     * Gson decodes the items straight into AlbumFocusImage, the class imported from the local
     * database entities package.
     */
    @GET("v2/album/get_focus_images")
    @Headers("ignoreLogin: true")
    fun getAlbumsFocusImages(): Deferred<PizzaResponse<List<AlbumFocusImage>>>

    /**
     * Deferred twin of getAlbumInfo.
     */
    @GET("v1/album/get_album_info")
    fun getAlbumDetail(@Query("album_id") albumId: Long): Deferred<PizzaResponse<Album>>

    /**
     * The reply is read as PaginationResult<Feed>, whereas getFeedList on the same path reads
     * FeedResult.
     */
    @GET("v2/album/get_feed_list")
    @Headers("ignoreLogin: true")
    fun getAlbumFeedList(@Query("album_id") albumId: Long,
                         @Query("index") index: Long?,
                         @Query("size") size: Int)
                : Deferred<PizzaResponse<PaginationResult<Feed>>>

    /**
     * feed_id and size come last, and every argument is required.
     */
    @GET("v2/feed/get_related_rec_feeds")
    @Headers("ignoreLogin: true")
    fun getSimilarFeedsAsync(
        @Query("context_id") contextId: String,
        @Query("network") network: Int,
        @Query("wifi_mac") wifiMac: String,
        @Query("feed_id") feedId: Long,
        @Query("size") size: Int): Deferred<PizzaResponse<SimilarResult>>

    /**
     * Carries the ignoreLogin: true header and returns an AppConfigInfo.
     */
    @GET("v1/control/get_configs")
    @Headers("ignoreLogin: true")
    fun getConfigs(): Call<PizzaResponse<AppConfigInfo>>

    /**
     * Gson reads any DiscoveryDTO values in the reply through DiscoveryDTOTypeAdapter, registered
     * in create().
     */
    @GET("v1/discovery/get_discovery_list")
    @Headers("ignoreLogin: true")
    fun getDiscoveryList(
        @Query("index") index: Long?,
        @Query("size") size: Int): Deferred<PizzaResponse<DiscoveryResult>>

    /**
     * The whole configuration travels as one String query value.
     */
    @POST("v1/user/auth/update_notice")
    fun updateNotice(@Query("config") config: String): Call<PizzaResponse<String>>

    /**
     * Returns a Notice with no arguments.
     */
    @GET("v1/user/auth/get_notice")
    fun getNotice(): Call<PizzaResponse<Notice>>

    /**
     * feedId is an Int here, while other feed ids in this interface are Long. A Long id must be
     * narrowed by the caller before it can be passed.
     */
    @POST("/v1/ix/auth/stat/feed/share")
    fun sendFeedShareFeedback(@Query("feed_id") feedId: Int): Deferred<PizzaResponse<Boolean>>

    /**
     * albumId is an Int, unlike the Long album ids elsewhere.
     */
    @POST("/v1/ix/auth/stat/album/share")
    fun sendAlbumShareFeedback(@Query("album_id") albumId: Int): Deferred<PizzaResponse<Boolean>>

    /**
     * Uses a Long feed id and a relative path, unlike sendFeedShareFeedback.
     */
    @POST("v1/ix/auth/stat/feed/negative_feedback")
    fun negativeFeedback(@Query("feed_id") feedId: Long): Call<PizzaResponse<Boolean>>

    /**
     * channelKey is required. The reply decodes into an UpdateInfo.
     */
    @GET("v1/control/get_channel_info")
    @Headers("ignoreLogin: true")
    fun getChannelInfoAsync(@Query("channel_key") channelKey: String): Deferred<PizzaResponse<UpdateInfo>>

    /**
     * Sends the device name as a query value and decodes a Boolean.
     */
    @GET("v1/control/check_h265_supported")
    @Headers("ignoreLogin: true")
    fun checkH265SupportedAsync(@Query("device_name") deviceName: String): Deferred<PizzaResponse<Boolean>>

    /**
     * Members of the companion are reached through the interface name, as in Requester.create().
     */
    companion object {
        // const vals are compile-time constants, so their values are copied into each use site at
        // compile time.
        const val PHONE_TYPE = "android"
        const val AGENT_TYPE = "281"
        const val PTID = "02023651010000000000"
        const val APP_KEY = "PIZZA"

        // Kept as a String because its digit count is far beyond any Kotlin primitive number type.
        const val MODULE_PIZZA =
            "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037"

        // Each call builds a fresh OkHttpClient, Gson and Retrofit and returns a new proxy, and
        // nothing is cached here. Retrofit checks each method's annotations lazily, so a malformed
        // declaration only fails the first time that method is invoked.
        fun create(): Requester {
            val clientBuilder = OkHttpClient.Builder()
            // Connect, read and write each get two minutes. No call timeout is set, so the total
            // length of a call is not capped.
            clientBuilder.connectTimeout(2, TimeUnit.MINUTES)
            clientBuilder.readTimeout(2, TimeUnit.MINUTES)
            clientBuilder.writeTimeout(2, TimeUnit.MINUTES)
            // Application interceptors run in the order they are added. A request passes
            // LoginInterceptor, then TracerInterceptor, then PizzaParamInterceptor, then
            // PizzaLoggingInterceptor, and the response returns in reverse order.
            clientBuilder.addInterceptor(LoginInterceptor())
            clientBuilder.addInterceptor(TracerInterceptor())
            clientBuilder.addInterceptor(PizzaParamInterceptor())
            // Added last, so it sees the request after any changes made by the three interceptors
            // above, and sees the response before they do.
            clientBuilder.addInterceptor(PizzaLoggingInterceptor())

            // A hierarchy adapter covers DiscoveryDTO and every subclass, for both reading and
            // writing. All other types keep Gson's default reflection.
            val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(DiscoveryDTO::class.java, DiscoveryDTOTypeAdapter())
                .create()

            return Retrofit.Builder().apply {
                // The base URL is read once here, so later changes only affect proxies created
                // afterwards. Retrofit throws IllegalArgumentException if it does not end with a
                // slash.
                baseUrl(ServerEnvironment.pizzaBaseUrl)
                // User call adapter factories are consulted before Retrofit's built-in one.
                // Deferred returns are handled here, and plain Call returns fall through to the
                // default adapter.
                addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                // This single converter serializes every @Body and decodes every reply, so each
                // response is parsed as JSON into PizzaResponse.
                addConverterFactory(GsonConverterFactory.create(gson))
                // The client configured above is built at this point and shared by all methods of
                // the returned proxy.
                client(clientBuilder.build())
            }.build().create(Requester::class.java)
        }
    }

    /**
     * All three fields are always sent in the form body. The request carries the ignoreLogin: true
     * header, and the leading slash resolves the path from the host root.
     */
    @POST("/v1/pingback/startup")
    @FormUrlEncoded
    @Headers("ignoreLogin: true")
    fun pingbackStartupAsync(@Field("imei") imei: String,
                  @Field("imsi") imsi: String,
                  @Field("perm_info") permissions: String): Deferred<PizzaResponse<Unit>>

    /**
     * An empty POST whose payload is a Boolean.
     */
    @POST("/v1/ix/auth/stat/login")
    fun loginReport(): Deferred<PizzaResponse<Boolean>>

    /**
     * delta is sent as a Long query value. The payload type is declared as OkHttp's ResponseBody
     * inside PizzaResponse.
     */
    @POST("v1/ix/auth/stat/time_on_app")
    fun statAppUsageTimeAsync(@Query("delta") delta: Long): Deferred<PizzaResponse<ResponseBody>>

    /**
     * The feed id goes in the query string, and the payload type is declared the same way as in
     * statAppUsageTimeAsync.
     */
    @POST("v1/ix/auth/stat/feed/end_playing")
    fun statPlayCompleteAsync(@Query("feed_id") feedId: Long): Deferred<PizzaResponse<ResponseBody>>

    /**
     * 获取相关推荐反馈内容
     */
    @GET("/v1/feed/get_positive_feedback_rec_feeds")
    fun dynamicRecommend(@Query("context_id") contextId: String,
                         @Query("network") network: Int,
                         @Query("wifi_mac") wifi_mac: String,
                         @Query("feed_id") feedId: Long,
                         @Query("trigger_reason") trigger_reason: String): Deferred<PizzaResponse<RecommendResult>>

    /**
     * 获取金币排行榜
     */
    @GET("/v2/ix/auth/growing/credit/coin_ranking_list")
    fun getRankList(@Query("type") type: Int): Deferred<PizzaResponse<List<GoldRank>>>

    /**
     * 获取金币收益明细
     */

    @GET("/v2/ix/auth/growing/credit/coin_detail_list")
    fun getGoldRecords(@Query("index") index: Long?,
                       @Query("size") size: Int,
                       @Query("month") month: String?): Deferred<PizzaResponse<PaginationResult<GoldRecord>>>

    /**
     * 领取钱包信息
     */
    @GET("/v1/cash/auth/wallet")
    fun getWallet(): Deferred<PizzaResponse<WithdrawWallet>>

    /**
     * 获取提现选项
     */
    @GET("/v1/cash/auth/withdraw/options")
    fun getWithdrawOption(): Deferred<PizzaResponse<WithdrawOption>>

    /**
     * 提现
     */
    @POST("/v1/cash/auth/withdraw")
    fun withdraw(@Query("amount") amount: Long,
                 @Query("withdraw_mode") withdrawMode: Int): Deferred<PizzaResponse<Boolean>>

    /**
     * 获取积分
     */
    @GET("/v2/ix/auth/growing/credit/coins")
    fun getCoinInfo(): Deferred<PizzaResponse<CoinInfo>>

    /**
     * 获取未完成任务数
     */
    @GET("/v1/ix/auth/growing/undone/number")
    fun getUndoneNumber(): Deferred<PizzaResponse<Int>>

    /**
     * 领取任务时间表
     */
    @GET("/v2/ix/auth/growing/task/schedule")
    fun getTaskInfo(): Deferred<PizzaResponse<TaskInfo>>

    /**
     * Takes no arguments and decodes a MiniProgramShareInfo.
     */
    @GET("/v2/ix/growing_share/auth/get_share_msg")
    fun getMiniProgramShareMsg(): Deferred<PizzaResponse<MiniProgramShareInfo>>

    /**
     * share_type is always sent. share_direction and target_id are left out when null, and the
     * result is a list of ShareTextInfo.
     */
    @GET("/v1/shareabtest/get")
    fun getShareText(@Query("share_type") share_type: String,
                     @Query("share_direction") share_direction: String?,
                     @Query("target_id") target_id: Long?) : Deferred<PizzaResponse<List<ShareTextInfo>>>

    /**
     * 领取签到信息
     */
    @GET("/v2/ix/auth/growing/credit/check_in_record")
    fun getCheckInRecord(): Deferred<PizzaResponse<GrowingInfo>>

    /**
     * 领取当前活跃等级
     */
    @GET("/v1/ix/auth/growing/credit/active_value")
    fun getActiveValue(): Deferred<PizzaResponse<GrowingInfo>>

    /**
     * 签到
     */
    @POST("/v2/ix/auth/growing/credit/check_in")
    fun checkIn(): Deferred<PizzaResponse<GrowingInfo>>

    /**
     * 点击push反馈
     */
    @POST("/v2/ix/auth/growing/task/click_push")
    fun clickPushFeedback(@Query("view_id") view_id: Long): Deferred<PizzaResponse<Boolean>>

    /**
     * 开启push反馈
     */
    @POST("/v1/ix/auth/growing/credit/open_push")
    fun openPushFeedback(): Deferred<PizzaResponse<Boolean>>

    /**
     * 领取新手礼package
     */
    @POST("/v2/ix/auth/growing/task/reward/rookie_first")
    fun getRookieFirst(): Deferred<PizzaResponse<Boolean>>

    /**
     * 领取第二份新手礼package
     */

    @POST("/v2/ix/auth/growing/task/reward/rookie_second")
    fun getRookieSecond(): Deferred<PizzaResponse<Boolean>>

    /**
     * 金币兑换
     */
    @POST("/v2/ix/auth/growing/credit/coins/exchange")
    fun withdrawExchange(@Query("amount") amount: Long): Deferred<PizzaResponse<Boolean>>

    /**
     * 领账单
     */
    @GET("/v1/cash/auth/bill")
    fun getBill(@Query("time_target") time_target: String?): Deferred<PizzaResponse<Bill>>

    /**
     * 获取抽奖list
     */
    @GET("/v2/ix/auth/growing/lottery_prize/init")
    fun initJackpot(@Query("lottery_type_code") lottery_type_code: Int = 2)
            : Deferred<PizzaResponse<Jackpot>>

    /**
     * 抽奖
     */
    @POST("/v2/ix/auth/growing/lottery_prize/draw")
    fun draw(@Query("lottery_sign") lottery_sign: String?,
             @Query("lottery_type_code") lottery_type_code: Int = 2)
            : Deferred<PizzaResponse<LotteryReward>>

    /**
     * 获取礼品列表
     */
    @GET("/v1/ix/auth/growing/lottery/draw_records")
    fun getDrawRecords(@Query("index") index: Long?,
                       @Query("size") size: Int)
            : Deferred<PizzaResponse<PaginationResult<Gift>>>

    /**
     * 获取最近中奖信息
     */
    @GET("/v1/ix/auth/growing/lottery/latest/records")
    fun getLotteryRecord(): Deferred<PizzaResponse<ArrayList<ArrayList<LotteryRecord>>>>

    /**
     * 短链接解析的参数信息获取
     */
    @GET("/v1/tinyurl/get")
    fun getLinkInfo(@Query("token") token: String): Deferred<PizzaResponse<LinkParams>>

    /**
     * 获得 POI 动态数
     */
    @GET("v1/feed/poi/num")
    fun getPOIPopularity(@Query("poi_uid") poiUID: String): Call<PizzaResponse<Int>>

    /**
     * 获取某个 POI 附近的 POI
     */
    @GET("/v1/lbs/auth/poi/nearby")
    fun getSomeNearbyPOIList(
        @Query("uid") poiUID: String,
        @Query("lat") lat: String,
        @Query("lng") lon: String): Call<PizzaResponse<PaginationResult<POI>>>

    /**
     * 获得附近的 POI
     */
    @GET("v1/lbs/auth/poi/list")
    fun getNearbyPOIList(
        @Query("uid") poiUID: String,
        @Query("lat") lat: String,
        @Query("lng") lon: String,
        @Query("size") pageSize: Int,
        @Query("start") loadStart: Long?): Call<PizzaResponse<PaginationResult<POINearby>>>

    /**
     * 搜索 POI
     */
    @GET("v1/lbs/auth/poi/search")
    fun searchPOIList(
        @Query("lat") centerLat: String,
        @Query("lng") centerLng: String,
        @Query("page_num") pageNumber: Long,
        @Query("size") pageSize: Int,
        @Query("query") searchKey: String,
        @Query("region") region: String): Call<PizzaResponse<PaginationResult<POISearch>>>

    /**
     * 获得广告
     */

    @GET("/v1/activity/advertising/get_cur_ad")
    fun getAdverts(): Call<PizzaResponse<AdvertsResult>>
}
