package com.iqiyi.pizza.data

import android.content.Context
import android.text.TextUtils
import com.iqiyi.pizza.data.model.ShareTextInfo
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.observable.VideoEditDataObservable
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.iqiyi.passportsdk.register.RequestCallback
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.log.lInfo
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.getElapsed
import com.iqiyi.pizza.utils.publishFailure
import com.iqiyi.pizza.utils.publishSuccess
import android.app.Application
import android.arch.lifecycle.LiveData
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.renvaza.common.log4j.LogUtil
import com.renvaza.common.sip.SipAccount
import com.renvaza.common.sip.SipChannelInterface
import com.renvaza.common.sip.SipUploadProxyRequest
import com.renvaza.sip.api.SipFactory
import com.iqiyi.passportsdk.Passport
import com.iqiyi.passportsdk.login.LoginManager
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.constants.Cons
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.AdvertsResult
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
import com.iqiyi.pizza.data.model.SipAccountInfo
import com.iqiyi.pizza.data.model.SipAccountPref
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.model.UserReportReason
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.ControlRequester
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.VideoStreamRequester
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.checkSelfPermissionCompat
import com.iqiyi.pizza.ext.isFlowSettingExpired
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.readContacts
import com.iqiyi.pizza.ext.rsaEncrypt
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.log.LogFilter
import com.iqiyi.pizza.log.pInfo
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.player.core.PlayerInitConfig
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.repository.isH265Supported
import com.iqiyi.pizza.repository.ResultCodeCallback
import com.iqiyi.pizza.repository.ContactSyncCallback
import com.iqiyi.pizza.repository.SimpleResultCallback
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.utils.DeviceHelper
import com.iqiyi.pizza.utils.EditDisplayUtils
import com.iqiyi.pizza.utils.NaviBarUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.warn
import kotlinx.coroutines.Job
import kotlinx.coroutines.newFixedThreadPoolContext
import org.velreren.android.video.ui.account.PhoneAccountActivity
import retrofit2.HttpException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PizzaRepo {

    internal suspend fun awaitAndInvoke(function: (Any?) -> Unit, deferred: kotlinx.coroutines.Deferred<Any?>) {
        function(deferred.await())
    }

    /**
     * Returns the stored drafts minus the one currently being published, matched by comparing its
     * createTime as text with currentPublishingDraftDir. If that value is null or empty, the list
     * is returned unchanged.
     */
    private suspend fun draftListLoader(context: Context): MutableList<VideoEditDataModel> {
            val draftList = VideoEditDataObservable.getInstance().getDraftList(context).toMutableList()
            if (!TextUtils.isEmpty(currentPublishingDraftDir)) {
                var index = -1
                val size = draftList.size
                for (i in 0 until size) {
                    val item = draftList[i]
                    val createTime = item.createTime
                    if (createTime.toString() == currentPublishingDraftDir) {
                        index = i
                        break
                    }
                }
                // Only the first matching draft is removed. Index stays -1 when nothing matched.
                if (index > -1) {
                    draftList.removeAt(index)
                }
            }
            return draftList
    }

    /**
     * Returns null on failure, on error, when the list is null, or when no entry has this
     * direction.
     */
    private suspend fun shareTextLookup(direction: String, source: String, id: Long?): ShareTextInfo? {
        val response = getShareTextList(direction, source, id)
            return when (response) {
                is PizzaSuccess<*> -> {
                    // the last entry with a matching direction wins
                    (response.data as List<ShareTextInfo>?)?.lastOrNull {
                        it.direction == direction
                    }
                }

                is PizzaFailure<*> -> null

                is PizzaError<*> -> null

                else -> null
            }
    }


    /**
     * Waits one minute (60,000 ms) before syncing the contact list.
     */
    private suspend fun delayedRefresh() {
        delay(TimeUnit.MINUTES.toMillis(1))
        syncContactList()
    }



    /**
     * Runs the five home fetches only when the state is neither 1 nor 2, so the data is fetched at
     * most once per completed preload.
     */
    class HomeDataPreloader {

        suspend fun preload() {
            // 1: preloading, 2: finished
            if (homeDataReadyState.get() != 1
                    && homeDataReadyState.get() != 2) {

                // Set to 1 before the first fetch so that a call made while the fetches run
                // returns at once.
                homeDataReadyState.set(1)

                // 1. 先拉取焦点图。
                val focusRsp = FeedRepo.getAlbumFocusImages(true)
                if (focusRsp != null) {
                    debug(PizzaRepo::class.java, "preload album focus images return $focusRsp")
                }

                // 2. 拉取   一级tab栏目 数据。
                val tabRsp = FeedRepo.getAlbumCategories(true)
                if (tabRsp != null) {
                    debug(PizzaRepo::class.java, "preload album categories return $tabRsp")
                }

                // 3. 拉取 二级tab卡片。
                val cateRsp = FeedRepo.getAlbumCards(true, null)
                if (cateRsp != null) {
                    debug(PizzaRepo::class.java, "preload album cards return $cateRsp")
                }

                // 4. 拉取 推荐 Feed 数据。
                val feedsRsp = FeedRepo.getRecommendFeeds(true)
                if (feedsRsp != null) {
                    debug(PizzaRepo::class.java, "preload feeds return $feedsRsp")
                }

                // 5. 拉取 推荐影集 数据。
                val spaceRsp = FeedRepo.getRecommendedAlbums(true)
                if (spaceRsp != null) {
                    debug(PizzaRepo::class.java, "preload albums return $spaceRsp")
                }

                // Set to 2 after all five fetches return, even when some responses are null; null
                // only skips the debug log.
                homeDataReadyState.set(2)
                // The state is set to finished before this broadcast, so receivers that read it
                // see 2.
                LocalBroadcastManager.getInstance(AppContext).sendBroadcast(Intent("com.iqiyi.pizza.action.HOME_DATA_READY"))
            }
        }
    }

    /**
     * The duration is getElapsed() minus startElapsed; for example, a start of 1000 and a current
     * value of 1500 report 500.
     */
    class PublishFeedPingback(private val response: PizzaResponse<*>, private val feed: Feed, private val startElapsed: Long) {

        suspend fun publish() {
            if (response.isSuccessful) {
                StatisticsRepo.publishSuccess(feed, getElapsed() - startElapsed)
            } else {
                StatisticsRepo.publishFailure(feed, 3, response.code, response.msg, getElapsed() - startElapsed)
            }
        }
    }

    class LoginThenCallback(private val activity: Activity, private val callback: (() -> Unit)?) : () -> Unit {

        override fun invoke() {
            loginThenCallback()
        }

        private fun loginThenCallback() {
            // The login screen is only started here, and the callback runs right away without
            // waiting for its result.
            jump2LoginForResult(activity)
            callback?.invoke()
        }
    }

    class StartMainActivity(private val activity: Activity) : () -> Unit {

        override fun invoke() {
            startMain()
        }

        private fun startMain() {
            val intent = Intent(activity, MainActivity::class.java)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Polls every 50 ms and stops only when the status belongs to another request or leaves 0.
     */
    class WaitForLinkParams(private val requestId: String) {

        suspend fun waitForLinkParams(): Boolean {
            var waited = false
            // 0: request still pending
            while (linkParamsRequestStatus.first == requestId && linkParamsRequestStatus.second == 0) {
                waited = true
                delay(50)
            }
            // Returns true if it polled at least once, and false when the request was not pending
            // on entry.
            return waited
        }
    }

    /**
     * After the passport user info is updated, renews the authcookie first when asked to, then
     * tells the wrapped callback; failures and network errors go straight to it.
     */
    class UpdateUserInfoCallback(private val renew: Boolean, private val callback: RequestCallback) : RequestCallback {

        override fun onSuccess() {
            lInfo("PizzaRepo", "updateUserInfo onSuccess")
            if (renew) {
                renewAuthcookie(callback)
            } else {
                callback.onSuccess()
            }
        }

        override fun onFailed(code: String, failMsg: String) {
            lInfo("PizzaRepo", "updateUserInfo onFailed: $code")
            callback.onFailed(code, failMsg)
        }

        override fun onNetworkError() {
            lInfo("PizzaRepo", "updateUserInfo onNetworkError")
            callback.onNetworkError()
        }
    }

    /**
     * Logs each renew outcome and forwards it to the wrapped callback.
     */
    class RenewAuthcookieCallback(private val callback: RequestCallback) : RequestCallback {

        override fun onSuccess() {
            lInfo("PizzaRepo", "renewAuthcookie onSuccess")
            callback.onSuccess()
        }

        override fun onFailed(code: String, failMsg: String) {
            lInfo("PizzaRepo", "renewAuthcookie onFailed: $code")
            // 跳过续期时视为成功
            if (code == CODE_PASSPORT_RENEW_AUTHCOOKIE_SKIP) {
                callback.onSuccess()
            } else {
                callback.onFailed(code, failMsg)
            }
        }

        override fun onNetworkError() {
            lInfo("PizzaRepo", "renewAuthcookie onNetworkError")
            callback.onNetworkError()
        }
    }


    /**
     * Process-wide holder for login state, cached settings and the shared requesters. init() must run
     * before any method that uses a requester, because those fields are lateinit and throw until they
     * are assigned.
     */

    internal var needPromptUserLogin = false

    private var linkParamsCache: LinkParams? = null

    private lateinit var requester: Requester

    private lateinit var liveDataRequester : LiveDataRequester

    private lateinit var controlRequester : ControlRequester

    private lateinit var videoStreamRequester: VideoStreamRequester

    private var forceLoginAction : (()->Unit)? = null

    private var currentItemOnMainActivity = 0

    var currentItemOnFollowTab = 0


    private lateinit var sipProxyInterface: SipChannelInterface

    //whether a passport login is in progress
    internal var isPassportLogining = false

    var isPassportAutoLogin = false

    var tempMobileNetWorkAsk = true

    var coins = 0L
    /**
     * Set to true by login() and read from other threads, so writes must stay visible across
     * threads.
     */
    @Volatile
    var isPizzaLogining = false

    var fingerPrint = ""

    private var pizzaLogin = false
    private var profile: UserProfile? = null
    internal var currentPublishingDraftDir: String? = null
    private var categoryList = ArrayList<Category>()
    internal var baseDataReady = false
    //loading state of the home page data
    internal var homeDataReadyState = AtomicInteger(0)

    /**
     * Generated once per process, so it changes on every app start and is not persisted.
     */
    val uuid = UUID.randomUUID().toString()

    private var appConfigInfo: AppConfigInfo? = null

    fun getCurrentItemOnMainActivity():Int{
        return currentItemOnMainActivity
    }

    fun setCurrentItemOnMainActivity(value: Int) {
        currentItemOnMainActivity = value
    }

    /**
     * Writes both the field and the preference, but getProfile() reads only the preference, so the
     * preference is the value that counts.
     */
    @Synchronized
    fun setProfile(value: UserProfile?) {
        this.profile = value
        PrefSettings.USER_PROFILE = value
    }

    @Synchronized
    fun getProfile(): UserProfile? {
        return PrefSettings.USER_PROFILE
    }

    fun getCategoryList(): ArrayList<Category> {
        return categoryList
    }

    @Synchronized
    fun setCategoryList(value: ArrayList<Category>) {
        this.categoryList = value
    }

    fun getCurrentPublishingDraftDir() = currentPublishingDraftDir

    @Synchronized
    fun setCurrentPublishingDraftDir(value: String?) {
        this.currentPublishingDraftDir = value
    }

    fun getAppConfigInfo(): AppConfigInfo?{
        return appConfigInfo
    }

    fun setAppConfigInfo(value: AppConfigInfo?) {
        appConfigInfo = value
    }


    fun setMobileNetworkAsk(value: Boolean) {
        // true clears the stored time to 0; false stores the current time in epoch milliseconds so
        // isFlowSettingExpired() can measure from it.
        PrefSettings.CELLULAR_NETWORK_SET_TIME = if (value) {
            0L
        } else {
            System.currentTimeMillis()
        }
    }

    /**
     * Both conditions must hold: the in-memory flag for this process and an expired stored time.
     */
    fun getMobileNetworkAsk() = tempMobileNetWorkAsk && PrefSettings.CELLULAR_NETWORK_SET_TIME.isFlowSettingExpired()


    fun getBaseDataReady(): Boolean {
        return baseDataReady
    }

    fun setBaseDataReady(value: Boolean) {
        baseDataReady = value
    }

    fun getHomeDataReadyState(): AtomicInteger {
        return homeDataReadyState
    }

    fun setHomeDataReadyState(value: AtomicInteger) {
        homeDataReadyState = value
    }

    fun getNeedPromptUserLogin(): Boolean {
        return needPromptUserLogin
    }

    fun setNeedPromptUserLogin(value: Boolean) {
        needPromptUserLogin = value
    }

    /**
     * Order matters. ChannelProperties must be initialised before PlayerRepo reads the version
     * name, and the four requesters must exist before the sub-repos receive them.
     */
    fun init(context: Application) {
        debug(javaClass, "init, debug: " + BuildConfig.PIZZA_DEBUG)
        ChannelProperties.instance.init(context)
        DatabaseHelper.create(context)
        requester = Requester.create()
        liveDataRequester = LiveDataRequester.create()
        controlRequester = ControlRequester.create()
        videoStreamRequester = VideoStreamRequester.create()
        Cons.screenWidth = EditDisplayUtils.getScreenWidth(context)
        Cons.screenHeight = EditDisplayUtils.getScreenHeight(context)
        // Width over usable height, with the navigation bar subtracted. For example, 1080 / (1920
        // - 0) = 0.5625, which is not flagged, while 1080 / 2160 = 0.5, which is flagged as full
        // display.
        val ratio = Cons.screenWidth.toFloat() / (Cons.screenHeight - NaviBarUtils.getNavigationBarHeight(context)).toFloat()
        // A tolerance of 0.0001 absorbs float rounding, so only ratios that really differ from
        // 0.5625 count.
        PrefSettings.FULL_DISPLAY_SCREEN = Math.abs(ratio - 0.5625) >= 0.0001
        StatisticsRepo.init(requester)
        FeedRepo.init(requester, liveDataRequester, videoStreamRequester)
        UserRepo.init(requester)
        PlayerRepo.init(context, PlayerInitConfig(
                debugPlayer = PrefSettings.DEBUG_PLAYER,
                qyid = "YOUR_PLAYER_AGENT_TYPE",
                platformCode = "2_22_270",
                deviceId = DeviceHelper.getDeviceId(),
                versionName = ChannelProperties.versionName,
                isSupportH265 = { isH265Supported() }))
        CommentRepo.init(requester, liveDataRequester)
        KeplerRepo.init(context, requester, liveDataRequester)
        ControlRepo.init(controlRequester)
        MusicRepo.init(requester)
        LocationRepo.init(liveDataRequester)
        GrowingRepo.init(requester)
        syncHomeIndex()
        // Runs off the caller's thread, because reading and encrypting contacts can be slow and
        // init() is called at startup.
        launch {
            syncContactList()
        }
    }

    /**
     * Anything thrown while copying the index is logged and swallowed, so startup continues with
     * the previous HOME_INDEX.
     */
    private fun syncHomeIndex() {
        try {
            PrefSettings.HOME_INDEX = PrefSettings.CONTROL_HOME_INDEX
        } catch (e: Throwable) {
            warn(javaClass, "runSafe", e)
        }
    }

    fun uploadContactList(contactBody: String, callback: PizzaBaseCallback<Unit>) {
        requester.uploadContactList(PhoneContactInfo(contactBody)).enqueue(callback)
    }

    /**
     * Uploads only when an earlier upload exists (timestamp > 0) and at least 7 days have passed.
     * A user with no recorded upload, or no uid, gets 0 and is skipped here. The upload is also
     * skipped without READ_CONTACTS or when there are no contacts to read.
     */
    fun syncContactList() {
        val uid = getProfile()?.uid
        val lastSynced = getLastContactFriendsUploadTimestamp(uid)
        if (lastSynced > 0 && System.currentTimeMillis() - lastSynced >= TimeUnit.DAYS.toMillis(7L)) {
            if (AppContext.checkSelfPermissionCompat(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            val body = AppContext.readContacts()
            if (body != null) {
                uploadContactList(body.rsaEncrypt(), ContactSyncCallback())
            }
        }
    }

    val isPassportLogin: Boolean
        get() = PassportUtils.isLogin()

    /**
     * Returns the app-side login flag, the same as isPizzaLogin(), not the passport state. Use
     * isPassportLogin for the passport state.
     */
    fun isLogin(): Boolean {
        return pizzaLogin
    }

    fun isPizzaLogin(): Boolean {
        return pizzaLogin
    }

    @Synchronized fun setPizzaLogin(value: Boolean) {
        this.pizzaLogin = value
    }


    private val loginObservers = ArrayList<LoginObserver>()

    /**
     * The list is copied first so an observer can add or remove observers inside its callback
     * without breaking the loop. -1 means logout, 0 means error and 1 means login; any other value
     * notifies no one.
     */
    fun notifyLoginObserver(loginState: Int) {
        val observerList = ArrayList<LoginObserver>()
        observerList.addAll(loginObservers)
        for (observer in observerList) {
            when (loginState) {
                -1 -> observer.onLogout()
                0 -> observer.onError()
                1 -> observer.onLogin()
            }
        }
    }

    fun addLoginObserver(observer: LoginObserver) {
        loginObservers.add(observer)
    }

    fun removeLoginObserver(observer: LoginObserver) {
        loginObservers.remove(observer)
    }

    fun setForceLoginAction(action: (() -> Unit)?) {
        forceLoginAction = action
    }

    fun deleteForceLoginAction(){
        forceLoginAction = null
    }

    /**
     * One-shot: the action is cleared after it runs, so a second call does nothing until a new
     * action is set.
     */
    fun invokeForceLoginAction(){
        forceLoginAction?.invoke()
        forceLoginAction = null
    }

    /**
     * Replaces any pending action. When not logged in to passport, the login page opens and the
     * action stays pending for a later invokeForceLoginAction(), and the method returns true.
     * Otherwise the action runs at once and the method returns false.
     */
    fun needLoginPage(context: Context, action: (() -> Unit)?): Boolean{

        deleteForceLoginAction()
        forceLoginAction = action
        if (!isPassportLogin){
            jumpToLogin(context)
            return true
        }else{
            invokeForceLoginAction()
            return false
        }
    }

    /**
     * A null id reports false with no state, without a request.
     */
    fun needCheckFeedState(feedId: Long?, action: ((Boolean, Feed.VideoState?)->Unit)?){
        if (feedId == null) {
            action?.invoke(false, null)
        } else {
            checkFeedStatus(feedId, action)
        }
    }

    private fun jumpToLogin(context: Context){
        val intent = Intent(context, PhoneAccountActivity::class.java)
        intent.putExtra("actionid", 1)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (context !is Activity){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun jump2LoginForResult(activity: Activity){
        val intent = Intent(activity, PhoneAccountActivity::class.java)
        intent.putExtra("actionid", 1)
        // The result arrives in the caller's onActivityResult with requestCode 7000.
        activity.startActivityForResult(intent, 7000)
    }

    fun showReloginDialog(activity: Activity,
                          content: String,
                          positiveAction: (()->Unit)? = null){
        DialogFactory(activity).showConfirmDialog(content,
                activity.getString(R.string.invalid_authcookie_confirm),
                activity.getString(R.string.publish_fail_cancel),
                LoginThenCallback(activity, positiveAction),
                StartMainActivity(activity))
    }

    /**
     * Returns true only when a new passport update was started. It returns false when not logged
     * in to passport, when offline, or when one is already in progress. isPassportLogining is set
     * here and is not cleared in this method.
     */
    fun autoLogin(needRenewAuthcookie: Boolean = true, context: Context) : Boolean {
        if (isPassportLogin) {
            lInfo("PizzaRepo", "autoLogin start")
            if (NetworkUtils.isNetworkAvailable(context)){
                if (!isPassportLogining){
                    isPassportLogining = true
                    updateUserInfo(needRenewAuthcookie, AutoLoginCallback())
                    return true
                }
            }

        }
        return false
    }

    private fun updateUserInfo(renew: Boolean, callback: RequestCallback){
        lInfo("PizzaRepo", "updateUserInfo start")
        Passport.authAndUpdateUserInfo(UpdateUserInfoCallback(renew, callback))
    }

    internal fun renewAuthcookie(callback: RequestCallback){
        lInfo("PizzaRepo", "renewAuthcookie start")
        LoginManager.getInstance().renewAuthcookie(PassportUtils.getAuthcookie(), RenewAuthcookieCallback(callback), true)
    }

    fun login(successAction: (() -> Unit)? = null,
              failAction: (() -> Unit)? = null) {
        isPizzaLogining = true
        val userName = PassportUtils.getUserName()
        requester.login(userName).enqueue(LoginCallback(successAction, failAction, null))
    }

    fun logout(successAction: (() -> Unit)? = null,
               failAction: (() -> Unit)? = null){
        requester.logout().enqueue(LogoutCallback(successAction, failAction, null))
    }

    /**
     * EXPIRED_AT is compared with epoch milliseconds, so it must be stored in the same unit.
     */
    private fun isTokenValid(): Boolean = PrefSettings.EXPIRED_AT > System.currentTimeMillis()

    /**
     * Uses execute(), which blocks the calling thread until the network returns, so it must not
     * run on the main thread. Any failure returns "" and leaves the stored tokens unchanged.
     */
    private fun refreshAccessToken(): String {
        val refreshTokenCall = try {
            requester.getAccessToken().execute()
        } catch (e: Throwable) {
            warn(javaClass, "runSafe", e)
            null
        }
        if (refreshTokenCall != null) {
            val authResultResponse = refreshTokenCall.body()
            if (authResultResponse != null && authResultResponse.isSuccessful) {
                val authResult = authResultResponse.data
                if (authResult != null) {
                    PrefSettings.EXPIRED_AT = authResult.expiredAt
                    PrefSettings.ACCESS_TOKEN = authResult.accessToken
                    PrefSettings.REFRESH_TOKEN = authResult.refreshToken
                    return PrefSettings.ACCESS_TOKEN
                }
            }
        }
        return ""
    }

    /**
     * forceCheck always refreshes. Otherwise the stored token is reused until EXPIRED_AT passes.
     * Callers must handle "" when a refresh fails.
     */
    fun getAccessToken(forceCheck: Boolean = false): String {
        return if (forceCheck) {
            refreshAccessToken()
        } else {
            if (!isTokenValid()) {
                refreshAccessToken()
            } else {
                PrefSettings.ACCESS_TOKEN
            }
        }
    }

    /**
     * The preference holds a JSON list of per-uid accounts. An account is returned only if its
     * pExpireTime is later than now. A missing pExpireTime counts as 0, which means expired.
     * Unreadable JSON yields null, which leads to a network fetch.
     */
    private fun getSipAccountPref(uid: Long?) : SipAccountInfo? {
        uid ?: return null
        try {
            val listType = SipAccountPrefListType().type
            val sipAccountInfoList: List<SipAccountPref> = Gson().fromJson(PrefSettings.HYDRA_SIP_ACCOUNT_INFO, listType)
            if (!sipAccountInfoList.isNullOrEmpty()) {
                sipAccountInfoList.forEach({ sipAccountPref ->
                    if (sipAccountPref.uid == uid) {
                        val pExpireTime = sipAccountPref.account?.pExpireTime?.toLong() ?: 0L
                        if (pExpireTime > System.currentTimeMillis()) {
                            // forEach is inline, so this return leaves getSipAccountPref itself,
                            // not just the lambda.
                            return sipAccountPref.account
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Ignore
        }
        return null
    }

    /**
     * Replaces the account on every entry with a matching uid, or appends a new entry if none
     * matches. If parsing throws, the list starts empty and the whole stored value is overwritten
     * with just this entry.
     */
    private fun setSipAccountPref(uid: Long?, sipAccountInfo: SipAccountInfo?) {
        uid?.apply {
            var updated = false
            val listType = SipAccountPrefListType().type
            var sipAccountInfoList: MutableList<SipAccountPref> = mutableListOf()
            try {
                sipAccountInfoList = Gson().fromJson(PrefSettings.HYDRA_SIP_ACCOUNT_INFO, listType)
                sipAccountInfoList.forEach { v ->
                    v.uid?.apply {
                        if (this == uid) {
                            v.account = sipAccountInfo
                            updated = true
                        }
                    }
                }
            } catch (e: Exception) {

            }

            if (!updated) {
                sipAccountInfoList.add(SipAccountPref(uid, sipAccountInfo))
            }

            val json = Gson().toJson(sipAccountInfoList, listType)
            PrefSettings.HYDRA_SIP_ACCOUNT_INFO = json
        }
    }

    /**
     * Tries the unexpired cached account for the current uid first and falls back to a blocking
     * network fetch.
     */
    fun getSipAccountInfo(): SipAccountInfo? {

        val uid = PizzaRepo.getProfile()?.uid
        var sipAccountInfo = getSipAccountPref(uid)

        if (sipAccountInfo == null) {
            sipAccountInfo = fetchSipAccountInfo()
        }

        return sipAccountInfo
    }

    /**
     * Blocking call. The result is cached only when data is non-null, but it is returned either
     * way.
     */
    private fun fetchSipAccountInfo(): SipAccountInfo? {
        val call = try {
            requester.getSipAccount().execute()
        } catch (e: Throwable) {
            warn(javaClass, "runSafe", e)
            null
        }
        if (call != null) {
            val response = call.body()
            if (response != null && response.isSuccessful) {
                val data = response.data
                if (data != null) {
                    setSipAccountPref(PizzaRepo.getProfile()?.uid, data)
                }
                return response.data
            }
        }
        return null
    }

    /**
     * Must run before loginSip, logoutSip, uploadProxy or destroySipModule, because
     * sipProxyInterface is lateinit.
     */
    fun initSipModule() {
        sipProxyInterface = SipFactory.createSipChannelBuilder(AppContext)
                .setAppid(appName)
                .setServerUrl(ServerEnvironment.getSipServerUrl())
                .setServerDefaultIP(ServerEnvironment.getSipServerDefaultIp())
                .setLogDir(appName)
                .setLogLevel(LogUtil.LogLevel.INFO)
                .build()
        sipProxyInterface.init()
    }

    fun destroySipModule() {
        sipProxyInterface.destroy()
    }

    fun loginSip(account: SipAccount, listener: SipChannelInterface.SipLoginListener) {
        sipProxyInterface.login(account, listener)
    }

    fun logoutSip() {
        sipProxyInterface.logout()
    }

    fun uploadProxy(request: SipUploadProxyRequest, callback: SipChannelInterface.SipUploadProxyCallback) {
        sipProxyInterface.httpUploadProxy(request, callback)
    }

    fun getAllStickerTypes(callback: PizzaBaseCallback<String>) {
        requester.getAllStickerTypes().enqueue(callback)
    }


    //return the sticker category list
    fun getAllStickers(callback: PizzaBaseCallback<List<StickerTypeDetail>>){
        requester.getAllStickers().enqueue(callback)
    }

    //return the specify sticker category list
    fun getCertainStickerType(callback: PizzaBaseCallback<String>) {
        requester.getCertainStickerType().enqueue(callback)
    }

    fun checkFeedStatus(feedId: Long, action: ((Boolean, Feed.VideoState?)->Unit)?){
        requester.getFeedInfo(feedId).enqueue(CheckFeedStatusCallback(action, null))
    }
    //publish feed
    suspend fun publishFeed(feed: Feed, startTime: Long): PizzaResponse<Feed> {
        // awaitOrError returns a response even on failure. The checks below only add logging for
        // publish URLs when the request was cancelled by an HTTP error.
        val request = requester.publishFeed(feed.toPendingFeed())
        val response = request.awaitOrError()
        if (request.isCancelled){
            // Awaiting the failed request again rethrows what failed it.
            val cause = runCatching { request.await() }.exceptionOrNull()
            if (cause is HttpException) {
                val responseException = cause.response()
                if (LogFilter.isPublishRequest(responseException.raw().request().url())) {
                    pInfo("OvenUploadCallback", "<-- ${response.code}${if (responseException.message().isEmpty()) "" else " " + responseException.message()} ${responseException.raw().request().url()}")
                    pInfo("OvenUploadCallback", "OvenResponse: ${responseException.body()}")
                }
            }
        }
        // Logged in a separate coroutine so logging does not delay the return. The cost is in
        // milliseconds since startTime.
        launch {
            pInfo("OvenUploadCallback", "publish finished, code: ${response.code}, cost: ${System.currentTimeMillis() - startTime}ms")
        }
        return response
    }

    fun editFeed(context: Context?, albumId: Long?, feedId: Long, privacy: Int?, isAlbum: Boolean, action: ((Boolean) -> Unit)){
        requester.editFeed(albumId, feedId, privacy, isAlbum).enqueue(EditFeedCallback(action, context, context))
    }

    suspend fun  getSelfProfile() : PizzaResponse<UserProfile> {
        return requester.getSelfProfile().awaitOrError()
    }

    fun  getOthersProfile(uid: Long, callback : PizzaBaseCallback<UserProfile>) {
        requester.getOthersProfile(uid).enqueue(callback)
    }

    suspend fun getProfileByUid(uid: Long): PizzaResponse<UserProfile> {
        return requester.getProfileByUid(uid).awaitOrError()
    }

    //user edit profile
    fun modifyUserProfile(editable: ProfileEditable, callback : PizzaBaseCallback<Unit>) {
        val map =  ProfileEditableMap()
        map.parse(editable)
        requester.modifyUserProfile(map.map).enqueue(callback)
    }

    //query all the follow users
    fun getFollowingList(order: Int, fromIndex: Long?) : LiveData<Resource<PaginationResult<Following>>> {
        // shouldFetch is always true, so every call goes to the network and the body is passed
        // through unchanged.
        return object : NetworkBoundResource<PaginationResult<Following>, PaginationResult<Following>>(dispatcher){
            override fun processResponseBody(responseBody: PaginationResult<Following>?): PaginationResult<Following>? {
                return responseBody
            }

            override fun shouldFetch(data: PaginationResult<Following>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<PaginationResult<Following>>> {
                return liveDataRequester.getFollowingList(order, fromIndex)
            }
        }.asLiveData()
    }


    fun searchFollowingList(keyword: String, callback: PizzaBaseCallback<List<Following>>) {
        requester.searchFollowingList(keyword).enqueue(callback)
    }


    fun search(keyword: String, fromIndex: Long?, name: String, callback: PizzaBaseCallback<SearchResult>, size: Int = 20) {
        requester.search(keyword, fromIndex, size, name).enqueue(callback)

    }

    fun getSearchResult(keyword: String, fromIndex: Long?, name: String, pageSize: Int = 20): LiveData<Resource<SearchResult>>{
        return object: NetworkBoundResource<SearchResult, SearchResult>(dispatcher){
            override fun processResponseBody(responseBody: SearchResult?): SearchResult? {
                return responseBody
            }

            override fun shouldFetch(data: SearchResult?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<SearchResult>> {
                return liveDataRequester.search(keyword, fromIndex, pageSize, name)
            }


        }.asLiveData()
    }


    /**
     * load draft list
     */
    fun getDraftList(context: Context, draftAction: (List<VideoEditDataModel>) -> Unit) {
        // The drafts load on the repo's thread pool, and the callback runs on the UI dispatcher.
        val deferred = async(dispatcher) { draftListLoader(context) }
        launch(UI) {
            draftAction(deferred.await())
        }
    }

    @Deprecated("统一使用 UserRepo 中的 unfollow 方法")
    fun unfollow(context: Context?, uid: Long, action: ((Boolean) -> Unit)) {
        requester.unfollow(uid).enqueue(SimpleResultCallback(action, context))
    }

    fun removeClosedFollower(context: Context?, uid: Long, action: ((Boolean)->Unit)) {
        requester.removeClosedFollower(uid).enqueue(RemoveClosedFollowerCallback(action, context, context))
    }

    //block the user
    suspend fun block(uid: Long): PizzaResponse<String> {
        return requester.blockUser(uid).awaitOrError()
    }

    suspend fun unblock(uid: Long): PizzaResponse<String> {
        return requester.unblockUser(uid).awaitOrError()
    }

    /**
     * create album
     */
    fun createAlbum(context: Context?, name: String, description: String, categoryId: Int, coverUrl: String?, privacy: Int, fileId: String?, action: ((Album) -> Unit)) {
        requester.createAlbum(name, description, categoryId, coverUrl, privacy, fileId).enqueue(CreateAlbumCallback({ album -> album?.let(action) }, context, context))
    }

    /**
     * update album
     */
    fun updateAlbum(context: Context?, id: Long, name: String, description: String, categoryId: Int, coverUrl: String, privacy: Int, fileId: String?, action: ((Int) -> Unit)) {
        requester.updateAlbum(id, name, description, categoryId, coverUrl, privacy, fileId).enqueue(ResultCodeCallback(action, context))
    }

    /**
     * update album
     */
    suspend fun updateAlbum(id: Long, name: String, description: String, categoryId: Int, coverUrl: String, privacy: Int, fileId: String?): PizzaResponse<Unit> {
        return requester.updateAlbumById(id, name, description, categoryId, coverUrl, privacy, fileId).awaitOrError()
    }

    //get all reasons which can be used to report
    fun getAllReasons(callback: PizzaBaseCallback<List<UserReportReason>>){
        requester.getAllReasons().enqueue(callback)
    }

    /*
    *  get all categories
      @param cache whether to keep the result in the category list. default false
    */
    fun getAllCategoryList(cache: Boolean = false): LiveData<Resource<List<Category>>> {
        return object: NetworkBoundResource<List<Category>, List<Category>>(dispatcher) {
            override fun processResponseBody(responseBody: List<Category>?): List<Category>? {
                debug(javaClass, "getAllCategoryList, raw size: ${responseBody?.size}")
                // Only a non-empty result replaces the cache. The list is cleared and refilled in
                // place, so callers holding the list from getCategoryList() see the new contents.
                if (cache && responseBody != null && responseBody.isNotEmpty()) {
                    synchronized(PizzaRepo) {
                        PizzaRepo.getCategoryList().clear()
                        PizzaRepo.getCategoryList().addAll(responseBody)
                    }
                }
                return responseBody
            }
            override fun shouldFetch(data: List<Category>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<List<Category>>> {
                return liveDataRequester.getAllCategoryList()
            }
        }.asLiveData()
    }

    fun getAllCategoryList(callback: PizzaBaseCallback<List<Category>>) {
        requester.getAllCategoryList().enqueue(callback)
    }


    fun followUser(uid: Long): LiveData<Resource<Long>> {
        return object: NetworkBoundResource<Long, Unit>(dispatcher) {
            /**
             * The server returns no body, so the result carries the uid that was followed.
             */
            override fun processResponseBody(responseBody: Unit?): Long {
                return uid
            }

            override fun shouldFetch(data: Long?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<Unit>> {
                return liveDataRequester.follow(uid)
            }

        }.asLiveData()
    }

    fun unFollowUser(uid: Long): LiveData<Resource<Long>> {
        return object: NetworkBoundResource<Long, Unit>(dispatcher) {
            override fun processResponseBody(responseBody: Unit?): Long {
                return uid
            }

            override fun shouldFetch(data: Long?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<Unit>> {
                return liveDataRequester.unFollow(uid)
            }
        }.asLiveData()
    }


    //report a user
    fun report(context: Context?, uid: Long, reason: String, entityId: Long? = null, type: String? = null, action: (Int)->Unit) {
        requester.report(uid, reason, entityId, type).enqueue(ResultCodeCallback(action, context))
    }

    fun getPopularTopics(size: Int): LiveData<Resource<List<Topic>>>{
        return object: NetworkBoundResource<List<Topic>, PaginationResult<Topic>>(dispatcher){
            override fun processResponseBody(responseBody: PaginationResult<Topic>?): List<Topic>? {
                // Unwraps the page to its list; a null body gives null.
                return responseBody?.list
            }

            override fun shouldFetch(data: List<Topic>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<PaginationResult<Topic>>> {
                return liveDataRequester.getPopularTopics(null, size)
            }
        }.asLiveData()
    }

    fun getTopicDetail(topicId: Long): LiveData<Resource<Topic>>{
        return object : NetworkBoundResource<Topic, Topic>(dispatcher){
            override fun processResponseBody(responseBody: Topic?): Topic? {
               return responseBody
            }

            override fun shouldFetch(data: Topic?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<Topic>> {
                return liveDataRequester.getTopicDetail(topicId)
            }

        }.asLiveData()
    }

    suspend fun getTopicDetailSync(topicId: Long): PizzaResponse<Topic> {
        return requester.getTopicDetail(topicId).awaitOrError()
    }

    suspend fun getAlbumDetail(id: Long) : PizzaResponse<Album> {
        return requester.getAlbumDetail(id).awaitOrError()
    }

    suspend fun subscribeAlbum(id: Long): PizzaResponse<Unit> {
        return requester.subscribeAlbumSync(id).awaitOrError()
    }

    suspend fun unsubscribeAlbum(id: Long): PizzaResponse<Unit> {
        return requester.unsubscribeAlbumSync(id).awaitOrError()
    }

    suspend fun getDiscoveryList(index: Long?, size: Int): PizzaResponse<DiscoveryResult> {
        return requester.getDiscoveryList(index, size).awaitOrError()
    }

    suspend fun getSceneFeedList(sceneId: Long, index:Long?, size: Int = 12): PizzaResponse<PaginationResult<Feed>> {
        return requester.getSceneFeedList(sceneId, index, size).awaitOrError()
    }

    suspend fun getSceneTypeListWithScene(index:Long?, size: Int, level: Int): PizzaResponse<PaginationResult<SceneType>> {
        return requester.getSceneTypeList(index, size, level).awaitOrError()
    }

    suspend fun getSceneDetailById(id: Long): PizzaResponse<Scene> {
        return requester.getSceneDetail(id).awaitOrError()
    }

    //返回当前登录账户的粉丝列表
    fun getCurrentFollowerList(fromIndex: Long?, pageSize: Int): LiveData<Resource<PaginationResult<UserProfile>>>{
        return object: NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(dispatcher){
            override fun processResponseBody(responseBody: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
                return responseBody
            }

            override fun shouldFetch(data: PaginationResult<UserProfile>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<PaginationResult<UserProfile>>> {
                return liveDataRequester.getCurrentFollowerList(fromIndex, pageSize)
            }
        }.asLiveData()
    }

    //user to fetch other people's fans
    fun getOtherFollowerList( fromIndex: Long?, pageSize: Int, otherUserId: Long?): LiveData<Resource<PaginationResult<UserProfile>>>{
        return object: NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(dispatcher){
            override fun processResponseBody(responseBody: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
                return responseBody
            }

            override fun shouldFetch(data: PaginationResult<UserProfile>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<PaginationResult<UserProfile>>> {
                return liveDataRequester.getOtherFollowerList(fromIndex, pageSize, otherUserId)
            }
        }.asLiveData()
    }

    //返回当前登录账户的关注列表
    fun getCurrentFollowingList(fromIndex: Long?, pageSize: Int): LiveData<Resource<PaginationResult<UserProfile>>>{
        return object: NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(dispatcher){
            override fun processResponseBody(responseBody: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
                return responseBody
            }

            override fun shouldFetch(data: PaginationResult<UserProfile>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<PaginationResult<UserProfile>>> {
                return liveDataRequester.getCurrentFollowingList(fromIndex, pageSize)
            }
        }.asLiveData()
    }

    //user to fetch other people's following list
    fun getOtherFollowingList( fromIndex: Long?, pageSize: Int, otherUserId: Long?): LiveData<Resource<PaginationResult<UserProfile>>>{
        return object: NetworkBoundResource<PaginationResult<UserProfile>, PaginationResult<UserProfile>>(dispatcher){
            override fun processResponseBody(responseBody: PaginationResult<UserProfile>?): PaginationResult<UserProfile>? {
                return responseBody
            }

            override fun shouldFetch(data: PaginationResult<UserProfile>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<PaginationResult<UserProfile>>> {
                return liveDataRequester.getOtherFollowingList(fromIndex, pageSize, otherUserId)
            }
        }.asLiveData()
    }

    /**
     * get the app's configuration from the server
     */

    fun getAppConfigs(): LiveData<Resource<AppConfigInfo>>{
        return object: NetworkBoundResource<AppConfigInfo, AppConfigInfo>(dispatcher){
            override fun shouldFetch(data: AppConfigInfo?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<AppConfigInfo>> {
                return liveDataRequester.getConfigs()
            }

            override fun processResponseBody(responseBody: AppConfigInfo?): AppConfigInfo? {
                // Stored even when null. The cache size is applied only if videoCacheSize parses
                // as a Long, and non-numeric values are ignored.
                appConfigInfo = responseBody
                appConfigInfo?.videoCacheSize?.toLongOrNull()?.let {
                    PlayerRepo.setProgramPreloadTime(it)
                }
                return responseBody
            }

        }.asLiveData()
    }

    fun getChannelInfo(key: String): LiveData<Resource<UpdateInfo>> {
        return object: NetworkBoundResource<UpdateInfo, UpdateInfo>(dispatcher){
            override fun shouldFetch(data: UpdateInfo?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<UpdateInfo>> {
                return liveDataRequester.getChannelInfo(key)
            }

            override fun processResponseBody(responseBody: UpdateInfo?): UpdateInfo? {
                return responseBody
            }
        }.asLiveData()
    }

    fun getNotice( callback: PizzaBaseCallback<Notice>){
        requester.getNotice().enqueue(callback)
    }

    fun updateNotice(config: String, callback: PizzaBaseCallback<String>) {
        requester.updateNotice(config).enqueue(callback)
    }

    fun getTopicFocusList(): LiveData<Resource<List<FocusImage>>> {

        return object: NetworkBoundResource<List<FocusImage>, List<FocusImage>>(dispatcher){
            override fun shouldFetch(data: List<FocusImage>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<List<FocusImage>>> {
                return liveDataRequester.getTopicFocusList()
            }

            override fun processResponseBody(responseBody: List<FocusImage>?): List<FocusImage>? {
                return responseBody
            }
        }.asLiveData()
    }

    //获取关注中未关注人列表
    fun getRecommendFollowList(gid: Long): LiveData<Resource<CommonRecommendResult<UserProfile>>>{
        return object: NetworkBoundResource<CommonRecommendResult<UserProfile>, CommonRecommendResult<UserProfile>>(dispatcher){
            override fun shouldFetch(data: CommonRecommendResult<UserProfile>?): Boolean {
                return true
            }

            override fun createCall(): LiveData<ApiResponse<CommonRecommendResult<UserProfile>>> {
                val netType = NetworkUtils.getNetType(AppContext)
                val bssid = NetworkUtils.getBSSID(AppContext) ?: ""
                // Sent as a JSON string. Without a known location, both fields are empty strings,
                // and a missing BSSID becomes "".
                val location =PizzaLocationServer.getLocation()?.let {
                    "{\"longitude\":\"${it.longitude}\", \"latitude\":\"${it.latitude}\"}"
                }?: "{\"longitude\":\"\", \"latitude\":\"\"}"
                return liveDataRequester.getRecommendFollowList(location, netType, gid, bssid)
            }

            override fun processResponseBody(responseBody: CommonRecommendResult<UserProfile>?): CommonRecommendResult<UserProfile>? {
                return responseBody
            }
        }.asLiveData()
    }

    /**
     * get the adverts
     */

    fun getAdverts(callback: PizzaBaseCallback<AdvertsResult>){
        requester.getAdverts().enqueue(callback)
    }

//获取推荐好友列表
    fun getRecommendFriendList(size : Int, callback: PizzaBaseCallback<CommonRecommendResult<UserProfile>>) {
        val netType = NetworkUtils.getNetType(AppContext)
        val bssid = NetworkUtils.getBSSID(AppContext) ?: ""
        val location =PizzaLocationServer.getLocation()?.let {
            "{\"longitude\":\"${it.longitude}\", \"latitude\":\"${it.latitude}\"}"
        }?: "{\"longitude\":\"\", \"latitude\":\"\"}"
        requester.getRecommendFriendList(location, netType, bssid, size).enqueue(callback)
    }

    fun getContactFriendList(index: Long?, size: Int, callback: PizzaBaseCallback<PaginationResult<ContactFriend>>) {
        requester.getContactFriendList(index, size).enqueue(callback)
    }

    fun deleteRecommendFriend(uid: Long, callback: PizzaBaseCallback<Unit>){
        requester.deleteRecommendFriend(uid).enqueue(callback)
    }



    /**
     * preload the album list and recommend list feeds
     */

    fun preloadAlbumsAndRecommendFeeds(): Job{
        return launch {
            FeedRepo.preloadAlbumsAndRecommendFeeds()
        }
    }

    /**
     * Same merge as setSipAccountPref: matching uids are updated, otherwise an entry is appended.
     * If parsing throws, the stored list is replaced by this single entry.
     */
    fun setLastContactFriendsUploadTimestamp(uid: Long?, timestamp: Long) {
        uid?.apply {
            var updated = false
            val listType = LastContactFriendsUploadListType().type
            var contactUploadInfo: MutableList<ContactUploadInfo> = mutableListOf()
            try {
                contactUploadInfo = Gson().fromJson(PrefSettings.LAST_FRIEND_CONTACT_UPLOADED_TIMESTAMP, listType)
                contactUploadInfo.forEach { v ->
                    v.uid?.apply {
                        if (this == uid) {
                            v.lastTime = timestamp
                            updated = true
                        }
                    }
                }
            } catch (e: Exception) {

            }

            if (!updated) {
                contactUploadInfo.add(ContactUploadInfo(uid, timestamp))
            }

            val json = Gson().toJson(contactUploadInfo, listType)
            PrefSettings.LAST_FRIEND_CONTACT_UPLOADED_TIMESTAMP = json
        }
    }

    /**
     * Returns 0 for a null uid, no matching entry or unreadable JSON. syncContactList treats 0 as
     * never uploaded.
     */
    fun getLastContactFriendsUploadTimestamp(uid: Long?): Long {
        uid ?: return 0
        var time:Long = 0
        try {
            val listType = LastContactFriendsUploadListType().type
            var list: List<ContactUploadInfo> =  Gson().fromJson(PrefSettings.LAST_FRIEND_CONTACT_UPLOADED_TIMESTAMP, listType)
            if (!list.isNullOrEmpty()) {
                val v = list.firstOrNull {
                    it.uid == uid
                } ?: return time
                time = v.lastTime ?: 0
            }
        } catch (e: Exception) {
        }
        return time
    }


    /**
     * get the share text list
     */

    suspend fun getShareTextList(shareDirection: String?, shareType: String, targetId: Long?): PizzaResponse<List<ShareTextInfo>>{
        return requester.getShareText(shareType, shareDirection, targetId).awaitOrError()
    }


    /**
     * Resumes with the first share text, or null when the request fails or the list is empty.
     */
    suspend fun getTargetShareText(shareDirection: String?, shareType: String, targetId: Long?): ShareTextInfo? {
        return suspendCoroutine { continuation ->
            launch {
                val response = getShareTextList(shareDirection, shareType, targetId)
                continuation.resume(response.data?.firstOrNull())
            }
        }
    }

    /**
     * Holds the link key of the latest request and its state: 0 while in flight, 1 once finished.
     */
    private var linkParamsRequestStatus: Pair<String, Int> = (Pair("", 0))

    /**
     * Order of checks: a cached valid result for the same key, then waiting on an in-flight
     * request for that key, then a new request.
     */
    suspend fun getLinkInfo(linkKey: String): PizzaResponse<LinkParams> {
        linkParamsCache?.apply {
             if (this.linkKey == linkKey && hasType()) {
                 return PizzaSuccess("from cache", this)
             }
        }

        if (checkLinkRequestInFlight(linkKey)) {
            try {
                // After waiting, the finished request's cached result is reused. If it was not
                // cached, the result is code -1. If another key started meanwhile, the result is
                // -2. Anything thrown here is logged, and a fresh request is made.
                if (linkParamsRequestStatus.first == linkKey && linkParamsRequestStatus.second == 1) {
                    if (linkParamsCache?.linkKey == linkKey && linkParamsCache?.hasType() == true) {
                        return PizzaSuccess("From last request", linkParamsCache)
                    }
                    else return PizzaFailure("-1", "Request failed")
                } else if (linkParamsRequestStatus.first != linkKey) {
                    return PizzaFailure("-2", "Request canceled by other")
                }
            } catch (e: Throwable) {
                warn(Boolean::class.java, "yes", e)
            }
        }

        // Marked in flight before the request, so concurrent callers with the same key wait
        // instead of sending a duplicate.
        linkParamsRequestStatus = linkKey to 0
        val result = requester.getLinkInfo(linkKey).awaitOrError()
        // The key is set on the result before caching, so the cache check at the top can match it.
        result.data?.let {
            it.linkKey = linkKey
        }

        if (result.isSuccessful && result.data?.hasType() == true) {
            this.linkParamsCache = result.data
        }
        // Marked finished even on failure, so waiters stop polling.
        linkParamsRequestStatus = linkKey to 1

        return result
    }

    /**
     * Polls every 100 ms while the same key is in flight. It returns true only after such a wait,
     * and false at once otherwise.
     */
    private suspend fun checkLinkRequestInFlight(link: String): Boolean {
        return if (linkParamsRequestStatus.first == link && linkParamsRequestStatus.second == 0) {
            // wait for the running request of the same link to finish
            async {
                while (linkParamsRequestStatus.first == link && linkParamsRequestStatus.second == 0) {
                    delay(100)
                }
                true
            }.await()
        } else {
            false
        }
    }

    private val selfClass = PizzaRepo::class.java

    private val CODE_PASSPORT_RENEW_AUTHCOOKIE_SKIP = "P999"

    private val appName = "pizza"

    /**
     * A pool of 5 threads, named after this class, shared by the NetworkBoundResource calls and
     * draft loading.
     */
    private val dispatcher = newFixedThreadPoolContext(5, this.javaClass.simpleName)



    /**
     * Called from notifyLoginObserver: onLogout for -1, onError for 0, onLogin for 1.
     */
    interface LoginObserver {
        fun onError()
        fun onLogin()
        fun onLogout()
    }
}
