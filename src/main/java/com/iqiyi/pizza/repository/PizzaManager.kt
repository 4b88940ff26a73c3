package com.iqiyi.pizza.repository

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.arch.lifecycle.LiveData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.iqiyi.passportsdk.register.RequestCallback
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.data.model.ContactUploadInfo
import com.iqiyi.pizza.data.model.DiscoveryResult
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Notice
import com.iqiyi.pizza.data.model.PhoneContactInfo
import com.iqiyi.pizza.data.model.ProfileEditable
import com.iqiyi.pizza.data.model.ProfileEditableMap
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.SceneType
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.ShareTextInfo
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.model.UserReportReason
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.VideoStreamRequester
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.ext.checkSelfPermissionCompat
import com.iqiyi.pizza.ext.readContacts
import com.iqiyi.pizza.ext.rsaEncrypt
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import passport.core.PassportApi2
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * The app's process-wide data hub: the signed-in user and login state, the shared requesters, the
 * cached album categories and the loaders of this package (the *Resource classes take it as their
 * owner). init() must run first (PizzaAppLike.onCreate); the requesters are lateinit until then.
 *
 * The same jobs stand in data.PizzaRepo under older names; this object keeps the names its callers use.
 */
object PizzaManager {

    @get:JvmName("instanceOf")
    val instance: PizzaManager
        get() = this

    fun getInstance(): PizzaManager = this

    /** 1: preloading of the home data in progress, 2: finished (PreloadAlbumsAndFeedsCoroutine). */
    val requestCounter = AtomicInteger(0)

    /** One random id per process, e.g. to tell a first launch of a promotion (PromotionManager). */
    val sessionId: String = UUID.randomUUID().toString()

    /** The device fingerprint ("dfp") given by the passport init; DeviceInfoHelper sends it. */
    @get:JvmName("pageTagValue")
    var pageTag: String = ""
        private set

    @get:JvmName("categoryList")
    val categories = ArrayList<Category>()

    lateinit var requester: Requester
        private set

    @get:JvmName("liveDataRequesterOf")
    lateinit var liveDataRequester: LiveDataRequester
        private set

    fun getLiveDataRequester(): LiveDataRequester = liveDataRequester

    /** The LiveData-returning API (focus list, topic detail ...): the same requester. */
    val apiService: LiveDataRequester
        get() = liveDataRequester

    /** Where the *Resource classes parse and save their responses. */
    private val ioContext: CoroutineContext = Dispatchers.IO

    internal val scope: CoroutineScope = GlobalScope

    /** Whether the signed-in user is logged in to the app's own server (set by LoginCallback). */
    @get:JvmName("isSyncingValue")
    var isSyncing = false
        private set

    /** A login to the app's server is running. */
    private var refreshing = false

    /** The passport auto-login has succeeded in this process. */
    private var uploading = false

    /** A passport update (auto-login) is running; cleared by LoginRequestCallback. */
    private var autoLoginStarted = false

    /** The base data (login, categories) is ready; the splash may show its advert. */
    private var contactsUploaded = false

    /** Playing on a cellular network was allowed in this process. */
    var cellularAllowed = true

    /** React Native came up (PizzaAppLike). */
    private var active = false

    val isActive: Boolean
        @JvmName("isActiveValue") get() = active

    /** The page of the main screen and of the following tab to show again. */
    private var sceneIndex = 0

    /** The page the following tab shows (FollowingFragment sets it). */
    @get:JvmName("retryCountValue")
    var retryCount = 0
        private set

    /** The signed-in user's coins, as last read by the lottery page. */
    @get:JvmName("lastSyncTimeValue")
    @set:JvmName("lastSyncTimeValue")
    var lastSyncTime = 0L

    private var appConfig: AppConfigInfo? = null

    /** The action to run once the user has logged in (loginOrRenew). */
    private var pendingAction: (() -> Unit)? = null

    private val observers = ArrayList<LoginObserver>()

