/*
 * Declares the app's main Retrofit API and builds its implementation in create(). A caller gets
 * the proxy from create(), calls an endpoint and observes what comes back. The HTTP request passes
 * through the four interceptors in the order they are added, and Gson then parses the JSON body
 * into the declared generic type. All but two methods return LiveData wrapping an ApiResponse.
 * getDynamicRecommendedFollowees and sendFolloweeNegativeFeedback return a plain Retrofit Call,
 * which the caller must execute or enqueue itself. Paged endpoints share PaginationResult, whose
 * index field is documented as the value to send when asking for the next page.
 */
package com.iqiyi.pizza.data.remote

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.POISearch
import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.interceptor.LoginInterceptor
import com.iqiyi.pizza.data.remote.interceptor.PizzaLoggingInterceptor
import com.iqiyi.pizza.data.remote.interceptor.PizzaParamInterceptor
import com.iqiyi.pizza.data.remote.interceptor.TracerInterceptor
import com.iqiyi.pizza.data.remote.utils.LiveDataCallAdapterFactory
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.publish.entities.Following
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface LiveDataRequester {

    /**
     * Holding the factory in the companion lets callers obtain an implementation as
     * LiveDataRequester.create() without an existing instance.
     */
    companion object {
        /**
         * Builds a new OkHttpClient and Retrofit on every call and returns a runtime proxy for
         * this interface; nothing is cached, so each call also gets its own connection pool and
         * dispatcher.
         */
        fun create(): LiveDataRequester {
            // The builder collects the timeouts and interceptors below, and build() then fixes
            // them into the client.
            val builder = OkHttpClient.Builder()
            // Connect, read and write each allow two minutes, so a stalled request can leave its
            // LiveData without a value for that long before OkHttp gives up on it.
            builder.connectTimeout(2, TimeUnit.MINUTES)
            builder.readTimeout(2, TimeUnit.MINUTES)
            builder.writeTimeout(2, TimeUnit.MINUTES)
            // Application interceptors run in the order they are added: LoginInterceptor sees each
            // request first and PizzaLoggingInterceptor last, so the logger sees whatever the
            // earlier three added or changed, and responses travel back through them in reverse
            // order. Endpoints annotated with the ignoreLogin header carry it as an ordinary
            // request header through this chain.
            builder.addInterceptor(LoginInterceptor())
            builder.addInterceptor(TracerInterceptor())
            builder.addInterceptor(PizzaParamInterceptor())
            builder.addInterceptor(PizzaLoggingInterceptor())

            val retrofitBuilder = Retrofit.Builder()
            // Relative endpoint paths resolve against this base. Paths written with a leading
            // slash, as on getOtherFollowingList, updateFeedPrivacy, sendFolloweeNegativeFeedback
            // and getSomeNearbyPOIList, resolve from the host root rather than below any path the
            // base URL contains.
            retrofitBuilder.baseUrl(ServerEnvironment.pizzaBaseUrl)
            // Gson turns each JSON body into the full declared generic type, for example
            // ApiResponse of PaginationResult of Topic for getPopularTopics, so changing a
            // method's return type changes how its response is parsed.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            // Lets endpoints declare LiveData return types; methods declared with a plain Call,
            // such as getDynamicRecommendedFollowees, rely on Retrofit's built-in Call support
            // instead.
            retrofitBuilder.addCallAdapterFactory(LiveDataCallAdapterFactory())
            // The client built above must be set here; without it Retrofit would use a default
            // client with none of these interceptors or timeouts.
            retrofitBuilder.client(builder.build())

            // The proxy created here implements every annotated method by building and issuing the
            // described request.
            return retrofitBuilder.build().create(LiveDataRequester::class.java)
        }
    }

    /** 获取H首页banner图 */
    @GET("v1/ix/focus/images")
    fun getTopicFocusList(): LiveData<ApiResponse<List<FocusImage>>>

    /** 获取H首页热点话题数据 */
    @GET("v1/topic/get_topic_list")
    fun getPopularTopics(@Query("index") index: Int?,
                         @Query("size") size: Int): LiveData<ApiResponse<PaginationResult<Topic>>>

    /** 获取离线消息的历史信息 */
    @GET("v1/user/auth/offline/get")
    fun getOfflineMessages(): LiveData<ApiResponse<Map<String, List<HistoryMessage>>>>

    /** 设置消息的已读状态 */
    @GET("v1/user/auth/setPrivateViewed")
    fun updateViewed(@Query("storeids") storeids: String): LiveData<ApiResponse<Unit>>

    /**
     * 获取当前用户关注列表
     * @param pageIndex 翻页索引
     * @param pageSize 每页的数据的条数
     */
    @GET("v1/user/auth/current_following_list")
    fun getCurrentFollowingList(@Query("index") pageIndex: Long?,
                                @Query("page_size") pageSize: Int): LiveData<ApiResponse<PaginationResult<UserProfile>>>

    /**
     * 获取当前用户粉丝列表
     * @param pageIndex 翻页索引
     * @param pageSize 每页的数据的条数
     */
    @GET("v1/user/auth/current_follower_list")
    fun getCurrentFollowerList(@Query("index") pageIndex: Long?,
                               @Query("page_size") pageSize: Int): LiveData<ApiResponse<PaginationResult<UserProfile>>>

    /**
     * 获取其他人的关注列表
     * @param pageIndex 翻页索引
     * @param pageSize 每页的数据的条数
     * @param uid 其他用户的ID
     */
    @GET("/v1/user/other_following_list")
    fun getOtherFollowingList(@Query("index") pageIndex: Long?,
                              @Query("page_size") pageSize: Int,
                              @Query("uid") uid: Long?): LiveData<ApiResponse<PaginationResult<UserProfile>>>

    /**
     * 获取其他人的粉丝列表
     * @param pageIndex 翻页索引
     * @param pageSize 每页的数据的条数
     * @param uid 其他人的Uid
     */
    @GET("v1/user/other_follower_list")
    fun getOtherFollowerList(@Query("index") pageIndex: Long?,
                             @Query("page_size") pageSize: Int,
                             @Query("uid") uid: Long?): LiveData<ApiResponse<PaginationResult<UserProfile>>>

    /**
     * 获取关注好友列表数据
     * @param pageSize 每页的数据的条数
     * @param pageIndex 翻页索引
     */
    @GET("v1/user/auth/current_following_list")
    fun getFollowingList(@Query("page_size") pageSize: Int,
                         @Query("index") pageIndex: Long?): LiveData<ApiResponse<PaginationResult<Following>>>

    /**
     * 获取与目标用户相关的推荐用户列表
     * @param targetUid 目标用户的ID
     */
    @GET("v1/user/related_user_rec_list")
    fun getRecommendFollowList(@Query("context_id") contextId: String,
                               @Query("network") network: Int,
                               @Query("target_uid") targetUid: Long,
                               @Query("wifi_mac") wifiMac: String)
            : LiveData<ApiResponse<CommonRecommendResult<UserProfile>>>

    /**
     * 关注接口
     * @param toFollowUid 被关注的人或者组织的UId
     */
    @POST("v1/user/auth/follow")
    fun follow(@Query("uid") toFollowUid: Long): LiveData<ApiResponse<Unit>>

    /**
     * 取消关注接口
     * @param unFollowUid 被取消的人或者组织的UId
     */
    @POST("v1/user/auth/unfollow")
    fun unFollow(@Query("uid") unFollowUid: Long): LiveData<ApiResponse<Unit>>

    /**
     * 根据搜索内容搜索话题、用户、视频等。
     * @param text 用户输入的搜索内容
     * @param start 分页起始位置
     * @param limit 每页数量
     * @param sortName 排序方式
     */
    @GET("v1/search/get")
    fun search(@Query("keyword") text: String,
               @Query("from") start: Long?,
               @Query("size") limit: Int?,
               @Query("name") sortName: String): LiveData<ApiResponse<SearchResult>>

    /**
     * 获取当前登录用户的订阅专辑列表
     * @param index 翻页索引
     * @param limit 每页数量
     */
    @GET("v1/album/auth/get_sub_album_list")
    fun getSubscribedAlbums(@Query("index") index: Int?,
                            @Query("size") limit: Int): LiveData<ApiResponse<AlbumResult>>

    /**
     * 获取用户的专辑列表
     * @param index 翻页索引
     * @param limit 每页数量
     * @param userId user id
     */
    @Headers("ignoreLogin: true")
    @GET("v2/album/get_pub_album_list")
    fun getPublishAlbums(@Query("index") index: Int?,
                         @Query("size") limit: Int,
                         @Query("target_uid") userId: Long): LiveData<ApiResponse<AlbumResult>>

    /**
     * 根据 专辑ID 获取专辑详情
     * @param albumId 专辑ID
     */
    @GET("v1/album/get_album_info")
    fun getAlbumInfo(@Query("album_id") albumId: Long): LiveData<ApiResponse<Album>>

    /**
     * 订阅/取消专辑
     * @param albumId 专辑ID
     */
    @POST("v1/album/auth/subscribe")
    fun subscribeAlbum(@Query("album_id") albumId: Long): LiveData<ApiResponse<Unit>>

    /**
     * 获取发布专辑的分类标签
     */
    @Headers("ignoreLogin: true")
    @GET("v1/album/get_all_category_list")
    fun getAllCategoryList(): LiveData<ApiResponse<List<Category>>>

    /**
     * 获取关注的信息流
     * @param index 翻页索引
     * @param size 返回列表分页大小
     */
    @GET("v1/feed/get_following_feeds")
    fun getFollowingFeeds(@Query("index") index: Long?,
                          @Query("size") size: Int): LiveData<ApiResponse<PaginationResult<Feed>>>

    /**
     * 获取某个Feed的信息
     * @param feedId Feed Id
     */
    @GET("v1/feed/get_feed_info")
    fun getFeedInfo(@Query("feed_id") feedId: Long): LiveData<ApiResponse<Feed>>

    /**
     * 设置Feed可见范围
     * @param feedId feed Id
     * @param feedPrivacy feed privacy
     */
    @POST("/v1/feed/auth/update_feed_privacy")
    fun updateFeedPrivacy(@Query("feed_id") feedId: Long,
                          @Query("feed_privacy") feedPrivacy: Int): LiveData<ApiResponse<Unit>>

    /**
     * 获取标签详情
     */
    @GET("v1/topic/get_topic_info")
    fun getTopicDetail(@Query("topic_id") topicId: Long): LiveData<ApiResponse<Topic>>

    /**
     * 获取推荐关注的用户信息
     * @param contextId 上下文id
     * @param network 当前用户网络类型
     * @param wifiMac 连接wifi的MAC地址
     */
    @GET("v1/user/auth/talent_recommend_list")
    fun getRecommendedFollowees(@Query("context_id") contextId: String,
                                @Query("network") network: Int,
                                @Query("wifi_mac") wifiMac: String): LiveData<ApiResponse<RecommendUser>>

    /**
     * 获取推荐关注的用户列表
     * @param contextId 上下文id
     * @param network 当前用户网络类型
     * @param wifiMac 连接wifi的MAC地址
     * @param size 返回数据大小
     */
    @GET("v1/user/auth/follow_user_recommend_list")
    fun getDynamicRecommendedFollowees(@Query("context_id") contextId: String,
                                       @Query("network") network: Int,
                                       @Query("wifi_mac") wifiMac: String,
                                       @Query("size") size: Int = 20): Call<PizzaResponse<RecommendUser>>

    /**
     * 对推荐关注的用户反馈不感兴趣
     */
    @POST("/v1/user/auth/follow_user_recommend_list/negative_feedback")
    fun sendFolloweeNegativeFeedback(@Query("rec_user_id") userId: Long): Call<PizzaResponse<Boolean>>

    /**
     * 获取当前用户发布的专辑简要列表
     */
    @GET("v1/album/auth/get_pub_album_list_light")
    fun getLightPublishAlbums(): LiveData<ApiResponse<List<LightAlbum>>>

    /**
     * 根据搜索关键字请求所在城市的POI列表信息
     */
    @GET("v1/lbs/auth/poi/search")
    fun searchPOIList(@Query("lat") latitude: String,
                      @Query("lng") longitude: String,
                      @Query("page_num") page: Long,
                      @Query("size") size: Int,
                      @Query("query") query: String,
                      @Query("region") region: String): LiveData<ApiResponse<PaginationResult<POISearch>>>

    /**
     * 获取附近POI列表（最近）
     */
    @GET("/v1/lbs/auth/poi/nearby")
    fun getSomeNearbyPOIList(@Query("uid") uid: String,
                             @Query("lat") latitude: String,
                             @Query("lng") longitude: String): LiveData<ApiResponse<PaginationResult<POINearby>>>

    /**
     * 获取附近POI列表（最近），详细列表
     */
    @GET("v1/lbs/auth/poi/list")
    fun getNearbyPOIList(@Query("uid") uid: String,
                         @Query("lat") latitude: String,
                         @Query("lng") longitude: String,
                         @Query("size") size: Int,
                         @Query("start") start: Long?): LiveData<ApiResponse<PaginationResult<POINearby>>>

    /**
     * Asks for a single number for the POI given by poiId; it is the only endpoint here whose
     * payload is a bare Int, parsed straight from the response body.
     */
    @GET("v1/feed/poi/num")
    fun getPOIPopularity(@Query("poi_uid") poiId: String): LiveData<ApiResponse<Int>>

    /**
     * 获取APP运营开关配置
     */
    @GET("v1/control/get_configs")
    @Headers("ignoreLogin: true")
    fun getConfigs(): LiveData<ApiResponse<AppConfigInfo>>

    /** The update info of a channel (Requester.getChannelInfoAsync's call, observed as LiveData). */
    @GET("v1/control/get_channel_info")
    @Headers("ignoreLogin: true")
    fun getChannelInfo(@Query("channel_key") channelKey: String): LiveData<ApiResponse<UpdateInfo>>
}
