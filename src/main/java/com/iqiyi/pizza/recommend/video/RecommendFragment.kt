/*
 * Runs a vertically paged feed of recommended videos in which only the selected page plays. Feed
 * loads, likes, follows, album edits and similar-feed loads arrive as LiveData from the view
 * controller and go to the adapter or to page helpers, which register by weak reference and are
 * found by position. Page selection, visibility changes and surface callbacks all lead to
 * checkVideoPlayerState, which releases the previous PumaPlayerWrapper and starts a new one on the
 * selected page's surface. One PlayerStatistic per feed lives in statisticsInfoMap from first use
 * until that feed's player is released, and collects timing that is sent to StatisticsRepo.
 * Actions taken on the main column (hPosition 0) also ask the controller for a dynamic
 * recommendation.
 */
package com.iqiyi.pizza.recommend.video

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseFragment
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.share.FeedBindAlbumBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewPool
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.constants.RecommendTriggerReason
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.LightAlbum
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.data.local.db.entities.RecommendInfo
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.checkNotificationDialogTime
import com.iqiyi.pizza.ext.checkPushStatusSwitch
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.isTaskTop
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.notBlankOrNull
import com.iqiyi.pizza.ext.rightInTransition
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.videoUrl
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.home.HomeToolbarController
import com.iqiyi.pizza.location.LocationActivity
import com.iqiyi.pizza.log.puError
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.player.base.MobileNetworkAskDialogFragment
import com.iqiyi.pizza.player.base.PlayerFeedActionTarget
import com.iqiyi.pizza.player.base.PlayerPressedDialogFragment
import com.iqiyi.pizza.player.base.PlayingHeartbeatPingback
import com.iqiyi.pizza.player.base.VideoDownloadDialogFragment
import com.iqiyi.pizza.player.comment.CommentEditDialogFragment
import com.iqiyi.pizza.player.comment.CommentsBottomSheetDialog
import com.iqiyi.pizza.player.common.ReportLauncher
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.player.core.PizzaProgramsManager
import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.player.core.PumaPlayerWrapper
import com.iqiyi.pizza.player.core.toPlayerState
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.recommend.video.helper.PlayerListViewHelper
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper
import com.iqiyi.pizza.recommend.video.helper.PlayerViewHelper
import com.iqiyi.pizza.recommend.video.helper.SimilarLoadViewHelper
import com.iqiyi.pizza.recommend.video.viewholder.PlayerPagerViewHolder
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.StringUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.enterPromotion
import com.iqiyi.pizza.utils.showPromotionIcon
import com.iqiyi.pizza.utils.warn
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlinx.android.synthetic.main.fragment_recommend.*
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

/**
 * Most events reach the fragment as interface callbacks: program cache, player, page actions,
 * pager helper and the long-press dialog. Feed data and the selected and sleeping positions are
 * held by the view controller, not by the fragment.
 */
class RecommendFragment : BaseFragment(), PizzaProgramsManager.CacheCallback, PumaPlayerWrapper.PlayerListener,
    FeedAction, PlayerPagerHelper, PlayerPressedDialogFragment.OnUninterestedClickListener {

    /**
     * Handed to the adapter when it is built and cleared in onDestroyView.
     */
    private val pagerViewPool = PagerViewPool()

    /**
     * Set by newInstance and then replaced in onViewCreated by the controller that the activity's
     * MainViewModel returns. Nearly every method returns early or does nothing while it is null.
     */
    internal var viewController: RecommendPlayerViewController? = null
    /**
     * Built only once, in setupPlayerListAdapter, the first time the controller holds feeds. Later
     * refreshes only notify the existing instance.
     */
    private var playerListAdapter: VerticalPlayerListAdapter? = null

    /**
     * Helpers add themselves through addPlayerViewHelper and are found by comparing their
     * position() with the selected position. Weak references let pages be collected without
     * unregistering, so get() may return null and every lookup allows for that. The add and
     * several reads lock on the list itself.
     */
    val playerViewHelpers = ArrayList<WeakReference<PlayerViewHelper>>()
    /**
     * Filled by addPlayerListViewHelper. handleSimilarFeedsLoadResult matches these helpers by
     * vPosition alone.
     */
    private val playerListViewHelpers = ArrayList<WeakReference<PlayerListViewHelper>>()
    /**
     * Filled by addSimilarViewHelper and matched by full PlayerPosition equality, both for load
     * results and for horizontal scroll offsets.
     */
    private val similarLoadViewHelpers = ArrayList<WeakReference<SimilarLoadViewHelper>>()

    /**
     * Music-stream focus is requested when the fragment becomes the visible page and abandoned
     * when it is paused or hidden. Both calls pass a null listener.
     */
    private val audioManager = AppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /* 是否为首次起播 */
    internal var isFirstPlay = true
    /* ViewPager滑动状态 */
    private var scrollState = 0
    /* Pager被选中的时间 */
    private var pagerSelectedTime: Long = 0
    /* 上次选中Pager的时间 */
    private var scrollIdelTime: Long = 0
    /* viewPager上下滑动的距离 */
    private var lastScrollOffsetPixels = 0

    /* 评论输入框中的内容 */
    private var commentInputText: String? = null
    /**
     * The comment last passed to showCommentEditDialog. switchRepliedSubject compares it with the
     * next reply target to decide whether the draft text carries over.
     */
    private var replyCommentInfo: CommentInfo? = null
    /**
     * Kept so that onDestroyView can null the dialog's actions, which capture this fragment.
     */
    private var commentEditDialog: CommentEditDialogFragment? = null

    /**
     * The single active player. It is null from releaseOldPlayer until checkVideoPlayerState
     * starts a new one, and resumeOrStartPlay and pauseOrResumeVideo treat null as "start a new
     * player".
     */
    internal var player: PumaPlayerWrapper? = null
    /* 当前选中的Feed */
    internal var currentFeed: Feed? = null
    /**
     * True after the user pauses from the page or chooses pause in the mobile-network dialog. It
     * stops onResume and the visibility callbacks from restarting playback. Page selection, a user
     * resume and a new start clear it.
     */
    private var pausePlayByUser = false
    /* 页面暂停后销毁画面时需要截图 */
    private var snapshotOnSurfaceDestroy = false
    /**
     * Set in onPause and cleared in onResume. Visibility, selection and surface callbacks check
     * it, so no playback starts between those two calls.
     */
    private var isFragmentPaused = false
    /**
     * One PlayerStatistic per feed id, created lazily by getOrCreatePlayerStatistic and removed
     * when that feed's player is released. A feed played again later therefore starts with a fresh
     * record. The key is nullable because Feed.id is.
     */
    private val statisticsInfoMap = HashMap<Long?, PlayerStatistic>()
    /**
     * Runs at most once, through releasePlayer, which nulls it afterwards. It stores the last play
     * time on the current feed's statistic, then stops, detaches and releases the player inside a
     * single try. A throw from stop therefore skips the detach and release.
     */
    private var releasePlayerAction: (() -> Unit)? = {
        player?.let { wrapper ->
            try {
                currentFeed?.let { feed ->
                    val playerStatistic = getOrCreatePlayerStatistic(feed)
                    statisticsInfoMap.remove(feed.id)
                    getSelfVideoTime(wrapper) {
                        playerStatistic.playTime = it
                    }
                }
                wrapper.stop()
                wrapper.setWindow(null, 0)
                wrapper.release()
            } catch (e: Throwable) {
                warn(PumaPlayerWrapper::class.java, "runSafe", e)
            }
        }
    }
    /**
     * Called on each heartbeat tick. Only while the player reports playing and not paused does it
     * read the position, store it as play time and pass it to dynamicRecommendByPlay, so a long
     * play can trigger a recommendation before any loop completes. Exceptions are logged and
     * swallowed, so they do not reach the caller.
     */
    private val heartbeatAction: () -> Unit = {
        try {
            if (player?.isPlayingSync == true && player?.isPaused == false) {
                currentFeed?.let { feed ->
                    val playerStatistic = getOrCreatePlayerStatistic(feed)
                    getSelfVideoTime(player) {
                        playerStatistic.playTime = it
                        dynamicRecommendByPlay(it, feed)
                    }
                }
            }
        } catch (e: Throwable) {
            warn(RecommendFragment::class.java, "runSafe", e)
        }
    }
    /* 播放心跳 */
    private var heartbeatPingback: PlayingHeartbeatPingback? = PlayingHeartbeatPingback(heartbeatAction)

    /* 循环完整播放次数 */
    internal var loopPlayCount = 0
    /* 正在加载相似视频 */
    private var isLoadingSimilarFeeds = false
    /**
     * Weak, so the fragment does not keep the home toolbar controller alive. The refresh header's
     * movement is forwarded to it.
     */
    private var toolbarControllerRef: WeakReference<HomeToolbarController>? = null
    /* 上次提示没有更多推荐的时间 */
    private var lastNoMoreToastTime: Long = 0

    /* 自动播放循环完整播放距视频结束的时间长度 */
    companion object {
        /**
         * Milliseconds subtracted from the video length in onLoopPlayCompletely. Two completions
         * closer together than videoTime minus 500 count as one. For a 10000 ms video, a second
         * completion within 9500 ms is ignored.
         */
        private const val VIDEO_LOOP_OFFSET = 500

        /**
         * The controller passed here is replaced in onViewCreated whenever the activity's
         * MainViewModel provides one.
         */
        fun newInstance(viewController: RecommendPlayerViewController?) =
                RecommendFragment().also { it.viewController = viewController }
    }

    /* 上次循环完整播放的时间 */
    private var lastLoopCompleteTime: Long = 0

    /* onResume时执行一次的回调 */
    var resumeAction: (() -> Unit)? = null

    /**
     * Built on first use and needs v_video_loading, so it must not be touched before the view
     * exists. Both child animators repeat forever, so the set only stops through cancel in
     * hideLoadingView. The 800 ms duration is one stretch-and-fade cycle.
     */
    internal val loadingAnimator: AnimatorSet by lazy {
        AnimatorSet().apply {
            val scaleXAnimator = ObjectAnimator.ofFloat(v_video_loading, View.SCALE_X, 0.0f, 1.0f)
            scaleXAnimator.repeatCount = ValueAnimator.INFINITE
            scaleXAnimator.repeatMode = ValueAnimator.RESTART
            // Alpha goes 0 to 1 to 0 within each cycle, while scaleX grows from 0 to 1.
            val alphaAnimator = ObjectAnimator.ofFloat(v_video_loading, View.ALPHA, 0.0f, 1.0f, 0.0f)
            alphaAnimator.repeatCount = ValueAnimator.INFINITE
            alphaAnimator.repeatMode = ValueAnimator.RESTART
            playTogether(scaleXAnimator, alphaAnimator)
            duration = 800L
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                    debug(RecommendFragment::class.java, "${viewController?.selectedPosition}.onAnimationRepeat")
                }

                // A cancel also arrives here. The bar is reset to full alpha and scale so it is
                // not left mid-cycle, and in full-display mode it is also hidden.
                override fun onAnimationEnd(animation: Animator?) {
                    debug(RecommendFragment::class.java, "${viewController?.selectedPosition}.onAnimationEnd")
                    v_video_loading.alpha = 1f
                    v_video_loading.scaleX = 1f
                    if (PrefSettings.FULL_DISPLAY_SCREEN) {
                        v_video_loading.setVisible(false)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    debug(RecommendFragment::class.java, "${viewController?.selectedPosition}.onAnimationStart")
                }
            })
        }
    }

    /**
     * Created lazily with this fragment as its uninterested-click listener. onDestroyView clears
     * that listener.
     */
    private val playerPressedDialogFragment: PlayerPressedDialogFragment by lazy {
        PlayerPressedDialogFragment.newInstance(this)
    }

    /**
     * Built lazily, so the feed id it is created with is read once, when the dialog is first
     * needed. The callback's position argument is not used; both branches act on the selected
     * page.
     */
    private val mobileNetworkAskDialogFragment: MobileNetworkAskDialogFragment by lazy {
        MobileNetworkAskDialogFragment
            .newInstance("homepage_rec", currentFeed?.id.toString())
            .apply {
                setCallback(object: MobileNetworkAskDialogFragment.MobileNetworkAskCallback {
                    // Continue clears the temporary ask flag and the user pause, hides the pause
                    // button on the selected page, and starts playback again through
                    // checkVideoPlayerState.
                    override fun playContinue(position: Int) {
                        viewController?.tempMobileNetWorkAsk = false
                        pausePlayByUser = false
                        val playerViewHelper =
                            playerViewHelpers.firstOrNull {
                                it.get()?.position() == viewController?.selectedPosition
                            }
                        playerViewHelper?.get()?.setPauseBtnVisible(false, false)
                        checkVideoPlayerState()
                    }

                    // Pause sets the temporary ask flag and marks the pause as the user's, so
                    // resume and visibility callbacks will not start the video. The pause button
                    // is shown instead.
                    override fun pausePlay(position: Int) {
                        viewController?.tempMobileNetWorkAsk = true
                        pausePlayByUser = true
                        val playerViewHelper =
                            playerViewHelpers.firstOrNull {
                                it.get()?.position() == viewController?.selectedPosition
                            }
                        playerViewHelper?.get()?.setPauseBtnVisible(true, false)
                    }
                })
            }
    }

