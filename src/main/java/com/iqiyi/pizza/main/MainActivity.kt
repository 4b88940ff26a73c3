/*
 * Hosts the app's main screen: a four-page ViewPager driven by a tab bar, plus the handling of
 * deep links, intent extras, login, network and event-bus events, draft publishing and camera
 * permission requests. onCreate sets the layout and calls initViews, which builds the pager
 * adapter and selects the home tab. It then registers login and network observers, loads the app
 * config, checks the intent for a link, binds the LiveData observers and finally handles the
 * intent's extras. currentTab is written only by onPageSelected, and the key and back handlers
 * read it, so they follow whichever page is showing. onNewIntent replaces the stored intent first,
 * then repeats the link check and the extra handling.
 */
package com.iqiyi.pizza.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.requestPermissionWithRationale
import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.app.download.StartupDialogManager
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.app.event.SingleTagItem
import com.iqiyi.pizza.app.event.TagOnlyItem
import com.iqiyi.pizza.app.event.TagOnlyItemAlt
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.app.callback.DoubleTapListener
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.HomeTabImageView
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.data.model.PublishPageModel
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.util.isDifferentMonth
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.launchDelayed
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.following.AlbumSubscriptionFragment
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.link.LinkRouter
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.main.MainViewModel.HomeTab
import com.iqiyi.pizza.repository.PizzaManager as LoginManager
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.player.volume.VolumeObserver
import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController
import com.iqiyi.pizza.recommend.video.registry.ListenerRegistry
import com.iqiyi.pizza.recommend.video.registry.RegisteredListener
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetChangeReceiver
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import passport.core.PassportUtils
import java.io.File

/**
 * The activity implements the pager, network, login, fragment and registry listener interfaces
 * itself, so it passes `this` directly to ViewPager, NetChangeReceiver, LoginManager and
 * ListenerRegistry.
 */