    interface LoginObserver {
        fun onError()
        fun onLogin()
        fun onLogout()
    }

    fun init(context: Application) {
        Logger2.debug(javaClass, "init")
        // The data.* repos (PizzaRepo and the sub-repos it hands its requesters to) start here too.
        PizzaRepo.init(context)
        requester = Requester.create()
        liveDataRequester = LiveDataRequester.create()
        PizzaApi.setRequester(requester)
        FollowRepo.setRequester(requester)
        AudioRepo.setRequester(requester)
        FeedRepository.setRequesters(requester, liveDataRequester, VideoStreamRequester.create())
        CommentRepository.init(requester, liveDataRequester)
        PoiRepo.setRequester(liveDataRequester)
        StatisticsReporter.init(requester)
        NotificationRepository.init(context, requester, liveDataRequester)
        // Reading and encrypting the contacts can be slow: off the caller's thread.
        launchWithContext { initCoroutine() }
    }

    fun serActive(value: Boolean) {
        active = value
    }

    // ---- the signed-in user ----

    @JvmName("userProfileOf")
    fun getUserProfile(): UserProfile? = PrefSettings.USER_PROFILE

    val userProfile: UserProfile?
        @JvmName("userProfileValue") get() = getUserProfile()

    fun currentUserProfile(): UserProfile? = getUserProfile()

    fun setUserProfile(profile: UserProfile?) {
        PrefSettings.USER_PROFILE = profile
    }

    fun saveUserProfile(profile: UserProfile) = setUserProfile(profile)

    /** Logged in to passport: what every job that needs a user checks first. */
    fun hasValidLogin(): Boolean = PassportUtils.isLogin()

    fun isSyncingNow(): Boolean = isSyncing

    fun isSyncing(): Boolean = isSyncing

    fun isRefreshing(): Boolean = refreshing

    fun setSyncing(value: Boolean) {
        isSyncing = value
    }

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    fun setUploading(value: Boolean) {
        uploading = value
    }

    fun setAutoLoginStarted(value: Boolean) {
        autoLoginStarted = value
    }

    /** The last auto-login failed, so the user is to be asked to log in (MainActivity reads it). */
    fun setLoggedIn(value: Boolean) {
        PizzaRepo.setNeedPromptUserLogin(value)
    }

    fun setContactsUploaded(value: Boolean) {
        contactsUploaded = value
    }

    fun isContactsUploaded(): Boolean = contactsUploaded

    fun getPageTag(): String = pageTag

    fun setPageTag(tag: String) {
        pageTag = tag
    }

    fun getSceneIndex(): Int = sceneIndex

    fun setSceneIndex(index: Int) {
        sceneIndex = index
    }

    fun setRetryCount(index: Int) {
        retryCount = index
    }

    fun getLastSyncTime(): Long = lastSyncTime

    fun setLastSyncTime(value: Long) {
        lastSyncTime = value
    }

    /** true clears the stored time, false stores now, from which the cellular prompt is timed. */
    fun updateCellularTime(value: Boolean) {
        PrefSettings.CELLULAR_NETWORK_SET_TIME = if (value) 0L else System.currentTimeMillis()
    }

    fun updateAppConfig(info: AppConfigInfo?) {
        appConfig = info
    }

    /** The app config fetched once and waited for (MainViewModel's loadAppConfig); it is kept as the app's config. */
    suspend fun getAppConfigsSync(): Resource<AppConfigInfo> = withContext(ioContext) {
        val response = runCatching { requester.getConfigs().execute().body() }.getOrNull()
        if (response?.isSuccessful == true) {
            updateAppConfig(response.data)
            Resource.success(response.data)
        } else {
            Resource.error(null, response?.msg ?: "", response?.code)
        }
    }

    /** The drafts being published now; no more than PrefSettings.PUBLISH_CONCURRENCY run at once. */
    val pendingCount: Int
        @JvmName("pendingCountValue") get() = getPendingCount()