/* 滑动方向 */
    private var swipeDirection: Int = -1
/* 是否需要显示loading动画 */
    private var isVideoWaiting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(R.layout.fragment_recommend, container, false)

    /**
     * The order matters. The controller from MainViewModel must be in place before the adapter,
     * observers and pager are set up, because each of them reads it. The full-screen loader is
     * shown before the first refresh starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity?.run {
            ViewModelProviders.of(this).get(MainViewModel::class.java)
        })?.let {
            viewController = it.getController(RecommendPlayerViewController::class.java)
        }
        setupPlayerListAdapter()
        initRefreshLayout()
        observeLiveData()
        initViewPager()
        // Retry resets hasMoreRecommendFeed and reloads from offset 0, the same request a
        // pull-to-refresh makes. Returning true lets the loading view treat the retry as started.
        lv_recommend.setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                viewController?.hasMoreRecommendFeed = true
                viewController?.getRecommendFeeds(0)
                return true
            }
        })
        lv_recommend.showLoading()
        // The first load (the splash screen's preload when there is one), as the home page's reload does.
        pullToRefresh()
        RecommendDebugViewWrapper.bindDebugView(tv_debug_info)
        // Started here and stopped and nulled in onDestroyView, so heartbeatAction runs only while
        // the view exists.
        heartbeatPingback?.start()
        // Tapping the promotion icon opens the first float advert, if the controller has one.
        iv_activity_enter.setOnClickListener {
            viewController?.floatAdvert?.firstOrNull()?.let { advert ->
                enterPromotion(this, advert)
            }
        }
    }


    /**
     * Registers for program-cache callbacks under the controller's pool id. onDestroyView clears
     * and unregisters the same id.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewController?.programPoolId?.let { PizzaProgramsManager.registerCacheCallback(it, this) }
    }

    /**
     * Cache playing info is only shown in the debug overlay.
     */
    override fun onPlaying(playingInfo: String) {
        if (PrefSettings.DEBUG_PLAYER) {
            RecommendDebugViewWrapper.updateCachePlayingInfo(playingInfo)
        }
    }

    /**
     * Outside full-display mode the card gets square corners and no bottom margin, and the loading
     * bar spans the full width.
     */
    private fun initRefreshLayout() {
        if (!PrefSettings.FULL_DISPLAY_SCREEN) {
            cv_feed_list.radius = 0f
            cv_feed_list.layoutParams = (cv_feed_list.layoutParams as SmartRefreshLayout.LayoutParams).apply {
                bottomMargin = 0
            }
            v_video_loading.layoutParams = (v_video_loading.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
            }
        }
        srl_feed_list.finishLoadMore()
        // Without a network the refresh ends at once as failed, so the header does not stay open
        // waiting for a load that never starts.
        srl_feed_list.setOnRefreshListener {
            if (NetworkUtils.isNetworkAvailable(AppContext)) {
                viewController?.hasMoreRecommendFeed = true
                viewController?.getRecommendFeeds(0)
            } else {
                AppContext.toast(getString(R.string.network_disconnect))
                srl_feed_list.finishRefresh(0, false)
            }
        }
        srl_feed_list.setOnMultiPurposeListener(object: SimpleMultiPurposeListener() {
            // Moves the home toolbar by the header offset, so the toolbar follows the pull.
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
                toolbarControllerRef?.get()?.translateToolbar(offset)
            }
        })
        // canLoadMore always returns false, so the layout never starts a load-more. The call is
        // used only to show the "no more" toast when the last page is selected and the controller
        // reports no more feeds, at most once per 2000 ms. With 20 pages, it fires only at
        // vPosition 19.
        srl_feed_list.setScrollBoundaryDecider(object: ScrollBoundaryDecider {
            override fun canLoadMore(content: View?): Boolean {
                viewController?.run {
                    if (!hasMoreRecommendFeed && (playerListAdapter?.count ?: 0) - 1 == selectedPosition.vPosition
                            && System.currentTimeMillis() - lastNoMoreToastTime >= 2000) {
                        lastNoMoreToastTime = System.currentTimeMillis()
                        context?.toast(getString(R.string.recommend_no_more))
                    }
                }
                return false
            }

            // Pull-to-refresh is offered only on the first page and only while the pager is idle
            // (scrollState 0), so a refresh cannot begin mid-swipe.
            override fun canRefresh(content: View?): Boolean =
                viewController?.selectedPosition?.vPosition == 0 && scrollState == 0
        })
    }

    /**
     * Asks the player asynchronously whether it is playing, and only then pauses it and saves the
     * play time. snapshotOnSurfaceDestroy is set so that, if the surface goes away while paused,
     * onPagerTextureViewDestroy grabs a frame for the page.
     */
    override fun onPause() {
        super.onPause()
        isFragmentPaused = true
        debug(RecommendFragment::class.java, "onPause")
        player?.isPlaying(WeakReference { isPlaying: Boolean ->
            if (isPlaying) {
                player?.pause()
                currentFeed?.let { feed ->
                    val playerStatistic = getOrCreatePlayerStatistic(feed)
                    getSelfVideoTime(player) { playerStatistic.playTime = it }
                }
            }
        })
        audioManager.abandonAudioFocus(null)
        snapshotOnSurfaceDestroy = true
    }

    /**
     * Playback restarts only when the fragment is both visible and the user-visible page, and only
     * if the user had not paused it.
     */
    override fun onResume() {
        super.onResume()
        snapshotOnSurfaceDestroy = false
        isFragmentPaused = false
        debug(RecommendFragment::class.java, "onResume $isVisible $userVisibleHint")
        if (isVisible && userVisibleHint) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (!pausePlayByUser) {
                resumeOrStartPlay()
            }
        }
        // Shows the long-press dialog that showUninterestedDialog deferred because state was
        // already saved when the dialog was asked for.
        pendingUninterestedAction?.let {
            it()
            pendingUninterestedAction = null
        }
        // One-shot hook, cleared after it runs so it fires on a single resume.
        resumeAction?.invoke()
        resumeAction = null
        tv_debug_info.visibleOrGone(PrefSettings.DEBUG_PLAYER)
    }

    /**
     * Runs before the view exists as well, so the isVisible check guards the view access in the
     * first branch. isFragmentPaused is also checked here, unlike in onResume, because this
     * callback can come while paused.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        debug(RecommendFragment::class.java, "setUserVisibleHint $isVisible $userVisibleHint")
        if (isVisible && userVisibleHint) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (!pausePlayByUser && !isFragmentPaused) {
                resumeOrStartPlay()
            }
            tv_debug_info.visibleOrGone(PrefSettings.DEBUG_PLAYER)
        } else {
            player?.isPlaying(WeakReference { isPlaying: Boolean ->
                if (isPlaying) {
                    player?.pause()
                    currentFeed?.let { feed ->
                        val playerStatistic = getOrCreatePlayerStatistic(feed)
                        getSelfVideoTime(player) { playerStatistic.playTime = it }
                    }
                }
            })
            audioManager.abandonAudioFocus(null)
        }

        // Runs for both visible and hidden changes; the pingback only sends when isVisibleToUser
        // is true.
        pingbackOnUserVisible(isVisibleToUser)

    }

    /**
     * Same visible and hidden handling as setUserVisibleHint, for show and hide transactions. It
     * sends no page-display pingback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        debug(RecommendFragment::class.java, "onHiddenChanged  $isVisible $userVisibleHint")
        if (isVisible && userVisibleHint) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (!pausePlayByUser && !isFragmentPaused) {
                resumeOrStartPlay()
            }
            tv_debug_info.visibleOrGone(PrefSettings.DEBUG_PLAYER)
        } else {
            player?.isPlaying(WeakReference { isPlaying: Boolean ->
                if (isPlaying) {
                    player?.pause()
                    currentFeed?.let { feed ->
                        val playerStatistic = getOrCreatePlayerStatistic(feed)
                        getSelfVideoTime(player) { playerStatistic.playTime = it }
                    }
                }
            })
            audioManager.abandonAudioFocus(null)
        }
    }

    /**
     * With no player, a new one is started. Otherwise the state is read asynchronously: state 0
     * starts a new player, states 8 and 16 resume only when paused, and any other state is left
     * alone. A resume is reported to StatisticsRepo as play action 6.
     */
    private fun resumeOrStartPlay() {
        if (player == null) {
            checkVideoPlayerState()
            return
        }
        player?.getState(WeakReference { state: Int ->
            when (state) {
                0 -> {
                    checkVideoPlayerState()
                }
                8, 16 -> {
                    if (player?.isPaused == true) {
                        player?.resume()
                        currentFeed?.let { feed ->
                            val playerStatistic = getOrCreatePlayerStatistic(feed)
                            playerStatistic.success = true
                            getSelfVideoTime(player) { StatisticsRepo.onPlayAction(playerStatistic, it, 6) }
                        }
                    }
                }
                else -> {
                    // do nothing
                }
            }
        })
    }

    /**
     * A feed result with refreshReason 0 goes to the refresh handler. Any other value, including
     * null data, goes to load-more. Follow and unfollow results share one handler.
     */
    private fun observeLiveData() {
        viewController?.run {
            feedsLoadLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                if (it.data?.refreshReason == 0) {
                    handleRefreshResult(it)
                } else {
                    handleLoadMoreResult(it)
                }
            })
            toggleLikeFeedLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleToggleLikeResult(it)
            })
            followAuthorLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleFollowResult(it)
            })
            unFollowAuthorLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleFollowResult(it)
            })
            notInterestFeedLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleNotInterestResult(it)
            })
            similarFeedsLoadLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleSimilarFeedsLoadResult(it)
            })
            // LOADING passes the current progress, while success and error reset progress to 0.
            // Other statuses are ignored.
            downloadVideoLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                when (it.status) {
                    Status.LOADING -> showVideoDownloadDialog(it.status, it.progress)
                    Status.SUCCESS -> showVideoDownloadDialog(it.status, 0)
                    Status.ERROR -> showVideoDownloadDialog(it.status, 0)
                    else -> {
                    }
                }
            })
            addFeedToAlbumLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleAddToAlbumResult(it)
            })
            removeFeedFromAlbumLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleRemoveFromAlbumResult(it)
            })
            // The emitted value is ignored. Any emission hides both swipe guides.
            observableHideGuide.observe(this@RecommendFragment, Observer {
                gv_horizontal_scroll.visibleOrGone(false)
                gv_vertical_scroll.visibleOrGone(false)
            })
            // The emitted value is ignored, and the controller's own list is read. The icon is set
            // up only when that list is non-empty.
            floatAdvertLoadLiveData.observe(this@RecommendFragment, Observer {
                if (!viewController?.floatAdvert.isNullOrEmpty()) {
                    showPromotionIcon(this@RecommendFragment, iv_activity_enter,
                        viewController?.floatAdvert!!)
                }
            })
            dynamicRecommendFeedsLoadLiveData.observe(this@RecommendFragment, Observer {
                it ?: return@Observer
                handleDynamicRecommendResult(it)
            })
        }
    }

    /**
     * Only the final statuses toast; LOADING is silent.
     */
    private fun handleRemoveFromAlbumResult(resource: Resource<PlayerFeedActionTarget<Feed, Unit>>) {
        if (resource.status == Status.SUCCESS) {
            AppContext.toast(getString(R.string.remove_from_album_success_tips))
        } else if (resource.status == Status.ERROR) {
            AppContext.toast(getString(R.string.remove_from_album_failed_tips))
        }
    }

    /**
     * The first successful add shows a dialog instead of a toast and clears the preference, so
     * later adds only toast.
     */
    private fun handleAddToAlbumResult(resource: Resource<PlayerFeedActionTarget<Feed, Unit>>) {
        if (resource.status == Status.ERROR) {
            AppContext.toast(getString(R.string.add_to_album_failed_tips))
        } else if (resource.status == Status.SUCCESS) {
            context?.let { validContext ->
                if (PrefSettings.FEED_BIND_ALBUM_FIRST) {
                    PrefSettings.FEED_BIND_ALBUM_FIRST = false
                    DialogFactory(validContext).showTitleDialog(getString(R.string.add_to_album_success_tips),
                        "可以在个人主页管理你的专辑", "知道了").show()
                } else {
                    validContext.toast(getString(R.string.add_to_album_success_tips))
                }
            }
        }
    }

    /**
     * The similar-load helper receives 1 on success, -1 on error and 0 for any other status. On
     * success, the list helper of the same row refreshes first. Success and error then clear the
     * loading flag, while other statuses set it and show the loading bar. Only the first matching
     * helper of each kind is notified.
     */
    private fun handleSimilarFeedsLoadResult(resource: Resource<PlayerPosition>) {
        val position = resource.data ?: return
        var result = 0
        if (resource.status == Status.SUCCESS) {
            val lists = playerListViewHelpers.filter { it.get()?.vPosition() == position.vPosition }
            if (lists.isNotEmpty()) {
                lists[0].get()?.onSimilarFeedsRefreshed(position.vPosition)
            }
        }
        if (resource.status == Status.SUCCESS) {
            result = 1
            isLoadingSimilarFeeds = false
            hideLoadingView()
        } else if (resource.status == Status.ERROR) {
            result = -1
            isLoadingSimilarFeeds = false
            hideLoadingView()
        } else {
            isLoadingSimilarFeeds = true
            showLoadingView()
        }
        val lists = similarLoadViewHelpers.filter { it.get()?.position() == position }
        if (lists.isNotEmpty()) {
            lists[0].get()?.onLoadResult(position, result)
        }
    }

    /**
     * After a confirmed "not interested" the view moves past the feed. On the main column it goes
     * to the next page if there is one. On a similar column the adapter first tries the next
     * similar feed and only moves down if that fails. With 5 pages and position (4, 0), nothing
     * moves because 4 is the last index.
     */
    private fun handleNotInterestResult(resource: Resource<PlayerFeedActionTarget<Feed, Boolean>>) {
        if (resource.status == Status.SUCCESS && resource.data?.data == true) {
            context?.toast(getString(R.string.player_unlike_success_tips))
            val position = resource.data!!.position
            val count = playerListAdapter?.count ?: 0
            if (position.hPosition == 0) {
                if (position.vPosition < count - 1) {
                    vvp_feed_list.currentItem = position.vPosition + 1
                }
            } else {
                val adapter = playerListAdapter
                if (adapter != null && !adapter.nextSimilarFeed(position) && position.vPosition < count - 1) {
                    vvp_feed_list.currentItem = position.vPosition + 1
                }
            }
        } else if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
            context?.toast(getString(R.string.player_unlike_failed_tips))
        }
    }

    /**
     * Toasts only for actions started on this screen (fromOther not true). A success may also show
     * a notification prompt when the push-status and last-dialog-time checks pass, and then
     * records the prompt time. Every registered helper receives the position, author uid, status
     * and fromOther, whatever the status.
     */
    internal fun handleFollowResult(resource: Resource<PlayerFeedActionTarget<UserProfile, Unit>>) {
        if (resource.data?.fromOther != true) {
            when (resource.status) {
                Status.ERROR -> {
                    // A non-blank server message is preferred over the generic retry text.
                    AppContext.toast(resource.message.notBlankOrNull() ?: getString(R.string.player_follow_failed_retry))
                }
                Status.SUCCESS -> {
                    AppContext.toast(getString(R.string.player_follow_successful))
                    activity?.let { activity ->
                        if (activity.checkPushStatusSwitch() && activity.checkNotificationDialogTime()) {
                            NotificationDialog(activity, activity.getString(R.string.notification_follow)).show()
                            PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                        }
                    }
                }
                else -> {

                }
            }
        }
        resource.data?.let { target ->
            val pos = target.position
            val author = target.params
            val fromOther = target.fromOther
            playerViewHelpers.forEach {
                it.get()?.onFollowStateChanged(pos, author.uid, resource.status, fromOther)
            }
        }
    }

    /**
     * Only errors from actions on this screen toast. The helper at the result's position is
     * updated for every status, with id -1 when the feed has none.
     */
    private fun handleToggleLikeResult(resource: Resource<PlayerFeedActionTarget<Feed, Boolean>>) {
        resource.data?.run {
            val pos = position
            val fromOther = fromOther
            if (!fromOther) {
                if (resource.status == Status.ERROR) {
                    AppContext.toast(getString(R.string.operate_failed_retry))
                }
            }
            val helper = playerViewHelpers.firstOrNull { it.get()?.position() == pos }
            helper?.get()?.onLikeStateChanged(pos, params.id ?: -1, resource.status, fromOther)
        }
    }

    /**
     * Inserted feeds are announced from notifyStartPosition. A negative start is skipped and
     * missing data counts as 0. Adapter errors are logged, so they do not reach the observer.
     */
    private fun handleDynamicRecommendResult(resource: Resource<RecommendPlayerViewController.FeedLoadParams>) {
        if (resource.status == Status.SUCCESS) {
            try {
                val start = resource.data?.notifyStartPosition ?: 0
                if (start >= 0) {
                    playerListAdapter?.onDataInsert(start)
                }
            } catch (th: Throwable) {
                warn(Boolean::class.java, "yes", th)
            }
        }
    }

    private fun initViewPager() {
        vvp_feed_list.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The first offset of a drag is stored. Once a later offset exceeds it, the next page
            // is reported to the controller as the last shown item. For example, offsets 10 then
            // 40 at position 2 call setLastShowItem(3). The stored value resets to 0 when the
            // pager goes idle.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (lastScrollOffsetPixels <= 0) {
                    lastScrollOffsetPixels = positionOffsetPixels
                } else if (positionOffsetPixels > lastScrollOffsetPixels) {
                    viewController?.setLastShowItem(position + 1)
                }
            }

            override fun onPageSelected(position: Int) {
                scrollIdelTime = System.currentTimeMillis()
                // Selecting page index 4, the fifth page, triggers the one-time horizontal swipe
                // guide.
                if (position == 4) {
                    showHorizontalScrollGuide()
                }
                selectPager(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    lastScrollOffsetPixels = 0
                }
            }
        })
    }

    /**
     * The adapter picks the column to show for the row and returns it. Without an adapter, column
     * 0 is used.
     */
    fun selectPager(vPosition: Int) {
        debug(javaClass, "selectPager $vPosition")
        var hPosition = playerListAdapter?.setCurrentVPosition(vPosition) ?: 0
        onPagerSelected(vPosition, hPosition)
    }

    /**
     * LOADING shows the full-screen loader only when the list is empty or the message is "reload
     * for share". SUCCESS with no new feeds goes to handleNoMoreFeed. Otherwise the adapter is
     * created or refreshed and the selection is reset to the first page.
     */
    internal fun handleRefreshResult(resource: Resource<RecommendPlayerViewController.FeedLoadParams>) {
        debug(javaClass, "handleRefreshResult $resource")
        if (resource.status == Status.LOADING) {
            if ((playerListAdapter?.count ?: 0) <= 0 || "reload for share" == resource.message) {
                lv_recommend.showLoading()
            }
        } else if (resource.status == Status.SUCCESS) {
            val newCount = resource.data?.newFeedSize ?: 0
            if (newCount <= 0) {
                handleNoMoreFeed()
            } else {
                setupPlayerListAdapter()
                resetSelectedPosition()
                srl_feed_list.finishRefresh(0, true)
                lv_recommend.hideAll()
            }
        } else {
            srl_feed_list.finishRefresh(false)
            // An error with an empty code, or the text "null", shows the retryable error view. Any
            // other code is handled as no more feeds.
            if (resource.code.isNullOrEmpty() || "null" == resource.code) {
                lv_recommend.showError()
            } else {
                handleNoMoreFeed()
            }
        }
    }

    /**
     * With no feeds at all, the error view with the "refresh no more" text is shown so the user
     * can retry. Otherwise the existing list stays and the refresh ends as failed.
     */
    private fun handleNoMoreFeed() {
        AppContext.toast(AppContext.resources.getString(R.string.recommend_no_more))
        if (viewController?.recommendFeeds.isNullOrEmpty()) {
            lv_recommend.showError(getString(R.string.recommend_refresh_no_more))
        } else {
            srl_feed_list.finishRefresh(0, false)
            lv_recommend.hideAll()
        }
    }

    /**
     * Called from onViewCreated, where feeds may already be loaded, and after each successful
     * refresh. The fragment is passed twice, by weak reference, for two of the adapter's listener
     * parameters.
     */
    private fun setupPlayerListAdapter() {
        viewController?.run {
            if (playerListAdapter == null && recommendFeeds.isNotEmpty()) {
                playerListAdapter = VerticalPlayerListAdapter(recommendFeeds, similarFeedsMap, similarFeedsPosition,
                    pagerViewPool,
                    WeakReference(this@RecommendFragment),
                    WeakReference(this@RecommendFragment), viewController)
                vvp_feed_list.adapter = playerListAdapter
            } else {
                playerListAdapter?.onRecommendFeedsRefreshed()
            }
        }
    }

    /**
     * Selected and sleeping positions are set to (-1, -1) before page 0 is chosen. That way
     * selectPager sees a real change and onPagerTextureViewAvailable cannot wake a player for an
     * old page. ViewPager does not fire onPageSelected when it is already at item 0, which is why
     * selectPager is called directly.
     */
    private fun resetSelectedPosition() {
        viewController?.setLastShowItem(0)
        viewController?.updateSelectedPosition(-1, -1)
        viewController?.sleepPosition?.set(-1, -1)
        vvp_feed_list.setCurrentItem(0, false)
        selectPager(0)
    }

    /**
     * Only SUCCESS acts: new items are announced from notifyStartPosition, skipped when it is
     * negative. Errors make no change here.
     */
    internal fun handleLoadMoreResult(resource: Resource<RecommendPlayerViewController.FeedLoadParams>) {
        debug(javaClass, "handleLoadMoreResult $resource")
        if (resource.status == Status.LOADING) {
            return
        } else if (resource.status == Status.SUCCESS) {
            if (viewController?.hasMoreRecommendFeed == true) {
                debug(RecommendFragment::class.java, "there is no more feed")
            }
            val start = resource.data?.notifyStartPosition ?: 0
            if (start >= 0) {
                playerListAdapter?.onDataInsert(start)
            }
        }
    }

    /**
     * Opens the refresh header in code with no delay. animationOnly is false, so the refresh
     * listener runs exactly as after a manual pull.
     */
    fun pullToRefresh() {
        srl_feed_list.autoRefresh(0, 0, 1.0f, false)
    }

    /**
     * Nulling the action makes later calls do nothing, so the player is released only once.
     */
    fun releasePlayer() {
        releasePlayerAction?.invoke()
        releasePlayerAction = null
    }

    /**
     * The player is released before the helper lists are emptied. Then every action that dialogs
     * hold on this fragment is detached so none can call into a destroyed view. Last, the program
     * cache for the pool id is cleared and unregistered.
     */
    override fun onDestroyView() {
        RecommendDebugViewWrapper.unbindDebugView()
        releasePlayer()
        playerViewHelpers.clear()
        playerListViewHelpers.clear()
        similarLoadViewHelpers.clear()
        commentListDialog?.showEditAction = null
        commentEditDialog?.successAction = null
        commentEditDialog?.dismissAction = null
        commentEditDialog?.clickSentAction = null
        playerPressedDialogFragment.setOnUninterestedClickListener(null)
        mobileNetworkAskDialogFragment.setCallback(null)
        loadingAnimator.removeAllListeners()
        PizzaRepo.deleteForceLoginAction()
        pagerViewPool.clear()
        heartbeatPingback?.stop()
        heartbeatPingback = null
        viewController?.programPoolId?.run {
            PizzaProgramsManager.clearCache(this)
            PizzaProgramsManager.unregisterCacheCallback(this)
        }
        super.onDestroyView()
    }

    /**
     * Request 101 is the profile screen opened by onAuthorClick, and coming back from it shows the
     * horizontal guide if it has not been shown. All results also go to the album dialog, which
     * starts its activity through this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            showHorizontalScrollGuide()
        }
        feedBindAlbumDialog?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The pause-button lookup runs before updateSelectedPosition, so it hides the button on the
     * page being left. The swipe direction is computed from the old position to the new one before
     * the update, and is stored in the statistic when playback starts.
     */
    override fun onPagerSelected(vPosition: Int, hPosition: Int) {
        pausePlayByUser = false
        val playPauseView =
            playerViewHelpers.firstOrNull {
                it.get()?.position() == viewController?.selectedPosition
            }
        playPauseView?.get()?.setPauseBtnVisible(false, false)
        loopPlayCount = 0
        pagerSelectedTime = System.currentTimeMillis()
        debug(javaClass, "onPagerSelected ($vPosition, $hPosition), take time from idel: ${System.currentTimeMillis() - pagerSelectedTime}")
        swipeDirection = viewController?.selectedPosition?.direction(vPosition, hPosition) ?: -1
        viewController?.updateSelectedPosition(vPosition, hPosition)
        // If the fragment is not on screen or is paused, nothing starts here; onResume or a
        // visibility callback starts playback later.
        if (isVisible && userVisibleHint && !isFragmentPaused) {
            checkVideoPlayerState()
        }
    }

    override fun needLoginPage(context: Context, action: (() -> Unit)?): Boolean {
        return viewController?.needLoginPage(context, action) ?: false
    }

    override fun onPageScrollStateChanged(newState: Int) {
        scrollState = newState
    }

    /**
     * Horizontal scroll offsets go to the similar-load helper at that exact position, if one is
     * registered.
     */
    override fun onPageScrolled(positionOffsetPixels: Int, position: PlayerPosition) {
        val listeners = similarLoadViewHelpers.filter { it.get()?.position() == position }
        if (!listeners.isNullOrEmpty()) {
            listeners[0].get()?.onPageScrolled(positionOffsetPixels)
        }
    }

    /**
     * If this is the page whose surface was lost earlier, the existing player is reattached and
     * woken, keeping its place in the video. Otherwise a new player starts only for the selected
     * page, and only when the fragment is on screen, not paused and its activity is at the top of
     * its task.
     */
    override fun onPagerTextureViewAvailable(position: PlayerPosition, surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
        val controller = viewController ?: return
        debug(RecommendFragment::class.java, "onPagerTextureViewAvailable $position $surfaceTexture")
        if (controller.sleepPosition == position) {
            controller.sleepPosition.set(-1, -1)
            player?.setWindow(Surface(surfaceTexture), 3)
            player?.wakeup()
        } else {
            val activity = activity
            val canPlay = controller.selectedPosition == position && isVisible && userVisibleHint
                    && !isFragmentPaused && activity != null && activity.isTaskTop()
            debug(RecommendFragment::class.java, "onPagerTextureViewAvailable, $position readyToPlay: $canPlay")
            if (canPlay) {
                checkVideoPlayerState()
            }
        }
    }

    /**
     * For the selected page the player is detached and put to sleep rather than released. The
     * position is stored as sleeping, so the next surface for it wakes the same player. After
     * onPause, one snapshot is taken first so the page can show its last frame, and the flag is
     * cleared so it happens once.
     */
    override fun onPagerTextureViewDestroy(position: PlayerPosition, surfaceTexture: SurfaceTexture?) {
        val controller = viewController ?: return
        debug(RecommendFragment::class.java, "onPagerTextureViewDestroy $position")
        if (controller.selectedPosition == position) {
            if (snapshotOnSurfaceDestroy) {
                snapshotOnSurfaceDestroy = false
                player?.snapshot(controller.selectedPosition)
            }
            player?.setWindow(null, 0)
            player?.sleep()
            controller.sleepPosition.set(position)
        }
    }

    /**
     * Duplicates are found by comparing referents, not reference objects, so the same helper
     * wrapped in a new WeakReference is added only once.
     */
    override fun addPlayerViewHelper(helperRef: WeakReference<PlayerViewHelper>) {
        synchronized(playerViewHelpers) {
            val lists = playerViewHelpers.filter { it.get() == helperRef.get() }
            if (lists.isEmpty()) {
                playerViewHelpers.add(helperRef)
            }
        }
    }

    override fun addPlayerListViewHelper(helperRef: WeakReference<PlayerListViewHelper>) {
        synchronized(playerListViewHelpers) {
            val lists = playerListViewHelpers.filter { it.get() == helperRef.get() }
            if (lists.isEmpty()) {
                playerListViewHelpers.add(helperRef)
            }
        }
    }

    /**
     * Same check as the other two add methods, without the lock.
     */
    override fun addSimilarViewHelper(helperRef: WeakReference<SimilarLoadViewHelper>) {
        val lists = similarLoadViewHelpers.filter { it.get() == helperRef.get() }
        if (lists.isEmpty()) {
            similarLoadViewHelpers.add(helperRef)
        }
    }

    /**
     * Similar feeds are requested for the row's main-column feed (column 0), whatever column the
     * retry came from.
     */
    override fun retryLoadSimilarFeeds(position: PlayerPosition) {
        playerListAdapter?.getItemData(position.vPosition, 0)?.run {
            viewController?.getSimilarFeeds(this, position)
        }
    }

    /**
     * The old player is released first, which reports its play action, and then the feed at the
     * selected position becomes currentFeed. When there is no such feed, nothing plays.
     */
    private fun checkVideoPlayerState() {
        viewController?.run {
            releaseOldPlayer(currentFeed)
            val feed = playerListAdapter?.getItemData(selectedPosition.vPosition, selectedPosition.hPosition)
                ?: return
            currentFeed = feed
            val helper = playerViewHelpers.firstOrNull { it.get()?.position() == selectedPosition }?.get()
            // No helper at the selected position means a similar-load page. The id -2 check runs
            // first, and the similar-feed request runs only if that check did not apply.
            if (helper == null) {
                debug(RecommendFragment::class.java, "No target PlayerHelper, it's similar load pager stop play $selectedPosition")
                if (!handleSimilarLoadDataPosition()) handleSimilarLoadPager()
                return
            }
            // When mobile-network asking is on, any network type other than 0 and 1 stops here and
            // shows the ask dialog instead of playing.
            if (mobileNetworkAsk) {
                val netType = NetworkUtils.getNetType(AppContext)
                if (netType != 0 && netType != 1) {
                    releaseOldPlayer(currentFeed)
                    showMobileNetworkAskDialog(0)
                    return
                }
            }
            // When the helper has no surface yet, no player is made. onPagerTextureViewAvailable
            // calls this method again once the surface appears.
            helper.getAvailableSurface(selectedPosition)?.let { availableSurface ->
                pausePlayByUser = false

                // startPrepareTime is the base for the first-packet delay in onFirstPacketReady.
                // lastLoopCompleteTime is reset so that the first completion of this video is not
                // filtered out as too frequent.
                val playerStatistic = getOrCreatePlayerStatistic(feed)
                playerStatistic.swipeDirection = convertSwipeDirection(swipeDirection)
                playerStatistic.isRepeatPlay = false
                playerStatistic.feedInfo = feed
                playerStatistic.startPrepareTime = SystemClock.elapsedRealtime()
                lastLoopCompleteTime = 0
                debug(RecommendFragment::class.java, "start play $feed, take time ${System.currentTimeMillis() - pagerSelectedTime}")
                // Keeps the loading bar up until onMovieStart or the end of buffering clears it.
                isVideoWaiting = true
                player = PumaPlayerWrapper(WeakReference(this@RecommendFragment))
                player?.prepareVideo(feed.videoUrl())
                player?.setWindow(Surface(availableSurface), 3)
                player?.start()
                debug(RecommendFragment::class.java, "new player($player) has started")
            }
        }
    }

    /**
     * The field is cleared before stopping, so callbacks that arrive during release see no player.
     * The feed's statistic is removed from the map and reported with a roll direction: swipe 1
     * gives 8, 2 gives 3, 3 gives 7, 4 gives 2, and anything else 0. Each of stop, detach and
     * release has its own try, so one failure does not skip the others.
     */
    internal fun releaseOldPlayer(feed: Feed?) {
        val oldPlayer = player
        player = null
        if (oldPlayer != null) {
            if (feed != null) {
                val playerStatistic = getOrCreatePlayerStatistic(feed)
                statisticsInfoMap.remove(feed.id)
                debug(javaClass, "releaseOldPlayer, swipeDirection: $swipeDirection")
                var rollDirection = 0
                when (swipeDirection) {
                    1 -> rollDirection = 8
                    2 -> rollDirection = 3
                    3 -> rollDirection = 7
                    4 -> rollDirection = 2
                }
                getSelfVideoTime(oldPlayer) {
                    StatisticsRepo.onPlayAction(playerStatistic, it, rollDirection)
                }
            }
            debug(RecommendFragment::class.java, "start release old player($oldPlayer)")
            try {
                oldPlayer.stop()
            } catch (e: Throwable) {
                warn(RecommendFragment::class.java, "runSafe", e)
            }
            try {
                oldPlayer.setWindow(null, 0)
            } catch (e: Throwable) {
                warn(RecommendFragment::class.java, "runSafe", e)
            }
            try {
                oldPlayer.release()
            } catch (e: Throwable) {
                warn(RecommendFragment::class.java, "runSafe", e)
            }
            debug(RecommendFragment::class.java, "finish release old player($oldPlayer)")
        }
    }

    /**
     * Acts only on column 1. It requests similar feeds for the row's main feed. When the column
     * has no item, or one with id -1, it also tells every helper that playback started at the
     * selected position and releases the player.
     */
    private fun handleSimilarLoadPager() {
        viewController?.run {
            if (selectedPosition.hPosition == 1) {
                playerListAdapter?.let { recommendFeedsAdapter ->
                    recommendFeedsAdapter.getItemData(selectedPosition.vPosition, 0)?.let { feed ->
                        getSimilarFeeds(feed, selectedPosition)
                    }
                }
                val feed = playerListAdapter?.getItemData(selectedPosition.vPosition, selectedPosition.hPosition)
                if (feed == null || feed.id == -1L) {
                    playerViewHelpers.forEach {
                        it.get()?.onPlayStart(selectedPosition)
                    }
                    releaseOldPlayer(currentFeed)
                }

            }
        }
    }

    /**
     * An item with id -2 is handled here: every helper gets onPlayStart for the selected position
     * and the player is released. Returning true tells checkVideoPlayerState to skip
     * handleSimilarLoadPager.
     */
    private fun handleSimilarLoadDataPosition(): Boolean {
        viewController?.let { controller ->
            val feed = playerListAdapter?.getItemData(controller.selectedPosition.vPosition,
                controller.selectedPosition.hPosition)
            val isSimilarLoadDataLoadPosition = feed?.id != null && feed.id == -2L
            if (isSimilarLoadDataLoadPosition) {
                playerViewHelpers.forEach {
                    it.get()?.onPlayStart(controller.selectedPosition)
                }
                releaseOldPlayer(currentFeed)

                return true
            }
        }
        return false
    }

    /**
     * isPause true means buffering began: the flag is set, the loading bar shows and the play time
     * is saved. False clears the flag, but the bar only hides when no similar-feed load is
     * pending.
     */
    override fun onWaiting(isPause: Boolean) {
        if (isPause) {
            isVideoWaiting = true
            showLoadingView()
            currentFeed?.let {
                val playerStatistic = getOrCreatePlayerStatistic(it)
                getSelfVideoTime(player) { time ->
                    playerStatistic.playTime = time
                }
            }
        } else {
            isVideoWaiting = false
            hideLoadingView()
        }
    }

    override fun onPrepared() {

    }

    fun onAdPrepared() {

    }

    /**
     * Only updates the debug overlay, and only when player debugging is on.
     */
    @SuppressLint("SetTextI18n")
    override fun onPlayState(state: Int) {
        if (PrefSettings.DEBUG_PLAYER) {
            RecommendDebugViewWrapper.updatePlayState(state.toPlayerState())
            val source = currentFeed?.recInfo?.recSource
            RecommendDebugViewWrapper.updateRecommendSource(source)
        }
    }

    /**
     * Stores the delay from prepare to first packet on the statistic. A prepare at 1000 ms elapsed
     * and a first packet at 1350 ms give 350. The video info is fetched only to be logged.
     */
    fun onFirstPacketReady() {
        viewController?.let { controller ->
            currentFeed?.run {
                val playerStatistic = getOrCreatePlayerStatistic(this)
                playerStatistic.firstPacketElapsed = SystemClock.elapsedRealtime() - playerStatistic.startPrepareTime
            }
            debug(controller.javaClass, "onFirstPacketReady, ${controller.selectedPosition} take time ${System.currentTimeMillis() - pagerSelectedTime}")
            player?.getVideoInfo(WeakReference { videoInfo: PlayerVideoInfo ->
                debug(controller.javaClass, "onFirstPacketReady, ${controller.selectedPosition} video info: $videoInfo")
            })
        }
    }

    /**
     * Marks the statistic as successful with its start time. Only the first movie start in this
     * fragment instance gets startType 1.
     */
    override fun onMovieStart() {
        currentFeed?.let {
            val playerStatistic = getOrCreatePlayerStatistic(it)
            playerStatistic.startTime = SystemClock.elapsedRealtime()
            playerStatistic.success = true
            if (isFirstPlay) {
                isFirstPlay = false
                playerStatistic.startType = 1
            }
            debug(javaClass, "onPlayStart, swipeDirection: $swipeDirection")
            StatisticsRepo.onPlayStart(playerStatistic)
        }
        // Every helper, not only the selected one, receives the selected position, so each can
        // compare it with its own.
        viewController?.let { controller ->
            debug(RecommendFragment::class.java, "onPlayStart, ${controller.selectedPosition} take time ${System.currentTimeMillis() - pagerSelectedTime}")
            synchronized(playerViewHelpers) {
                playerViewHelpers.forEach {
                    it.get()?.onPlayStart(controller.selectedPosition)
                }
            }
        }
        isVideoWaiting = false
        hideLoadingView()
        // Sleeps one second inside the launched coroutine, then shows the one-time vertical guide;
        // the guide itself switches to the UI context.
        launch {
            Thread.sleep(1000)
            showVerticalScrollGuide()
        }
    }

    /**
     * A failed start is still reported through onPlayStart, with success false and the error time
     * as start time.
     */
    override fun onError(biz: Int, type: Int, details: String?, extendInfo: String?) {
        currentFeed?.let {
            val playerStatistic = getOrCreatePlayerStatistic(it)
            playerStatistic.startTime = SystemClock.elapsedRealtime()
            playerStatistic.success = false
            StatisticsRepo.onPlayStart(playerStatistic)
        }
    }

    override fun onSeekSuccess(seek: Long) {

    }

    override fun onPingback(type: Int, param: Long) {

    }

    /**
     * Snapshots requested in onPagerTextureViewDestroy carry the PlayerPosition they were taken
     * for. The bitmap goes to the helper at that position, or is recycled here when no helper is
     * registered there. Other position types are ignored.
     */
    override fun onSnapShot(bitmap: Bitmap, position: Any?) {
        if (position is PlayerPosition) {
            debug(RecommendFragment::class.java, "onSnapshot bitmap: $bitmap")
            if (!bitmap.isRecycled) {
                val playerViewHelper =
                    synchronized(playerViewHelpers) {
                        playerViewHelpers.firstOrNull { it.get()?.position() == position }
                    }
                if (playerViewHelper != null) {
                    playerViewHelper.get()?.onSnapshot(bitmap, position, true)
                } else {
                    try {
                        bitmap.recycle()
                    } catch (e: Throwable) {
                        warn(RecommendFragment::class.java, "runSafe", e)
                    }
                }
            }
        }
    }

    /**
     * Once frames show, the selected page's helper is called with a null bitmap and false.
     */
    fun onVideoPictureVisible() {
        viewController?.let { controller ->
            debug(RecommendFragment::class.java, "onVideoPictureVisible")
            val playerHelper =
                synchronized(playerViewHelpers) {
                    playerViewHelpers.firstOrNull { it.get()?.position() == controller.selectedPosition }
                }
            playerHelper?.get()?.onSnapshot(null, controller.selectedPosition, false)
        }
    }

    /**
     * A completion counts only when more than videoTime minus 500 ms has passed since the last
     * counted one. With an 8000 ms video, completions 7600 ms apart count and 7000 ms apart do
     * not. The first call always counts because the last time starts at 0. Each counted loop is
     * reported and may trigger a dynamic recommendation.
     */
    fun onLoopPlayCompletely(progress: Long) {
        currentFeed?.let { feed ->
            val now = System.currentTimeMillis()
            val isFrequently = (now - lastLoopCompleteTime) <= (feed.videoTime - VIDEO_LOOP_OFFSET)
            if (!isFrequently) {
                debug(RecommendFragment::class.java, "onLoopPlayCompletely, progress: $progress")
                // Pre-increment, so the share guide appears on the second counted loop and not
                // again, since loopPlayCount only resets on page selection.
                if (++loopPlayCount == 2) {
                    viewController?.let { controller ->
                        val playerHelper =
                            synchronized(playerViewHelpers) {
                                playerViewHelpers.firstOrNull { it.get()?.position() == viewController?.selectedPosition }
                            }
                        playerHelper?.get()?.onShareGuideshow(controller.selectedPosition)
                    }
                }
                lastLoopCompleteTime = now
                StatisticsRepo.onPlayComplete(getOrCreatePlayerStatistic(feed), progress)
                dynamicRecommendByPlay(progress, feed)
            } else if ((System.currentTimeMillis() - PrefSettings.LOOP_PLAY_COMPLETE_LOG_TIME) >= (1000 * 60 * 60 * 24)) {
                PrefSettings.LOOP_PLAY_COMPLETE_LOG_TIME = System.currentTimeMillis()
                puError(RecommendFragment::class.java.simpleName, "onLoopPlayCompletely invoke frequently")
            }
        }
    }

    /**
     * Posted to the UI context. An animation that is already running is not restarted.
     */
    private fun showLoadingView() {
        launch(UI) {
            if (!loadingAnimator.isRunning) {
                debug(RecommendFragment::class.java, "showLoadingView")
                v_video_loading.setVisible(true)
                loadingAnimator.start()
            }
        }
    }

    /**
     * Hides only when neither a similar-feed load nor buffering is pending. The cancel leads to
     * onAnimationEnd, which resets the bar.
     */
    private fun hideLoadingView() {
        if (!isLoadingSimilarFeeds && !isVideoWaiting) {
            launch(UI) {
                if (loadingAnimator.isRunning) {
                    debug(RecommendFragment::class.java, "hideLoadingView")
                    loadingAnimator.cancel()
                }
            }
        }
    }

    /**
     * Holds a dialog show that could not happen because state was saved; onResume runs it and
     * clears it.
     */
    private var pendingUninterestedAction: (() -> Unit)? = null
    /**
     * Showing a DialogFragment after state is saved throws, so the show is deferred to onResume in
     * that case. The isShowing check keeps the dialog from being shown twice.
     */
    private fun showUninterestedDialog(feed: Feed, position: PlayerPosition) {
        StatisticsForBlock.sendPlayerShortcutBlockStatistic("homepage_rec")
        playerPressedDialogFragment.updateFeed(feed, position)
        if (isStateSaved) {
            pendingUninterestedAction = {
                if (playerPressedDialogFragment.dialog?.isShowing != true) {
                    playerPressedDialogFragment.show(fragmentManager, "uninterested_dialog")
                }
            }
        } else {
            pendingUninterestedAction = null
            if (playerPressedDialogFragment.dialog?.isShowing != true) {
                playerPressedDialogFragment.show(fragmentManager, "uninterested_dialog")
            }
        }
    }

    /**
     * Shown only when the activity is not finishing, state is not saved, a fragment manager exists
     * and the repository still asks. The position is updated even when the dialog is already open.
     */
    private fun showMobileNetworkAskDialog(position: Int) {
        activity?.let {
            if (!it.isFinishing && !isStateSaved && fragmentManager != null
                    && PizzaRepo.getMobileNetworkAsk()) {
                mobileNetworkAskDialogFragment.updatePosition(position)
                if (mobileNetworkAskDialogFragment.dialog?.isShowing != true) {
                    val playPauseView =
                        playerViewHelpers.firstOrNull { helperRef ->
                            helperRef.get()?.position() == viewController?.selectedPosition
                        }
                    playPauseView?.get()?.setPauseBtnVisible(false, false)
                    mobileNetworkAskDialogFragment.show(fragmentManager, "mobile_network_ask")
                }
            }
        }
    }

    /**
     * Needs a BaseLifecycleActivity host for the permission request and otherwise does nothing.
     * The download starts in the grant callback.
     */
    internal fun downloadVideo(feed: Feed) {
        val rationale = getString(R.string.permission_rationale_write_external_storage)
        val activity = this.activity as? BaseLifecycleActivity<*> ?: return
        activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale, { _: String ->
            viewController?.downloadVideo(feed)
        })
    }

    /**
     * One dialog is reused for all progress updates. It is shown on the first update, and later
     * updates only change its status.
     */
    private fun showVideoDownloadDialog(status: Status, progress: Int) {
        context?.let {
            if (videoDownloadDialog == null) {
                videoDownloadDialog = VideoDownloadDialogFragment()
            }
            videoDownloadDialog?.run {
                if (dialog?.isShowing != true) {
                    show(this@RecommendFragment.fragmentManager, "video_download")
                }
                setStatus(status, progress)
            }
        }
    }

    private var videoDownloadDialog: VideoDownloadDialogFragment? = null

    /**
     * Only feeds with a non-empty url are copied. The controller is given the selected position,
     * not a position tied to the feed.
     */
    internal fun copyVideoUrl(feed: Feed) {
        if (feed.url.isNotEmpty()) {
            viewController?.let { it.copyFeedShareUrl(it.selectedPosition, feed) }
        }
    }

    /**
     * The report screen opens behind the login gate.
     */
    internal fun reportFeed(feed: Feed) {
        context?.let { validContext ->
            PizzaRepo.needLoginPage(validContext) {
                ReportLauncher(validContext, feed)()
            }
        }
    }

    /**
     * The preference is turned off when the guide starts, so it is not shown again while the
     * preference stays false.
     */
    private fun showVerticalScrollGuide() {
        if (PrefSettings.FEED_VERTICAL_SCROLL_GUIDE && !isStateSaved) {
            launch(UI) {
                PrefSettings.FEED_VERTICAL_SCROLL_GUIDE = false
                gv_vertical_scroll.startGuide()
            }
        }
    }

    private fun showHorizontalScrollGuide() {
        if (PrefSettings.FEED_HORIZONTAL_SCROLL_GUIDE && !isStateSaved) {
            launch(UI) {
                PrefSettings.FEED_HORIZONTAL_SCROLL_GUIDE = false
                gv_horizontal_scroll.startGuide()
            }
        }
    }

    /**
     * When the fragment becomes visible and feeds exist, sends a page-display statistic for the
     * first feed, together with the ids of all feeds. Null ids are dropped.
     */
    private fun pingbackOnUserVisible(isVisibleToUser: Boolean): Job = launch {
        val recommendFeeds: List<Feed> = viewController?.recommendFeeds ?: ArrayList()
        debug(this.javaClass, "pingbackOnUserVisible, feedList size: ${recommendFeeds.size}")
        if (isVisibleToUser && recommendFeeds.isNotEmpty()) {
            val statistic = DisplayPageStatistic("homepage_rec", recommendFeeds.first(), "automation_page",
                "automation_block", "rec_homebtn")
            val info = RecommendInfo(recommendFeeds.mapNotNull { it.id }, null, null)
            StatisticsRepo.onPageDisplay(statistic, recommendInfo = info)
        }
    }

    /**
     * feed?.id.toString() gives the text "null" when the feed or its id is null.
     */
    private fun getClickPlayerStatisticsInfo(rseat: String, feed: Feed?): ClickStatistic {
        return ClickStatistic("homepage_rec", "player_itemlist", rseat, null, feed?.id.toString(), "", feed)
    }

    /**
     * The time arrives later through a callback. A null wrapper means the action never runs.
     */
    private fun getSelfVideoTime(wrapper: PumaPlayerWrapper?, action: (Long) -> Unit) {
        wrapper?.getVideoTime(WeakReference { time: Long -> action(time) })
    }

    /**
     * A new record is tagged with the feed and the controller's source info when it is created.
     * Later calls for the same id return that same object until it is removed on release.
     */
    private fun getOrCreatePlayerStatistic(feed: Feed): PlayerStatistic {
        var statistic = statisticsInfoMap[feed.id]
        if (statistic == null) {
            statistic = PlayerStatistic("homepage_rec")
            statistic.feedInfo = feed
            statistic.sourceInfo = viewController?.sourceInfo
            statisticsInfoMap[feed.id] = statistic
        }
        return statistic
    }

    /**
     * Maps the pager's direction code to the statistic's code: 1 to 8, 2 to 4, 3 to 7, 4 to 2, and
     * anything else to 0.
     */
    private fun convertSwipeDirection(direction: Int): Int {
        return when (direction) {
            1 -> 8
            2 -> 4
            3 -> 7
            4 -> 2
            else -> 0
        }
    }

    fun setToolbarController(helper: HomeToolbarController) {
        toolbarControllerRef = WeakReference(helper)
    }

    /**
     * Animates to the row, then asks the adapter for the column.
     */
    fun smoothScrollToPlayerPosition(position: PlayerPosition) {
        vvp_feed_list.setCurrentItem(position.vPosition, true)
        playerListAdapter?.setCurrentPageItem(position.hPosition)
    }

    /**
     * Fires when the played time reaches the configured share of the video length, 0.8 when there
     * is no config; a ratio of 0 or less turns it off. With ratio 0.8 and videoTime 15000, a time
     * of 12000 or more fires. Only the main column of the selected row qualifies.
     */
    private fun dynamicRecommendByPlay(time: Long, feed: Feed) {
        val progressRatio = PizzaRepo.getAppConfigInfo()?.positivePlayProgress ?: 0.8f
        if (progressRatio > 0) {
            val controller = viewController
            if (controller != null && time >= progressRatio * feed.videoTime
                    && controller.selectedPosition.hPosition == 0) {
                controller.dynamicRecommend(controller.selectedPosition.vPosition,
                    RecommendTriggerReason.VIDEO_PLAY_TIME, feed)
            }
        }
    }

    /**
     * feed.isLiked is read right after the toggle request. The recommendation fires when it is
     * true at that moment, and only on the main column.
     */
    override fun toggleFeedLike(position: PlayerPosition, feed: Feed) {
        viewController?.toggleLikeFeed(position, feed)
        if (feed.isLiked && position.hPosition == 0) {
            viewController?.dynamicRecommend(position.vPosition, RecommendTriggerReason.VIDEO_FIRST_LIKE, feed)
        }
    }

    /**
     * The recommendation uses currentFeed, not the feed at the given position.
     */
    override fun followUser(position: PlayerPosition, author: UserProfile) {
        viewController?.followAuthor(position, author)
        val feed = currentFeed
        if (feed != null && position.hPosition == 0) {
            viewController?.dynamicRecommend(position.vPosition, RecommendTriggerReason.AUTHOR_FIRST_FOLLOW, feed)
        }
    }

    /**
     * Reused while the same feed's comments are opened again, so a draft typed into it survives.
     */
    private var commentListDialog: CommentsBottomSheetDialog? = null

    /**
     * A different feed gets a new dialog, and the old dialog's edit hook is dropped first. The
     * dialog keeps the typed text in commentInputText and opens the edit dialog for a reply.
     */
    override fun onCommentClick(position: PlayerPosition, feed: Feed) {
        context?.let { context ->
            if (commentListDialog == null || feed != commentListDialog?.feed) {
                commentListDialog?.showEditAction = null
                commentListDialog = CommentsBottomSheetDialog(context, "homepage_rec", "", feed,
                    feed.statistics?.commentCount ?: 0, null,
                    { text: String? -> commentInputText = text },
                    { commentInfo: CommentInfo? -> showCommentEditDialog(feed, commentInfo) })
            }
            commentListDialog?.show()
        }
        if (position.hPosition == 0) {
            viewController?.dynamicRecommend(position.vPosition, RecommendTriggerReason.VIDEO_FIRST_COMMENT, feed)
        }
    }

    /**
     * replyCommentInfo is assigned after needLoginPage returns. When the action runs immediately,
     * switchRepliedSubject still compares with the previous reply target.
     */
    private fun showCommentEditDialog(feed: Feed, commentInfo: CommentInfo?) {
        context?.let {
            PizzaRepo.needLoginPage(it) {
                // The draft passed in is the saved text, or null when the reply target has
                // changed.
                val dialog = CommentEditDialogFragment.newInstance(fragmentManager!!, feed.id ?: 0L, commentInfo,
                    switchRepliedSubject(commentInputText, commentInfo))
                // Dismissing keeps what was typed, so the next edit dialog starts from it.
                dialog.dismissAction = { text: String -> commentInputText = text }
                // A posted comment joins the open list and the count on the video's page.
                dialog.successAction = { comment: CommentInfo? ->
                    if (comment != null) {
                        commentListDialog?.addNewComment(comment)
                        feed.statistics?.run { commentCount++ }
                        // Finds the page holder showing this feed and writes the new count
                        // straight into its comment label.
                        playerViewHelpers.mapNotNull { it.get() as? PlayerPagerViewHolder }.firstOrNull { it.feed?.id == feed.id }
                            ?.itemView?.findViewById<TextView>(R.id.tv_comment)?.text = (feed.statistics?.commentCount ?: 0).toString()
                    }
                }
                commentEditDialog = dialog
                dialog.show(fragmentManager, "comment_edit")
            }
            replyCommentInfo = commentInfo
        }
    }

    /* 回复对象变更时，不沿用已输入的内容 */
    private fun switchRepliedSubject(commentContent: String?, commentInfo: CommentInfo?): String? {
        // The draft is dropped only when both the old and the new target exist, their commentIds
        // differ and there is text. A draft for comment 5 followed by a reply to comment 7 gives
        // null. A reply to the same comment keeps the draft.
        return if (replyCommentInfo != null && commentInfo != null
                && replyCommentInfo?.commentId != commentInfo.commentId
                && !commentContent.isNullOrEmpty()) {
            null
        } else {
            commentContent
        }
    }

    override fun deleteFeed(position: PlayerPosition, feed: Feed) {}

    /**
     * showReport is true when the signed-in user's uid equals the feed's uid. Copy, download and
     * report each close the dialog after acting. The social-share callbacks do nothing, and
     * ShareClickCallback is set as the dialog's separate share callback.
     */
    override fun onShareClick(position: PlayerPosition, feed: Feed) {
        context?.let { validContext ->
            val showReport = PizzaRepo.getProfile()?.uid == feed.uid

            val data = ShareData(feed, null, null, showReport, 2, "homepage_rec")
            val dialog = ShareBottomSheetDialog(validContext, data)
            dialog.setShareListener(object : ShareActionListener {
                override fun onDismiss() {}
                override fun onShareWeChat(data: ShareData) {}
                override fun onShareWeChatMoments(data: ShareData) {}
                override fun onShareWeibo(data: ShareData) {}
                override fun onShareQq(data: ShareData) {}
                override fun onShareQqZone(data: ShareData) {}

                override fun onCopyLink(data: ShareData) {
                    copyVideoUrl(feed)
                    dialog.dismiss()
                }

                override fun onDownloadVideo(data: ShareData) {
                    downloadVideo(feed)
                    dialog.dismiss()
                }

                override fun onReport(data: ShareData) {
                    reportFeed(feed)
                    dialog.dismiss()
                }
            })
            dialog.setShareCallback(ShareClickCallback(dialog, this, feed, position))
            dialog.show()
        }
        if (position.hPosition == 0) {
            viewController?.dynamicRecommend(position.vPosition, RecommendTriggerReason.VIDEO_FIRST_SHARE, feed)
        }
    }

    /**
     * Kept so onActivityResult can pass results to it.
     */
    private var feedBindAlbumDialog: FeedBindAlbumBottomSheetDialog? = null

    /**
     * A new dialog is built behind the login gate each time it is opened.
     */
    internal fun showFeedBindAlbumDialog(feed: Feed, shareData: ShareData?) {
        context?.let { validContext ->
            PizzaRepo.needLoginPage(validContext) {
                feedBindAlbumDialog = FeedBindAlbumBottomSheetDialog(validContext).apply {
                    setCallback(object : FeedBindAlbumBottomSheetDialog.EditFeedAlbumHelper {
                        // Starts activities from this fragment, so their results come back through
                        // this fragment's onActivityResult.
                        override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
                            this@RecommendFragment.startActivityForResult(intent, requestCode, options)
                        }

                        override fun onAlbumChosen(feed: Feed, chosenAlbum: LightAlbum?) {
                            // No album chosen takes the feed out of its album.
                            val vc = viewController ?: return
                            // A null choice removes the feed from its album, and any other choice
                            // adds it to the chosen one. Both use the selected position.
                            if (chosenAlbum == null) vc.removeFeedFromAlbum(vc.selectedPosition, feed)
                            else vc.addFeedToAlbum(vc.selectedPosition, feed, chosenAlbum)
                        }
                    })
                    setFeed(feed)
                    setShareData(shareData)
                    show()
                }
            }
        }
    }

    /**
     * Without a POI nothing opens, but the recommendation still fires for the main column.
     * NEW_TASK is added because a non-Activity context cannot start an activity without it.
     */
    override fun onLocationClick(position: PlayerPosition, feed: Feed) {
        feed.poi?.let { poi ->
            context?.let {
                val intent = Intent(it, LocationActivity::class.java)
                intent.putExtra("poi_data", poi as Parcelable)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }
        if (position.hPosition == 0) {
            viewController?.dynamicRecommend(position.vPosition, RecommendTriggerReason.LOCATION_FIRST_CLICK, feed)
        }
    }

    /**
     * Dev builds open the player on the album. Other builds open the album detail screen, with the
     * category name looked up from the cached category list.
     */
    override fun onAlbumClick(position: PlayerPosition, feed: Feed) {
        feed.albumInfo?.let { albumInfo ->
            StatisticsForClick.sendPlayerItemlistClickStatistic("homepage_rec", "album_btn", currentFeed?.id.toString())
            StatisticsForBlock.sendAlbumInfblockBlockShowStatistic()
            if (BuildConfig.DEV_FEATURE) {
                PlayerActivity.start(context, PlayerParams(
                    source = SourceInfo("homepage_rec"),
                    sourceAlbumInfo = albumInfo
                ))
            } else {
                context?.run {
                    val intent = Intent(this, AlbumDetailActivity::class.java)
                    val albumCategoryName = StringUtils.findCategoryNameWithId(PizzaRepo.getCategoryList(), albumInfo.categoryId)
                    intent.putExtra("extra_album_info", albumInfo as Parcelable)
                    intent.putExtra("extra_category_name", albumCategoryName)
                    if (this !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
            }
        }

    }

    /**
     * A state of 3 shows the offline toast and returns from the method, so no recommendation is
     * sent. The music screen opens only from an Activity context.
     */
    override fun onMusicClick(position: PlayerPosition, feed: Feed) {
        feed.audioInfo?.let { audio ->
            StatisticsForClick.sendPlayerItemlistClickStatistic("homepage_rec", "music_btn", currentFeed?.id.toString())
            audio.state?.let {
                if (it == 3) {
                    context?.toast(getString(R.string.music_already_offline))
                    return
                }
            }
            (context as? Activity)?.let { activity ->
                MusicRefActivity.start(activity, audio, requestCode = 2)
            }
        }
        if (position.hPosition == 0) {
            viewController?.dynamicRecommend(position.vPosition, RecommendTriggerReason.MUSIC_FIRST_CLICK, feed)
        }
    }

    /**
     * Acts only for the selected page while the fragment is not paused. With no player, one is
     * started when asking is off or the network type is 1. Otherwise the ask dialog is shown
     * unless the type is 0.
     */
    override fun pauseOrResumeVideo(position: PlayerPosition, feed: Feed) {
        debug(RecommendFragment::class.java, "pauseOrResumeVideo $isFragmentPaused")
        val controller = viewController
        if (controller?.selectedPosition == position && !isFragmentPaused) {
            if (player == null) {
                val netType = NetworkUtils.getNetType(AppContext)
                if ((controller != null && !controller.mobileNetworkAsk) || netType == 1) {
                    checkVideoPlayerState()
                    val playerViewHelper = playerViewHelpers.firstOrNull {
                        it.get()?.position() == position
                    }
                    playerViewHelper?.get()?.setPauseBtnVisible(false)
                    return
                } else if (netType != 0) {
                    showMobileNetworkAskDialog(0)
                }
            } else {
                // In states 8 and 16 the call toggles pause, updates pausePlayByUser and the pause
                // button, and reports a resume as play action 5.
                player?.getState(WeakReference { state: Int ->
                    when (state) {
                        8, 16 -> {
                            if (player?.isPaused == true) {
                                player?.resume()
                                pausePlayByUser = false
                                currentFeed?.let { playingFeed ->
                                    val playerStatistic = getOrCreatePlayerStatistic(playingFeed)
                                    playerStatistic.success = true
                                    getSelfVideoTime(player) { StatisticsRepo.onPlayAction(playerStatistic, it, 5) }
                                }
                                val playerViewHelper = synchronized(playerViewHelpers) {
                                    playerViewHelpers.firstOrNull {
                                        it.get()?.position() == position
                                    }
                                }
                                playerViewHelper?.get()?.setPauseBtnVisible(false)
                            } else {
                                player?.pause()
                                pausePlayByUser = true
                                currentFeed?.let { playingFeed ->
                                    val playerStatistic = getOrCreatePlayerStatistic(playingFeed)
                                    getSelfVideoTime(player) { playerStatistic.playTime = it }
                                }
                                val playerViewHelper = synchronized(playerViewHelpers) {
                                    playerViewHelpers.firstOrNull {
                                        it.get()?.position() == position
                                    }
                                }
                                playerViewHelper?.get()?.setPauseBtnVisible(true)
                            }
                        }
                        else -> {
                            // Also true when the controller is null; the ask dialog is then shown
                            // for any network type other than 0 and 1.
                            if (viewController?.mobileNetworkAsk != false) {
                                val netType = NetworkUtils.getNetType(AppContext)
                                if (netType != 0 && netType != 1) {
                                    showMobileNetworkAskDialog(0)
                                }
                            }
                        }
                    }
                    // Gives the lambda a Unit result rather than the value of the when.
                    Unit
                })
            }
        }
    }

    override fun notInterestFeed(position: PlayerPosition, feed: Feed) {
        showUninterestedDialog(feed, position)
    }

    /**
     * Both arguments must be non-null for the request to be sent.
     */
    override fun onUninterestedClick(feed: Feed?, position: PlayerPosition?) {
        if (feed != null && position != null) viewController?.notInterestFeed(position, feed)
    }

    /**
     * A null feed is ignored.
     */
    override fun onDownloadClick(feed: Feed?) {
        feed?.let { downloadVideo(it) }
    }

    // The main screen hides the autoplay icon of the dialog.
    override fun onAutoplay() {}

    /**
     * Marks the statistic as having led to a profile. Request code 101 makes onActivityResult show
     * the horizontal guide on return.
     */
    override fun onAuthorClick(position: PlayerPosition, author: UserProfile) {
        currentFeed?.let {
            getOrCreatePlayerStatistic(it).toUserProfile = true
        }
        val intent = Intent(context, UserProfileActivity::class.java)
        intent.putExtra("key_user", author as Serializable)
        startActivityForResult(intent, 101)
        activity?.rightInTransition()
    }

    /**
     * Same as the overload above, but the profile is opened by user id with the inner-link flag.
     */
    override fun onAuthorClick(position: PlayerPosition, userId: Long) {
        currentFeed?.let {
            getOrCreatePlayerStatistic(it).toUserProfile = true
        }
        val intent = Intent(context, UserProfileActivity::class.java)
        intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", userId)
        intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", true)
        startActivityForResult(intent, 101)
        activity?.rightInTransition()
    }

    /**
     * A topic with status 3 shows the offline toast and stops before opening the detail screen.
     */
    override fun onTopicClick(position: PlayerPosition, topic: Topic) {
        StatisticsForClick.sendPlayerItemlistClickStatistic("homepage_rec", "tag_btn", currentFeed?.id.toString())
        topic.status?.let {
            if (it == 3) {
                AppContext.toast(AppContext.getString(R.string.topic_already_offline))
                return
            }
        }
        context?.run {
            val intent = Intent(this, TopicDetailActivity::class.java)
            intent.putExtra("extra_topic_info", topic)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    override fun onInputCommentClick(position: PlayerPosition, feed: Feed) {}

}