class MainActivity : BaseLifecycleActivity<MainViewModel>(),
        ViewPager.OnPageChangeListener,
        NetChangeReceiver.NetChangeObserver,
        LoginManager.LoginObserver,
        AlbumSubscriptionFragment.OnFragmentInteractionListener,
        RegisteredListener,
        EventSubscriber {
    /**
     * Tab indices equal pager positions and indexes into tabButtons, which handleTabSelection uses
     * as `tabButtons[pos]`. TAB_HOME is a val; the other three have private setters and are not
     * reassigned in this file.
     */
    companion object {
        val TAB_HOME = 0
        var TAB_FOLLOW = 1
            private set
        var TAB_DISCOVERY = 2
            private set
        var TAB_PROFILE = 3
            private set
    }

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    /**
     * `lazy(...)` receives a provider object as its initializer, so each of these controllers is
     * built by that provider on first access, not when the activity is constructed.
     */
    val playerViewController: RecommendPlayerViewController by lazy(WatchViewModelProvider(this))

    internal val mainViewController: PublishViewModel2 by lazy(ViewModelLoader(this))

    /**
     * Fetched from the view model on first use. It supplies needPromptUserLogin in onCreate,
     * getLinkInfo for link keys, and linkParamsLoadLiveData in observeLiveData.
     */
    internal val linkController: MainViewController by lazy { viewModel.getController(MainViewController::class.java) }

    private val welfareViewController: WelfareViewController by lazy(SignInViewModelProvider(this))

    private val profileViewController: ProfileViewController by lazy(ProfileViewModelProvider(this))

    /** The helpers' name for this activity's MainViewModel. */
    internal val mainViewModel: MainViewModel get() = viewModel

    private val updateViewModel: AppUpdateViewModel by lazy(AppUpdateViewModelProvider(this))

    /**
     * The list position equals the pager position. Both views in a pair share one click listener
     * and always get the same selected and visibility state.
     */
    internal val tabButtons: ArrayList<Pair<TextView, HomeTabImageView>>
            by lazy(TabViewsProvider(this))

    /**
     * Registered in onCreate for the EXIT, BASE_DATA_READY and HOME_DATA_READY local broadcasts,
     * and unregistered in onDestroy with the same LocalBroadcastManager.
     */
    private val exitReceiver = MainBroadcastReceiver(this)

    /**
     * Created in initViews and nullable, so every call below uses `?.` and does nothing if the
     * adapter is missing.
     */
    internal var pagerAdapter: MainPagerAdapter? = null

    /**
     * handleIntent fills these fields from a "feed_detail" intent. The fields left at their
     * defaults keep their previous value until a new intent of that kind arrives.
     */
    internal var feedDetail: Feed? = null

    private var localVideoUrl: String? = null

    internal var localCoverUrl: String? = null

    private var localAudioPath: String? = null

    internal var localCoverTime: Long = 0

    /**
     * Set by hasTempDraft even when the draft turns out too short to be offered.
     */
    private var draftCreateTime: String? = null

    internal var syncMode: Int = 1

    internal var draftDir: String? = null

    /**
     * Written only by onPageSelected. dispatchKeyEvent and onBackPressed read it, so they react to
     * the page that is actually showing, not to the last requested tab.
     */
    private var currentTab: Int = TAB_HOME

    /**
     * Passed to viewModel.setFeedIndex each time the home page is selected.
     */
    internal var defaultTab = 2

    /**
     * Starts at 0, so the first back press always falls on the toast branch: the current time
     * minus 0 is never under 2000 ms.
     */
    private var lastBackPressTime: Long = 0

    /**
     * The confirm dialog returned by DialogFactory in hasTempDraft. onDestroy dismisses it and
     * clears the reference.
     */
    private var draftDialog: Dialog? = null

    private var networkDialog: Dialog? = null

    private var taskDialog: Dialog? = null

    /**
     * Created in onCreate, and re-created in dispatchKeyEvent if it is still null. onResume reads
     * its maxVolume to size the volume bar.
     */
    private var volumeController: VolumeObserver? = null

    /**
     * When this is non-null, onBackPressed closes the follow view at this position instead of
     * going on to the exit logic.
     */
    private var pendingPlayerPosition: PlayerPosition? = null

    @Volatile
    private var authPending: Boolean = false

    /**
     * showDiscoveryBar saves the dot visibility here before hiding the bar. On showing the bar
     * again, it restores taskPointShown to the task dot.
     */
    internal var taskPointShown: Boolean = false
    internal var profilePointShown: Boolean = false

    /**
     * Only ACTION_DOWN events on the home page are examined. Returning true skips
     * super.dispatchKeyEvent, so a consumed key never reaches the default handling. On any other
     * page, every key goes straight to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (currentTab == TAB_HOME && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Volume keys drive the custom volume bar in the recommend tab
            if (viewModel.homeTab == HomeTab.RECOMMEND) {
                val keyCode = event.keyCode
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (null == volumeController) {
                        volumeController = VolumeObserver(this)
                    }

                    volumeController?.adjustVolume(AudioManager.ADJUST_RAISE)
                    val volume = volumeController?.currentVolume
                    // If the controller is null, 0 is shown as the current volume.
                    volume_progress.setCurrentVolume(volume ?: 0)
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (null == volumeController) {
                        volumeController = VolumeObserver(this)
                    }

                    volumeController?.adjustVolume(AudioManager.ADJUST_LOWER)
                    val volume = volumeController?.currentVolume
                    volume_progress.setCurrentVolume(volume ?: 0)
                    return true
                }
            }

            // Intercept back key while in discovery
            if (viewModel.homeTab == HomeTab.DISCOVERY && event.keyCode == KeyEvent.KEYCODE_BACK) {
                // The event is tagged with this activity, so this activity's own
                // handleDiscoveryBackEvent ignores it and only other subscribers react. The bar is
                // then restored directly.
                val clickEvent = TagOnlyItem(this@MainActivity)
                EventBusHelper.post(clickEvent)
                showDiscoveryBar(true)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only MOVE and UP count as interaction, so a tap is noted on release.
        if ((event?.action == MotionEvent.ACTION_MOVE) ||
            (event?.action == MotionEvent.ACTION_UP)) {
            // The user is interacting with the screen
            playerViewController.userInteraction.value = true
        }
        return super.dispatchTouchEvent(event)
    }

    // region album author follow related

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        // Ignore own event
        if (this == event.tag) {
            return
        }

        // A relation value of 2 or 3 is passed as followed and any other value as not followed.
        // For example, relation 1 updates the view for that uid as not followed.
        val userProfile = event.userProfile
        with(rfv_follow) {
            updateRelation(userProfile.uid,
                    userProfile.relation == 2 || userProfile.relation == 3)
        }
    }

    // endregion

    // region tag/album events handling

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDiscoveryBackEvent(event: TagOnlyItem) {
        // Ignore own event
        if (event.tag == this) {
            return
        }

        // The three handlers below share one rule: TagOnlyItem and SingleTagItemA show the bar,
        // while TagOnlyItemAlt and SingleTagItemB hide it. Events this activity posted itself are
        // skipped in each handler.
        showDiscoveryBar(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDiscoveryInfoEvent(event: TagOnlyItemAlt) {
        // Ignore own event
        if (event.tag == this) {
            return
        }

        showDiscoveryBar(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProfileInfoEvent(event: SingleTagItem) {
        // Ignore own event
        if (event.tag == this) {
            return
        }

        // Any other subclass of SingleTagItem leaves the bar unchanged.
        if (event is SingleTagItem.SingleTagItemB) {
            showDiscoveryBar(false)
        }
        else if (event is SingleTagItem.SingleTagItemA) {
            showDiscoveryBar(true)
        }
    }

    // endregion

    override fun onBackPressed() {
        // Back to recommend from sub-tab
        if (currentTab == TAB_HOME) {
            // The checks run in order. Home sub-state 3 is reset first. Next, an open follow view
            // is closed. Only after both is the double-press exit considered, and each earlier
            // branch returns before it.
            if (pagerAdapter?.getHomeState() == 3) {
                pagerAdapter?.setHomeActive(true)
                return
            }
        }
        // Back to player from user profile page
        if (pendingPlayerPosition != null) {
            with(rfv_follow) {
                // A translationX below 10 is treated as the follow view being slid in on screen. A
                // view still offset by 10 or more falls through to the exit logic.
                if (translationX < 10) {
                    onCloseFollowView(pendingPlayerPosition!!)
                    return
                }
            }
        }

        // Double click to exit
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            pagerAdapter?.scheduleDeferredRefresh()
            finish()

            System.exit(0)
        }
        else {
            val hint = getString(R.string.toast_exit)
            showToast(hint)
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger2.debug(MainActivity::class.java, "onCreate")
        setContentView(R.layout.activity_main)
        // The dialog manager gets its context here because showLoginDialog is called further down
        // in onCreate.
        StartupDialogManager.attachContext(this)
        // Must run before handleIntent and link dispatch, because it creates pagerAdapter and
        // selects the initial tab, which those steps build on.
        initViews()

        // Register net change listener, start up login observer and check log-in status
        registerLoginListener()
        // Observer registration comes before the login check, so a login that completes later
        // still reaches onLogin and refreshes the user data.
        LoginManager.addObserver(this)
        if (LoginManager.hasValidLogin()) {
            refreshUserData()
        }

        observeMainState()

        // false marks the link as not from a new intent. onNewIntent passes true.
        checkLoginAndDefault(false)

        observeLiveData()

        // All three actions go to the same exitReceiver, which receives this activity as its
        // constructor argument.
        val filter = IntentFilter()
        filter.addAction("com.iqiyi.pizza.action.EXIT")
        filter.addAction("com.iqiyi.pizza.action.BASE_DATA_READY")
        filter.addAction("com.iqiyi.pizza.action.HOME_DATA_READY")
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, filter)

        // Created here, before onResume, so the volume bar gets a maximum from a non-null
        // controller.
        volumeController = VolumeObserver(this)

        registerNetworkReceiver()

        // Check if log-in failed during app startup
        if (linkController.needPromptUserLogin) {
            Logger2.debug(MainActivity::class.java, "auto login failed, prompt user")
            // The flag is cleared before the dialog is shown, so the invalid-cookie prompt appears
            // only once per failed startup login.
            linkController.needPromptUserLogin = false
            val message = getString(R.string.invalid_authcookie)
            StartupDialogManager.showLoginDialog(true, message)
        } else {
            StartupDialogManager.showLoginDialog(false)
        }

        PizzaLocationServer.startLocationServer()

        // The key "MainActivity" must match the unregister call in onDestroy.
        ListenerRegistry.getInstance().register("MainActivity", this)

        // Handled last, so the tab switches and publish work triggered by the extras find the
        // pager, observers and controllers already set up.
        handleIntent(intent)
    }

    override fun onDestroy() {
        // Teardown mirrors onCreate: registry, broadcast receiver, network and login observers are
        // all removed. Dialogs are then dismissed and their references dropped.
        ListenerRegistry.getInstance().unregister("MainActivity")

        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)

        PlayerRepo.release()

        super.onDestroy()

        unregisterLoginListener()

        viewModel.removeListener()

        LoginManager.removeObserver(this)

        networkDialog?.dismiss()
        networkDialog = null

        draftDialog?.dismiss()
        draftDialog = null

        taskDialog?.dismiss()
        taskDialog = null

        // The editor player is uninitialized here only on API levels below 28 (Android P).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            EditorPlayerWrapper.uninitialize()
        }
    }

    override fun onLogin() {
        refreshUserData()
    }

    /**
     * Task-dot and stats resets happen only if the login is really gone. The switch to the home
     * tab happens in both cases.
     */
    override fun onLogout() {
        if (!LoginManager.hasValidLogin()) {
            iv_task_point.setVisibleOrGone(false)
            PrefSettings.STATS_LAST_REPORT_TIME = 0L
        }

        // logout --> turn back to home tab
        switchTab(TAB_HOME, false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first, because checkLoginAndDefault reads the activity's `intent`
        // property. Without it, the old intent's link would be processed again. The true argument
        // marks the call as coming from a new intent.
        setIntent(intent)
        checkLoginAndDefault(true)
        handleIntent(intent)
    }

    override fun onPageSelected(position: Int) {
        currentTab = position
        if (position != TAB_HOME) {
            // Position 2 is TAB_DISCOVERY, and it triggers a welfare refresh. Pages 1 and 3 only
            // update currentTab.
            if (position == 2) {
                welfareViewController.refreshSignal.trigger()
            }
        }
        else {
            viewModel.setFeedIndex(defaultTab)
        }
    }

    override fun onResume() {
        super.onResume()
        volume_progress.setMaxVolume(volumeController?.maxVolume)

        // The check runs once per time the flag is set: it is cleared whether or not the dialog
        // was shown.
        if (PrefSettings.PUSH_SHOULD_CHECK_PERMISSION) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                PermissionNavigator.showPushPermissionDialog(this)
            }
            PrefSettings.PUSH_SHOULD_CHECK_PERMISSION = false
        }

        // Re-posting the stored result makes the update observers run again on every resume.
        updateViewModel.updateAvailableLiveData.value = PrefSettings.APP_UPDATE_LAST_CHECK_RESULT
    }

    override fun onStop() {
        // The guide is hidden only when it is still animating. A finished guide keeps whatever
        // visibility its listener left.
        lav_welfare_guide?.run {
            if (isAnimating) {
                cancelAnimation()
                setVisibleOrGone(false)
            }
        }
        super.onStop()
    }

    override fun onNetworkChanged(type: Int) {
        Logger2.debug(MainActivity::class.java, "=======Network connected, type $type")
        // Each connectivity change passes the new network type to the shared player repository.
        PlayerRepo.setNetworkType(type)
    }

    override fun onNetworkUnavailable() {}

    override fun onEmptyStateClick() {
        // Returns to the home page and resets its state.
        switchTab(TAB_HOME, false)
        pagerAdapter?.resetHome()
    }

    fun onFollowStateChanged(position: Int, userId: Long) {
        viewModel.setUnfollowPosition(userId, position)
    }

    fun onFollowRequested(position: Int, userId: Long) {
        // The follow action goes through loginOrRenew with a task that carries the user id and the
        // list position.
        LoginManager.loginOrRenew(this, FollowUserTask(this, userId, position))
    }

    fun onOpenFollowView(playerPosition: PlayerPosition) {
        // runOnUiThread runs the task at once when called on the main thread and posts it
        // otherwise, so both open and close can be called from any thread.
        val task = PositionUpdateTask(this, playerPosition)
        runOnUiThread(task)
    }

    fun onCloseFollowView(playerPosition: PlayerPosition) {
        val task = PositionResetTask(this, playerPosition)
        runOnUiThread(task)
    }

    fun onAuthorClick(userId: Long?) {
        if (userId != null) {
            viewModel.setRecommendUserId(userId)
        }
    }

    fun forwardKeyEvent(event: KeyEvent) {
        // The event goes through this activity's own dispatchKeyEvent, so forwarded volume and
        // back keys get the same home-tab handling as real ones.
        dispatchKeyEvent(event)
    }

    /**
     * Bar views use INVISIBLE rather than GONE, so the layout keeps its size while hidden.
     * Example: with the task dot visible, hiding stores taskPointShown = true and removes the dot.
     * Showing the bar then makes the dot visible again.
     */
    private fun showDiscoveryBar(show: Boolean) {
        v_tab_bar_top_divider?.setVisibleOrInvisible(show)
        v_tab_bar_background?.setVisibleOrInvisible(show)
        iv_tab_create?.setVisibleOrInvisible(show)

        if (show) {
            iv_task_point.setVisibleOrGone(taskPointShown)
        }
        else {
            taskPointShown = iv_task_point.isVisible()
            profilePointShown = iv_profile_point.isVisible()
            iv_task_point.setVisibleOrGone(false)
        }
        tabButtons.forEach { setTabVisibility(it, show) }
    }

    /**
     * The home tab is selected directly, without a login check, and its refresh flag is ignored.
     * Every other tab goes through loginOrRenew and is selected inside its block. PizzaRepo
     * records the new position right away in both cases, even while a login is still pending.
     */
    internal fun switchTab(pos: Int, refresh: Boolean = false) {
        if (pos == TAB_HOME) {
            handleTabSelection(pos, false)
            PizzaRepo.setCurrentItemOnMainActivity(pos)
            return
        }

        volume_progress.setVisibleOrGone(false)
        if (LoginManager.hasValidLogin() && pos == TAB_PROFILE) {
            // The profile event carries the logged-in user's uid, or 0 if no profile is available.
            EventBusHelper.post(TimedItem.TimedItemCopy(this, LoginManager.getUserProfile()?.uid ?: 0L))
        }

        // check login status before changing the tab
        LoginManager.loginOrRenew(this) {
            handleTabSelection(pos, refresh)
        }

        PizzaRepo.setCurrentItemOnMainActivity(pos)
    }

    /**
     * Unbox the [LinkParams] from [current Intent]
     * */
    private fun checkLoginAndDefault(lazy: Boolean) {
        // A link comes either as parcelable LinkParams, which are dispatched at once, or as a key
        // that getLinkInfo resolves, passing the lazy flag along. With neither extra present,
        // nothing happens. The LINK_INNER extra defaults to false.
        val pendingDispatchLink = intent.getParcelableExtra<LinkParams?>("com.iqiyi.pizza.extra.LINK_PARAMS")
        val linkKey = intent.getStringExtra("com.iqiyi.pizza.extra.LINK_KEY")
        if (pendingDispatchLink == null && linkKey.isNullOrEmpty()) {
            return
        }

        val consumed = intent.getBooleanExtra("com.iqiyi.pizza.extra.LINK_INNER", false)

        if (pendingDispatchLink == null) {
            linkController.getLinkInfo(linkKey!!, consumed, lazy)
        }
        else {
            pendingDispatchLink.let {
                // The incoming params' consumed and inner are overwritten before dispatch: inner,
                // as getLinkInfo sets it, for a link from inside the app.
                it.consumed = consumed
                it.inner = consumed
                dispatchLink(it)
            }

        }
    }

    /**
     * Handles the extras of a received intent
     * */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return

        // "save_draft" takes priority: an intent that also carries "feed_detail" only opens the
        // profile tab with refresh.
        if (intent.getBooleanExtra("save_draft", false)) {
            switchTab(TAB_PROFILE, true)
        } else if (intent.hasExtra("feed_detail")) {
            feedDetail = intent.getParcelableExtra("feed_detail")
            localVideoUrl = intent.getStringExtra("local_video_url")
            localCoverUrl = intent.getStringExtra("local_cover_url")
            localCoverTime = intent.getLongExtra("local_cover_time", 0)
            val draftPath = intent.getStringExtra("draft_path")
            // Missing size extras default to 720 by 1280 with a bitrate of 8388608, the same
            // defaults publishDrafts uses.
            val videoWidth = intent.getIntExtra("video_width", 720)
            val videoHeight = intent.getIntExtra("video_height", 1280)
            val videoBitrate = intent.getIntExtra("video_bitrate", 8388608)

            if (localCoverTime != 0L && !TextUtils.isEmpty(localVideoUrl)) {
                val f = File(localVideoUrl)
                f.exists()
            }

            this.localAudioPath = intent.getStringExtra("local_audio_path")
            this.syncMode = intent.getIntExtra("sync_enabled", 1)

            // After switching to the follow tab and refreshing it, the draft is saved. The
            // callback receives the draft path and video parameters.
            switchTab(TAB_FOLLOW, false)

            this.pagerAdapter?.refreshFollowing()

            // do publish drafts
            VideoEditDraftManager.getInstance().saveDraftWithCallback(this,
                    PublishDraftCallback(draftPath, videoWidth, videoHeight, videoBitrate, this))
        }
    }

    // region observers and request handlers from activity

    internal fun reportTabClick(pos: Int, refresh: Boolean = false) {
        // Refresh-driven selections are not reported. Any position other than 0, 1 or 2 is
        // reported as the profile button.
        if (refresh) { return }

        when(pos) {
            TAB_HOME -> { PingbackReporter.reportBlockClick("main", "home_btn", "tab_bar") }
            TAB_FOLLOW -> { PingbackReporter.reportBlockClick("main", "follow_btn", "tab_bar") }
            TAB_DISCOVERY -> { PingbackReporter.reportBlockClick("main", "bonus_btn", "tab_bar") }
            else -> { PingbackReporter.reportBlockClick("main", "profile_btn", "tab_bar") }
        }
    }

    internal fun dispatchLink(params: LinkParams) {
        if (!params.hasType()) {
            return
        }

        // Recognized types return from inside the `when`. Only unrecognized types reach LinkRouter
        // below.
        when (params.type) {
            "3", "feed" -> {
                // A missing or non-numeric id becomes -1, and any id of 0 or less is dropped.
                // Example: id "abc" gives -1, so the link does nothing and returns.
                val targetFeedId = params.id?.toLongOrNull() ?: -1

                if (targetFeedId > 0) {
                    // An outside link (inner false) first brings the home tab and bar forward and
                    // then posts the feed id to the player. An inner link only activates the home
                    // page.
                    if (!params.inner) {
                        try {
                            showDiscoveryBar(true)
                            switchTab(TAB_HOME, false)
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "yes", e)
                        }
                    }

                    pagerAdapter?.setHomeActive()

                    // update position and show player page
                    if (!params.inner) {
                        try {
                            playerViewController.postFeedId(targetFeedId)
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "yes", e)
                        }
                    }
                }
                return
            }

            "9", "welfare" -> {
                showDiscoveryBar(true)
                // The welfare task starts 100 ms after the bar is shown, on the main dispatcher.
                launchDelayed(mainDispatcher, 100L) { linkParamsTaskCoroutine(this@MainActivity) }
                return
            }

            "31" -> {
                // The bar is shown and the delayed task runs 500 ms later.
                showDiscoveryBar(true)
                launchDelayed(mainDispatcher, 500L) { linkParamsRefreshCoroutine(this@MainActivity) }
                return
            }

            "rec_album" -> {
                if (!params.inner) {
                    try {
                        showDiscoveryBar(true)
                        switchTab(TAB_HOME, false)
                    } catch (e: Throwable) {
                        Logger2.error(Boolean::class.java, "yes", e)
                    }
                }

                // rec_album resets the home page, whereas rec_video only makes it active.
                pagerAdapter?.resetHome()
                return
            }

            "rec_video" -> {
                if (!params.inner) {
                    try {
                        showDiscoveryBar(true)
                        switchTab(TAB_HOME, false)
                    } catch (e: Throwable) {
                        Logger2.error(Boolean::class.java, "yes", e)
                    }
                }

                pagerAdapter?.setHomeActive()
                return
            }
        }

        // any other page is routed by the link router
        if (params.hasType()) {
            LinkRouter.navigate(this, params)
        }
    }

    // endregion

    private fun observeMainState() {
        // Starts the app config load with an observer bound to this activity.
        viewModel.loadAppConfig(this, AppConfigObserver(this))
    }

    private fun observeUpdateModel(model: AppUpdateViewModel, activity: MainActivity) {
        // Both observers are attached before checkForUpdate is called, so its result reaches them.
        // onResume later re-posts the stored result to the same observers.
        model.updateInfoLiveData.observe(activity, UpdateInfoObserver)

        model.updateAvailableLiveData.observe(activity, ProfilePointObserver(this))

        // trigger checking
        model.checkForUpdate()
    }

    private fun observeLiveData() {
        observeUpdateModel(updateViewModel, this@MainActivity)
        // Every observer here is bound to this activity as lifecycle owner, so LiveData stops
        // delivering to it once the activity is destroyed.
        welfareViewController.undoneNumberLiveData.observe(this, TaskPointObserver(this))
        viewModel.followResult.observe(this, RecommendFollowResultObserver(this))
        viewModel.unfollowResult.observe(this, FollowObserver(this))
        viewModel.recommendResult.observe(this, RecommendFollowsObserver(this))
        mainViewController.uploadProgress.observe(this, UploadProgressObserver(this))
        mainViewController.feedResult.observe(this, PublishResultObserver(this))
        linkController.linkParamsLoadLiveData.observe(this, LinkParamsObserver<Unit>(this))
    }

    private fun setTabVisibility(tab: Pair<TextView, HomeTabImageView>, visible: Boolean) {
        tab.first.setVisibleOrInvisible(visible)
        tab.second.setVisibleOrInvisible(visible)
    }

    private fun handleTabSelection(pos: Int, refresh: Boolean) {
        tabButtons.forEachIndexed { index: Int, tab: Pair<TextView, HomeTabImageView> ->
            tab.first.isSelected = pos == index
            tab.second.isSelected = pos == index
        }

        if (pos == TAB_PROFILE) {
            iv_profile_point.setVisibleOrGone(false)
        }

        // selectedIndex is written only when it changes, because a LiveData setValue notifies
        // observers even when the value is the same.
        if (viewModel.selectedIndex.value != pos) {
            viewModel.selectedIndex.value = pos
        }

        // pageChanged must be read before currentItem is set. Otherwise the bounce animation could
        // never play.
        val pageChanged = vp_main_fragment.currentItem != pos
        vp_main_fragment.currentItem = pos
        // The tab bar state is true on any page but home, and on home only in ALBUM mode.
        TabBarStateObserver(this).onChanged(pos != 0 || viewModel.homeTab == HomeTab.ALBUM)
        if (pageChanged) {
            tabButtons[pos].second.playBounceAnimation()
        }

        // On page 0, the home fragment sets its own status bar style. Every other page gets dark
        // mode.
        if (pos == 0) {
            pagerAdapter?.homeFragment?.updateStatusBarStyle()
        }
        else {
            StatusBarHelper.applyStatusBarDarkMode(this, true, true)
        }
    }

    internal fun publishDrafts(list: List<VideoEditDataModel>) {
        val netType = NetworkUtils2.getNetworkType(this)
        // Drafts are queued only when getNetworkType returns 1 or 2. For any other value, a single
        // toast is shown and no draft is queued.
        if (netType == 1 || netType == 2) {
            for (draft in list) {
                // The music name prefers the post-selected track, then the preselected one, and
                // falls back to an empty string.
                val audioName = draft.postSelectedMusic?.name ?:
                        draft.preselectedMusic?.name ?: ""
                val videoWidth = draft.videoEditInfo?.videoWidth ?: 720
                val videoHeight = draft.videoEditInfo?.videoHeight ?: 1280
                val videoBitrate = draft.videoEditInfo?.videoBitrate ?: 8388608
                val publishData = PublishPageModel(Feed().fill(draft.publishModel), draft.exportFilePath ?: "",
                    draft.publishModel.localCoverUrl, 0, audioName,
                    draft.videoEditInfo?.nleDraftPath ?: "",
                    0, draft.createTime.toString(),
                    videoWidth, videoHeight, videoBitrate)
                // The draft's creation time, as a string, serves as the publish id and is also
                // passed into the page model.
                val model = PublishPageInfo(draft.createTime.toString(),
                        publishData, 0)
                LogFacade.publishInfo("MainActivity",
                        "publish video: id: ${model.id}, width: ${model.publishModel.videoWidth}, height: ${model.publishModel.videoHeight}, bitrate: ${model.publishModel.bitrate}")
                mainViewController.addPublish(model)
            }
        }
        else {
            showToast(getString(R.string.publish_retry_no_network_hint))
        }
    }

    internal fun hasTempDraft(draft: VideoEditDataModel) {
        draftCreateTime = draft.createTime.toString()
        // Clip durations are divided by play speed. Example: a 2000 ms clip at speed 1 plus a 4000
        // ms clip at speed 2 add up to 4000 ms, which is at least 3000, so the draft is offered.
        // Drafts with videoType 2, or with a null clip list, skip the check.
        if (draft.videoType != 2 && draft.editModelVideoList != null) {
            var durations = 0L
            for (info in draft.editModelVideoList) {
                durations += (info.duration / info.playSpeed).toLong()
            }
            // drafts shorter than 3 seconds are not offered
            if (durations < 3000) {
                return
            }
        }

        // The dialog's confirm button runs EditRouteAction on this draft. The last argument is
        // null.
        draftDialog = DialogFactory(this@MainActivity).showConfirmDialog(
            getString(R.string.has_temp_draft_dialog_desc),
            getString(R.string.publish_network_continue),
            getString(R.string.publish_network_cancel),
            EditRouteAction(this, draft),
            null)
    }

    /**
     * Camera is requested first, the microphone only after camera is granted, and opening only
     * after both. A denial shows that permission's rationale.
     */
    internal fun openCamera(onOpen: ((Intent) -> Unit)? = null, onCancel: (() -> Unit)? = null) {
        val openCoShootAction = CoShootLauncherProvider(this, onOpen, onCancel).invoke()
        requestCameraAndMic { openCoShootAction() }
    }

    internal fun startCamera(onOpen: (Intent) -> Unit) {
        requestCameraAndMic {
            startActivity(Intent(this, CameraActivity::class.java).also(onOpen))
        }
    }

    private fun requestCameraAndMic(onGranted: () -> Unit) {
        val micRationale = RecordAudioRationaleProvider(this).invoke()
        val cameraRationale = getString(R.string.permission_rationale_camera)
        // The microphone request is nested inside the camera grant callback, so onGranted runs
        // only after both permissions are granted, in that order.
        requestPermissionWithRationale("android.permission.CAMERA", cameraRationale, {
            requestPermissionWithRationale("android.permission.RECORD_AUDIO", micRationale, { onGranted() })
        })
    }

    private fun requestLocationPermission(onGranted: (Array<String>) -> Unit, onDenied: (Array<String>) -> Unit) {
        requestPermissions(
                arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
                null, onGranted, onDenied)
    }

    // In-place layout related ==========================================

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // The pager and tab bar built here must exist before switchTab at the end of this method.
        StatusBarHelper.applyStatusBarDarkMode(this, false, true)

        setSupportActionBar(tb_title)

        // LottieAnimation
        showWelfareGuide()

        // Main pager
        pagerAdapter = MainPagerAdapter(supportFragmentManager, viewModel)
        vp_main_fragment.adapter = pagerAdapter
        // A limit of 3 with four pages keeps every page alive, so switching tabs never recreates a
        // fragment.
        vp_main_fragment.offscreenPageLimit = 3
        vp_main_fragment.addOnPageChangeListener(this)

        // Tab bar impl
        tabButtons.forEachIndexed { index: Int, pair: Pair<TextView, HomeTabImageView> ->
            val clickImpl = TabClickListener(index, this)
            pair.first.setOnClickListener(clickImpl)
            pair.second.setOnClickListener(clickImpl)
        }

        // On the home tab, this touch listener is set alongside the click listener. It pairs a
        // tab-switch action with a home action for double taps.
        DoubleTapListener(
            TabSwitchAction(this),
            TabHomeAction(this)
        ).run {
            tabButtons[TAB_HOME].first.setOnTouchListener(this)
            tabButtons[TAB_HOME].second.setOnTouchListener(this)
        }

        iv_tab_create.setOnClickListener(PublishClickListener(this))

        // Set default tab
        switchTab(TAB_HOME, false)

        // Startup cleanup runs only when no default edit draft was found.
        if (!checkEditDrafts()) {
            launchStartupTask()
        }
    }

    private fun checkEditDrafts(): Boolean {
        // The action is invoked even when no draft is loaded. The method returns true only when a
        // draft was loaded.
        val drafts = VideoEditDraftManager.getInstance().loadDefaultDraft(this)
        PublishDraftsAction(this, drafts).invoke()
        return drafts != null
    }

    internal fun refreshUserData() {
        if (LoginManager.hasValidLogin()) {
            val userId = PassportUtils.getUserId()
            // A missing user id selects album -1.
            viewModel.selectAlbum(userId?.toLong() ?: -1L)
            welfareViewController.getUndoneNumber()
        }
    }

    private fun registerLoginListener() {
        // Both the receiver registration and the observer are needed for onNetworkChanged to be
        // called. unregisterLoginListener undoes both.
        NetChangeReceiver.register(this as Context)
        NetChangeReceiver.addObserver(this as NetChangeReceiver.NetChangeObserver)
    }

    private fun unregisterLoginListener() {
        NetChangeReceiver.unregister(this as Context)
        NetChangeReceiver.removeObserver(this as NetChangeReceiver.NetChangeObserver)
    }

    private fun registerNetworkReceiver() {
        // Network changes reach this activity through NetChangeReceiver (registerLoginListener).
        requestPermission("android.permission.READ_PHONE_STATE", onPermissionGranted = null)
    }

    private fun showWelfareGuide() {
        // The guide plays only when no red packet was pending and the last guide time is in an
        // earlier month (or unset). That time is then reset to now.
        if (!PrefSettings.WELFARE_SHOW_RED_PACKET &&
            PrefSettings.WELFARE_LAST_GUIDE_TIME.isDifferentMonth()) {
            PrefSettings.WELFARE_LAST_GUIDE_TIME = System.currentTimeMillis()
            lav_welfare_guide.run {
                progress = 0f
                setVisibleOrGone(true)
                addAnimatorListener(WelfareGuideAnimatorListener(this@MainActivity))
                setOnClickListener(WelfareGuideClickListener(this@MainActivity))
                playAnimation()
            }
        }
        // The red-packet flag is cleared whether or not the guide played.
        PrefSettings.WELFARE_SHOW_RED_PACKET = false
    }

    /**
     * Only ALBUM and RECOMMEND have their own keys. Every other home tab maps to "automation".
     */
    private fun getCurrentTabKey(): String = when (viewModel.homeTab) {
        HomeTab.ALBUM -> { "homepage_alb" }
        HomeTab.RECOMMEND -> { "homepage_rec" }
        else -> "automation"
    }

    private fun launchStartupTask() {
        // The startup cache cleanup runs off the main thread.
        launchWithContext(block = CleanCacheCoroutine(this@MainActivity))
    }

    /**
     * The callbacks below are required by the implemented interfaces but have empty bodies here.
     */
    override fun onError() {}

    fun onRefreshComplete() {}

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {}
}