    fun getPendingCount(): Int = publishingDrafts.get()

    fun publishingCount(): Int = getPendingCount()

    internal val publishingDrafts = AtomicInteger(0)

    // ---- login observers and the pending action ----

    fun addObserver(observer: LoginObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: LoginObserver) {
        observers.remove(observer)
    }

    /** -1 logout, 0 error, 1 login; the list is copied so an observer may unregister itself. */
    fun notifyLoginState(state: Int) {
        for (observer in ArrayList(observers)) {
            when (state) {
                -1 -> observer.onLogout()
                0 -> observer.onError()
                1 -> observer.onLogin()
            }
        }
    }

    /** Runs the pending action once, then forgets it. */
    fun clearPendingAction() {
        pendingAction?.invoke()
        pendingAction = null
    }

    fun resetPendingAction() {
        pendingAction = null
    }

    /** The login names the player screens use: forget the pending action, check the login. */
    fun clearLoginCallbacks() = resetPendingAction()

    fun checkLogin(context: Context, action: (() -> Unit)?): Boolean = loginOrRenew(context, action)

    fun isLoggedIn(): Boolean = hasValidLogin()

    /**
     * Runs action at once when logged in (and returns false); otherwise keeps it for after the
     * login, opens the login page and returns true.
     */
    fun loginOrRenew(context: Context, action: (() -> Unit)?): Boolean {
        resetPendingAction()
        pendingAction = action
        return if (!hasValidLogin()) {
            openLoginPage(context)
            true
        } else {
            clearPendingAction()
            false
        }
    }

    fun doAfterLogin(context: Context, action: (() -> Unit)?): Boolean = loginOrRenew(context, action)

    /** Opens the login page for a result (request code 7000). */
    fun showLoginPage(activity: Activity) {
        activity.startActivityForResult(loginIntent(activity), 7000)
    }

    /** Tells the user the login has expired: log in again, or go back to the main page. */
    fun showInvalidAuthDialog(activity: Activity, content: String, action: (() -> Unit)?) {
        AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(R.string.invalid_authcookie_confirm) { _, _ ->
                    showLoginPage(activity)
                    action?.invoke()
                }
                .setNegativeButton(R.string.publish_fail_cancel) { _, _ ->
                    activity.startActivity(Intent().setClassName(activity, MAIN_ACTIVITY))
                }
                .show()
    }

    private fun openLoginPage(context: Context) {
        val intent = loginIntent(context)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** The passport's phone login page, named so this data layer doesn't load the account screens. */
    private fun loginIntent(context: Context) =
            Intent().setClassName(context, LOGIN_ACTIVITY).putExtra("actionid", 1)

    /** Starts a passport update when logged in to passport and none runs; true when one started. */
    fun autoLogin(needRenewAuthcookie: Boolean = true, context: Context): Boolean {
        if (hasValidLogin() && !autoLoginStarted) {
            LogFacade.mainInfo(TAG, "autoLogin start")
            autoLoginStarted = true
            PassportApi2.authAndUpdateUserInfo(UserInfoUpdateCallback(needRenewAuthcookie, LoginRequestCallback()))
            return true
        }
        return false
    }

    /** The passport code that means the renewal was skipped: counted as success. */
    fun getChannelCode(): String = CODE_RENEW_AUTHCOOKIE_SKIP

    fun renewAuthcookieWithCallback(callback: RequestCallback) {
        LogFacade.mainInfo(TAG, "renewAuthcookie start")
        PassportApi2.renewAuthcookie(PassportUtils.getAuthcookie(), AuthCookieRenewCallback(callback))
    }

    /** Logs in to the app's server with the passport user (LoginRequestCallback's success). */
    fun logout(successAction: (() -> Unit)? = null) {
        refreshing = true
        requester.login(PassportUtils.getUserName() ?: "").enqueue(LoginCallback(successAction, null, AppContext))
    }

    /** Logs out of the app's server. */
    fun logout(successAction: (() -> Unit)?, failAction: (() -> Unit)?) {
        requester.logout().enqueue(LogoutCallback(successAction, failAction, AppContext))
    }

    /** After a login to the app's server: the user's own profile is read again. */
    fun notifyProfileChanged(profile: UserProfile?) {
        if (profile == null) return
        launchWithContext {
            val response = getSelfProfile()
            if (response is PizzaSuccess) {
                response.data?.let { setUserProfile(it) }
            }
        }
    }

    // ---- profiles and relations ----

    suspend fun getSelfProfile(): PizzaResponse<UserProfile> = requester.getSelfProfile().awaitOrError()

    suspend fun fetchUserProfile(uid: Long): PizzaResponse<UserProfile> =
            requester.getProfileByUid(uid).awaitOrError()

    fun fetchOthersProfile(uid: Long, callback: PizzaBaseCallback<UserProfile>) {
        requester.getOthersProfile(uid).enqueue(callback)
    }

    suspend fun blockUser(uid: Long): PizzaResponse<String> = requester.blockUser(uid).awaitOrError()

    suspend fun unblockUser(uid: Long): PizzaResponse<String> = requester.unblockUser(uid).awaitOrError()

    /** Runs action once the user is logged in (blocking the commenter is for signed-in users). */
    fun blockUser(uid: Long?, action: () -> Unit) {
        loginOrRenew(AppContext, action)
    }

    fun unfollowUser(context: Context?, uid: Long, action: (Boolean) -> Unit) {
        requester.unfollow(uid).enqueue(SimpleResultCallback(action, context ?: AppContext))
    }

    fun removeClosedFollower(context: Context?, uid: Long, action: (Boolean) -> Unit) {
        requester.removeClosedFollower(uid).enqueue(SimpleResultCallback(action, context ?: AppContext))
    }

    fun reportUser(context: Context?, uid: Long, reason: String, entityId: Long? = null, type: String? = null,
                   action: (Int) -> Unit) {
        requester.report(uid, reason, entityId, type ?: "user").enqueue(ResultCodeCallback(action, context ?: AppContext))
    }

    fun fetchUserReportReasons(callback: PizzaBaseCallback<List<UserReportReason>>) {
        requester.getAllReasons().enqueue(callback)
    }

    /** Follows uid; the result carries the followee's id. */
    fun getFollowerLiveData(uid: Long): LiveData<Resource<Long>> =
            FollowResource(this, uid, ioContext).asLiveData()

    /** Unfollows uid; the result carries the user's id. */
    fun getUidStatusLiveData(userId: Long): LiveData<Resource<Long>> =
            UnfollowResource(this, userId, ioContext).asLiveData()

    /**
     * The relation lists: the signed-in user's followers (Follower) and followees (User), and
     * targetUid's (Paged); uid is the page cursor (null for the first page), which the other-user
     * resources send first, as the index.
     */
    fun getFollowerLiveData(uid: Long?, pageSize: Int): LiveData<Resource<PaginationResult<UserProfile>>> =
            CurrentFollowerListBoundResource(this, uid, pageSize, ioContext).asLiveData()

    fun getFollowerPagedLiveData(uid: Long?, pageSize: Int, targetUid: Long?): LiveData<Resource<PaginationResult<UserProfile>>> =
            OtherFollowerListResource(this, uid, pageSize, targetUid, ioContext).asLiveData()

    fun getUserListLiveData(uid: Long?, pageSize: Int): LiveData<Resource<PaginationResult<UserProfile>>> =
            FollowingUsersResource(this, uid, pageSize, ioContext).asLiveData()

    fun getUserPagedLiveData(uid: Long?, pageSize: Int, targetUid: Long?): LiveData<Resource<PaginationResult<UserProfile>>> =
            OtherFollowingListResource(this, uid, pageSize, targetUid, ioContext).asLiveData()

    fun getSearchLiveData(keyword: String, lastId: Long?, sortType: String, pageSize: Int = 20): LiveData<Resource<SearchResult>> =
            SearchResource(this, keyword, lastId, pageSize, sortType, ioContext).asLiveData()

    fun getTopicsLiveData(count: Int): LiveData<Resource<List<Topic>>> =
            PopularTopicsResource(this, count, ioContext).asLiveData()

    fun getCategoryLiveData(forceRefresh: Boolean): LiveData<Resource<List<Category>>> =
            CategoryListResource(this, forceRefresh, ioContext).asLiveData()

    @JvmName("categoriesOf")
    fun getCategories(): ArrayList<Category> = categories

    fun fetchCategories(callback: PizzaBaseCallback<List<Category>>) {
        requester.getAllCategoryList().enqueue(callback)
    }

    // ---- contacts and recommended friends ----

    fun getContactUploadTime(uid: Long?): Long = ContactUploadTimes.get(uid)

    fun saveContactUploadTime(uid: Long?, timestamp: Long) = ContactUploadTimes.put(uid, timestamp)

    fun uploadContacts(base64Contacts: String?, callback: PizzaBaseCallback<Unit>) {
        requester.uploadContactList(PhoneContactInfo(base64Contacts ?: "")).enqueue(callback)
    }

    /**
     * Uploads the contacts again once a week after the first upload the user agreed to, with the
     * permission still granted.
     */
    fun runContactCheck() {
        val lastSynced = getContactUploadTime(getUserProfile()?.uid)
        if (lastSynced > 0 && System.currentTimeMillis() - lastSynced >= TimeUnit.DAYS.toMillis(7L)) {
            if (AppContext.checkSelfPermissionCompat(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            AppContext.readContacts()?.let { uploadContacts(it.rsaEncrypt(), ContactSyncCallback()) }
        }
    }

    fun fetchContactFriends(index: Long?, limit: Int, callback: PizzaBaseCallback<PaginationResult<ContactFriend>>) {
        requester.getContactFriendList(index, limit).enqueue(callback)
    }

    fun fetchRecommendFriends(size: Int, callback: PizzaBaseCallback<CommonRecommendResult<UserProfile>>) {
        requester.getRecommendFriendList(UUID.randomUUID().toString(),
                NetworkUtils2.getNetworkType(AppContext),
                NetworkUtils2.getWifiBssid(AppContext) ?: "", size).enqueue(callback)
    }

    fun deleteRecommendFriend(uid: Long, callback: PizzaBaseCallback<Unit>) {
        requester.deleteRecommendFriend(uid).enqueue(callback)
    }

    // ---- feeds, albums, topics, scenes ----

    fun editFeed(context: Context?, albumId: Long?, feedId: Long, privacy: Int?, isAlbum: Boolean, action: (Boolean) -> Unit) {
        requester.editFeed(albumId, feedId, privacy, isAlbum).enqueue(BooleanResultCallback(action, context ?: AppContext, context ?: AppContext))
    }

    fun editAlbum(context: Context?, id: Long, name: String, description: String, categoryId: Int, coverUrl: String,
                  privacy: Int, fileId: String?, action: (Boolean) -> Unit) {
        requester.updateAlbum(id, name, description, categoryId, coverUrl, privacy, fileId ?: "")
                .enqueue(BooleanResultCallback(action, context ?: AppContext, context ?: AppContext))
    }

    fun createAlbum(ownerId: Long?, name: String, description: String, categoryId: Int, coverUrl: String?,
                    privacy: Int, fileId: String?, callback: (Album?) -> Unit) {
        requester.createAlbum(name, description, categoryId, coverUrl ?: "", privacy, fileId ?: "")
                .enqueue(AlbumCallback(callback, AppContext, AppContext))
    }

    fun updateAlbum(ownerId: Long?, albumId: Long, name: String, desc: String, categoryId: Int, coverUrl: String,
                    privacy: Int, fileId: String?, callback: (Int) -> Unit) {
        requester.updateAlbum(albumId, name, desc, categoryId, coverUrl, privacy, fileId ?: "")
                .enqueue(ResultCodeCallback(callback, AppContext))
    }

    suspend fun updateAlbumById(id: Long, name: String, description: String, categoryId: Int, coverUrl: String,
                                privacy: Int, tagIds: String?): PizzaResponse<Unit> =
            requester.updateAlbumById(id, name, description, categoryId, coverUrl, privacy, tagIds ?: "").awaitOrError()

    suspend fun fetchAlbumDetail(id: Long): PizzaResponse<Album> = requester.getAlbumDetail(id).awaitOrError()

    suspend fun subscribeAlbum(id: Long): PizzaResponse<Unit> = requester.subscribeAlbumSync(id).awaitOrError()

    suspend fun fetchTopicDetail(topicId: Long): PizzaResponse<Topic> = requester.getTopicDetail(topicId).awaitOrError()

    suspend fun fetchSceneDetail(sceneId: Long): PizzaResponse<Scene> = requester.getSceneDetail(sceneId).awaitOrError()

    suspend fun getSceneFeeds(sceneId: Long, index: Long?, size: Int = 12): PizzaResponse<PaginationResult<Feed>> =
            requester.getSceneFeedList(sceneId, index, size).awaitOrError()

    /** Reads the feed's state: (true, its state) when the feed could be read, else (false, null). */
    fun getFeedVideoState(feedId: Long, action: (Boolean, Feed.VideoState?) -> Unit) {
        requester.getFeedInfo(feedId).enqueue(FeedStateCallback(action, AppContext))
    }

    suspend fun sendShareFeedback(feedId: Long): PizzaResponse<Boolean> =
            requester.sendFeedShareFeedback(feedId.toInt()).awaitOrError()

    suspend fun sendAlbumShareFeedback(albumId: Long): PizzaResponse<Boolean> =
            requester.sendAlbumShareFeedback(albumId.toInt()).awaitOrError()

    suspend fun getShareText(direction: String, shareType: String, targetId: Long?): PizzaResponse<List<ShareTextInfo>> =
            requester.getShareText(shareType, direction, targetId).awaitOrError()

    suspend fun getShareTextInfo(direction: String, shareType: String, targetId: Long?): ShareTextInfo? =
            getTargetShareText(direction, shareType, targetId)

    suspend fun getChannelInfo(channelKey: String): PizzaResponse<UpdateInfo> =
            requester.getChannelInfoAsync(channelKey).awaitOrError()

    suspend fun fetchLinkParams(linkKey: String): PizzaResponse<LinkParams> = requester.getLinkInfo(linkKey).awaitOrError()

    fun getFeedInfo(feedId: Long, action: (Boolean, Feed.VideoState?) -> Unit) = getFeedVideoState(feedId, action)

    fun loadDrafts(context: Context, action: (List<com.iqiyi.pizza.data.model.VideoEditDataModel>) -> Unit) =
            loadDraftsList(context, action)

    fun getTopicFocusList(): LiveData<Resource<List<FocusImage>>> = FocusListResource(this, ioContext).asLiveData()

    fun getAppConfigLiveData(): LiveData<Resource<AppConfigInfo>> = AppConfigBoundResource(this, ioContext).asLiveData()

    /** Users like uid recommended to follow. */
    fun getCommonRecommendLiveData(uid: Long): LiveData<Resource<CommonRecommendResult<UserProfile>>> =
            RecommendFollowListResource(this, uid, ioContext).asLiveData()

    fun getUidLiveData(uid: Long): LiveData<Resource<Long>> = getFollowerLiveData(uid)

    fun getFollowingLiveData(pageSize: Int, userId: Long?): LiveData<Resource<PaginationResult<Following>>> =
            FollowingListResource(this, pageSize, userId, ioContext).asLiveData()

    suspend fun getDiscoveryList(index: Long?, size: Int): PizzaResponse<DiscoveryResult> =
            requester.getDiscoveryList(index, size).awaitOrError()

    suspend fun getSceneTypes(index: Long?, size: Int, level: Int): PizzaResponse<PaginationResult<SceneType>> =
            requester.getSceneTypeList(index, size, level).awaitOrError()

    fun search(keyword: String, from: Long?, name: String, callback: PizzaBaseCallback<SearchResult>, size: Int = 20) {
        requester.search(keyword, from, size, name).enqueue(callback)
    }

    fun searchFollowing(keyword: String, callback: PizzaBaseCallback<List<Following>>) {
        requester.searchFollowingList(keyword).enqueue(callback)
    }

    fun modifyProfile(editable: ProfileEditable, callback: PizzaBaseCallback<Unit>) {
        val map = ProfileEditableMap()
        map.parse(editable)
        requester.modifyUserProfile(map.map).enqueue(callback)
    }

    /** Exchanges amount coins for cash in the wallet. */
    suspend fun withdrawalExchange(amount: Long): PizzaResponse<Boolean> = requester.withdrawExchange(amount).awaitOrError()

    fun fetchNotice(callback: PizzaBaseCallback<Notice>) {
        requester.getNotice().enqueue(callback)
    }

    fun updateNotice(config: String, callback: PizzaBaseCallback<String>) {
        requester.updateNotice(config).enqueue(callback)
    }

    fun fetchStickerTypes(callback: PizzaBaseCallback<List<StickerTypeDetail>>) {
        requester.getAllStickers().enqueue(callback)
    }

    /** The user's drafts, newest first, handed to action on the main thread. */
    fun loadDraftsList(context: Context, action: (List<com.iqiyi.pizza.data.model.VideoEditDataModel>) -> Unit) {
        launchOnMain {
            action(com.iqiyi.pizza.data.observable.VideoEditDataObservable.getInstance().getDraftList(context)
                    .sortedByDescending { it.createTime })
        }
    }

    /** Whether this device plays H.265 streams (lazily asked of the server, see isH265Supported). */
    fun isLazyEnabled(): Boolean = h265Supported == true

    @Volatile
    private var h265Supported: Boolean? = null

    /** Preloads the home page's albums and feeds once (see PreloadAlbumsAndFeedsCoroutine). */
    fun startSyncJob(): Job = launchWithContext {
        if (h265Supported == null) h265Supported = isH265Supported()
        PreloadAlbumsAndFeedsCoroutine()
    }

    private const val TAG = "PizzaRepo"
    private const val CODE_RENEW_AUTHCOOKIE_SKIP = "P999"
    private const val LOGIN_ACTIVITY = "org.velreren.android.video.ui.account.PhoneAccountActivity"
    private const val MAIN_ACTIVITY = "com.iqiyi.pizza.main.MainActivity"

    /** The time of each user's last contact upload, a JSON list of ContactUploadInfo in one preference. */
    private object ContactUploadTimes {
        fun get(uid: Long?): Long {
            uid ?: return 0L
            return read().firstOrNull { it.uid == uid }?.lastTime ?: 0L
        }

        fun put(uid: Long?, time: Long) {
            uid ?: return
            val all = read()
            val entry = all.firstOrNull { it.uid == uid }
            if (entry != null) entry.lastTime = time else all.add(ContactUploadInfo(uid, time))
            PrefSettings.LAST_FRIEND_CONTACT_UPLOADED_TIMESTAMP = Gson().toJson(all, ContactUploadInfoListType().type)
        }

        private fun read(): LinkedList<ContactUploadInfo> = try {
            Gson().fromJson<LinkedList<ContactUploadInfo>>(PrefSettings.LAST_FRIEND_CONTACT_UPLOADED_TIMESTAMP,
                    ContactUploadInfoListType().type) ?: LinkedList()
        } catch (e: Exception) {
            LinkedList()
        }
    }
}
