/*
 * Plays a pager of feed videos through one PumaPlayerWrapper at a time, and in album mode (a
 * positive album id in the view model) adds a side drawer that lists the same feeds. onViewCreated
 * wires the view model, the pager adapter and the observers; each page view then registers itself
 * through addPlayerListener, and the fragment finds views in playerViews by PlayerPosition to hand
 * them surfaces, loading states and action results. A page change or a visibility change goes
 * through startPlayback, which releases the old player, takes the feed at the view model's current
 * position and starts a new player on that page's SurfaceTexture. Player callbacks fill one
 * PlayerStatistic per feed id, which is submitted on start, error, loop and release, while view
 * model LiveData results come back through the handle methods to update toasts, the pager and the
 * drawer. The view model and pager adapter must be set before any pager or player callback runs,
 * because most methods read them.
 */
package com.iqiyi.pizza.player.common

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED
import android.support.v4.widget.ViewDragHelper
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.recommend.video.RecommendDebugViewWrapper
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.callback.EndlessScrollListener
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.app.view.XDrawerLayout
import com.iqiyi.pizza.app.view.a.ViewHolderPool
import com.iqiyi.pizza.data.constants.ResponseCodes
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.ext.appendShareParams
import com.iqiyi.pizza.ext.canShowNotificationDialog
import com.iqiyi.pizza.ext.defaultDispatcher
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.ext.fitStatusBar
import com.iqiyi.pizza.ext.getServerTip
import com.iqiyi.pizza.ext.isH265
import com.iqiyi.pizza.ext.isNotificationDisabled
import com.iqiyi.pizza.ext.launchOnMain
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.loadCircleImage
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.resizeImageUrl
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.ext.slideInFromRight
import com.iqiyi.pizza.ext.toVideoInfo
import com.iqiyi.pizza.location.LocationActivity
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.pingback.AlbumPingback
import com.iqiyi.pizza.pingback.BlockPingback
import com.iqiyi.pizza.pingback.ClickPingback
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.feed.menu.HeartbeatPingback
import com.iqiyi.pizza.player.base.MobileNetworkAskDialogFragment
import com.iqiyi.pizza.player.base.PlayerPressedDialogFragment
import com.iqiyi.pizza.feed.menu.VideoDownloadDialog
import com.iqiyi.pizza.comment.CommentBottomSheetDialog
import com.iqiyi.pizza.comment.CommentEditDialog
import com.iqiyi.pizza.player.core.PreloadManager
import com.iqiyi.pizza.player.core.PumaPlayerWrapper
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.repository.AccountRepository
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.util.runSafely
import com.velreren.share.ShareModule
import kotlinx.android.synthetic.main.fragment_player_list.*
import org.velreren.share.bean.ShareParams
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

/**
 * Serves at once as the page views' controller (PlayerView3), the pager's listener and page
 * transformer, the player's listener and the preload callback, so every path into playback meets
 * in this one object and its shared fields.
 */
class PlayerListFragment : BaseDetailFragment(),
        PlayerView3,
        ViewPager.OnPageChangeListener,
        ViewPager.PageTransformer,
        PumaPlayerWrapper.PlayerListener,
        PreloadManager.PlaybackCallback {

    companion object

    /**
     * The only live player. releasePlayerOf sets it to null before stopping the old one and
     * startPlayback creates a new one, so it is null whenever no player has been started since the
     * last release.
     */
    internal var player: PumaPlayerWrapper? = null

    /**
     * When true, the visibility and resume hooks skip resumeOrStartPlayback; onPageSelected and
     * startPlayback clear it.
     */
    internal var pendingPlay: Boolean = false

    /**
     * Counts finished loops while autoplay is off; the share guide fires only when the count
     * equals 2, so later loops do not repeat it.
     */
    private var loopCompleteCount: Int = 0

    /**
     * Feed chosen by the last startPlayback, set even when that feed cannot play; statistics and
     * releasePlayerOf work on it.
     */
    internal var currentFeed: Feed? = null

    /**
     * Pager index from the last onPageSelected; resumeOrStartPlayback acts only when it matches
     * the view model's position.
     */
    internal var currentPosition: Int = 0

    /**
     * True between buffering start and buffering end; while it is set, hideCurrentLoading leaves
     * the loading state on.
     */
    private var holdPlayback = false

    /**
     * Wall-clock millis of the last loop that onTimeUpdate detected; startPlayback sets it to 0
     * for each new player.
     */
    private var lastLoopTimeMillis: Long = 0

    /**
     * True from onPause until onResume; pauseOrResumeVideo ignores taps while it is set.
     */
    private var isPaused = false

    /**
     * Set in onPause and cleared in onResume; if the current page's surface is destroyed in
     * between, onSurfaceDestroyed resets the player before detaching it.
     */
    private var surfaceDestroyedByPause = false

    internal var extraInfo: String? = null

    /**
     * Comment the editor was last opened for, compared by filterCommentText to drop a draft
     * written for another comment.
     */
    private var currentComment: CommentInfo? = null

    internal var viewModel: PlayerFeedViewModel? = null

    internal var pagerAdapter: FeedListAdapter? = null

    internal var drawerAdapter: FeedListAdapter2? = null

    /**
     * Scroll state before the current change, so onPageScrollStateChanged can spot a drag that
     * ends in idle.
     */
    internal var pageScrollState: Int = 0

    /**
     * Time of the last "no more video" toast, used to keep that toast to one per 2000 ms.
     */
    private var lastToastTimeMillis: Long = 0

    /**
     * Held weakly, so the view can be collected; it gets follow, album and subscribe updates
     * alongside playerViews.
     */
    private var nextAlbumView: WeakReference<PlayerView2>? = null

    internal var commentPopup: CommentBottomSheetDialog? = null

    internal var commentSheet: CommentEditDialog? = null

    private var downloadDialog: VideoDownloadDialog? = null

    private var loadingDialog: Dialog? = null

    internal var shareHelper: FeedAlbumBindDialog? = null

    /**
     * Action deferred because the fragment state was already saved; onResume runs it once and
     * clears it.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Focus is requested on STREAM_MUSIC whenever the fragment becomes visible to the user, and
     * abandoned on pause and on release.
     */
    private val audioManager: AudioManager =
            AppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Shared with the pager adapter so page views can reuse holders; cleared in onDestroyView.
     */
    private val recycledViewPool = ViewHolderPool()

    /**
     * 0 when the signed-in user owns the album, 1 when not subscribed, 2 when subscribed, as set
     * by setAlbumInfo and updateSubscribeIcon.
     */
    internal var subscribeState: Int = 1

    private var pendingFeedIds: MutableSet<Int> = LinkedHashSet()

    /**
     * Lets reportDrawerFeeds run only on the first drawer open through resetPlayer.
     */
    private var needsInitialLoad = true

    /**
     * This flag and the next two make each block-show pingback go out once per fragment instance.
     */
    private var showShareHint = true

    private var showAlbumHint = true

    private var showCommentHint = true

    private var autoPlayEnabled = true

    /**
     * Weak references added by page views; lookups match by position, and the player callbacks
     * lock on the list itself while reading it.
     */
    internal val playerViews: MutableList<WeakReference<PlayerEventListener>> = ArrayList()

    // Held here, as the player keeps only a weak reference to it.
    private val videoInfoNotifier = VideoInfoNotifier(this)

    internal val mentionsHelper = MentionSpanBuilder(AppContext, 0)

    /** Playback statistics keyed by feed id. */
    internal var statisticsByFeed: HashMap<Long?, PlayerStatistic> = HashMap()

    /**
     * Page whose surface went away while it was current, or -1; when that page's surface comes
     * back, onSurfaceAvailable reattaches the kept player instead of starting a new one.
     */
    private var sleepPosition: Int = -1

    /**
     * Direction of the last page change: 2 when the index went down, 4 when it went up, 0 when
     * unchanged, -1 before any change; statistics map it again when written.
     */
    private var swipeDirection: Int = -1

    /**
     * Mirrors the last value pushed to a BaseSwipeBackActivity host.
     */
    var swipeBackEnabled = true

    /**
     * Built on first access; onDestroyView touches it to clear the callback, so it is created
     * there if it was never shown.
     */
    private val mobileNetworkAskDialogFragment: MobileNetworkAskDialogFragment
            by lazy {
                MobileNetworkAskDialogFragment.newInstance(getPageSource(), getPlayerId()).apply {
                    setCallback(object : MobileNetworkAskDialogFragment.MobileNetworkAskCallback {
                        // Sets the view model's player flag first, then starts playback for the
                        // view model's current position.
                        override fun playContinue(position: Int) {
                            viewModel?.setPlayerFlag(true)
                            startPlayback()
                        }

                        override fun pausePlay(position: Int) {}
                    })
                }
            }

    /**
     * Also lazy; its download choice asks for storage permission and its autoplay choice turns
     * autoplay back on in the view model.
     */
    internal val playerPressedDialogFragment: PlayerPressedDialogFragment
            by lazy {
                PlayerPressedDialogFragment.newInstance(object : PlayerPressedDialogFragment.OnUninterestedClickListener {
                    override fun onUninterestedClick(feed: Feed?, position: PlayerPosition?) {}
                    override fun onDownloadClick(feed: Feed?) { feed?.let { requestStoragePermissionOf(it) } }
                    override fun onAutoplay() {
                        viewModel?.isAutoPlayEnabled = true
                    }
                })
            }

    private val heartbeatTask: () -> Unit = PlayingHeartbeatTask(this)

    /**
     * Scheduled in onViewCreated, then released and set to null in onDestroyView.
     */
    private var heartbeat: HeartbeatPingback? = HeartbeatPingback(heartbeatTask)

    /**
     * Invoked at most once: runPendingAction calls it and then sets it to null.
     */
    private var pendingDismissAction: (() -> Unit)? = PlayerReleaseAction(this)

    /**
     * Relies on viewModel having been set in onViewCreated, which runs earlier; with no view model
     * or no pool id, no preload callback is registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel?.poolId?.let {
            PreloadManager.setCallback(it, this)
        }
    }

    /**
     * Forwards results so the share helper can finish a flow it started in another activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shareHelper?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both must be present; otherwise viewModel and pagerAdapter stay null and the pager,
        // drawer and feed refresh are never set up.
        val activity = activity
        val fragmentManager = fragmentManager
        if (activity != null && fragmentManager != null) {
            // The feed controller comes from the activity-scoped PlayerViewModel, so it outlives
            // this fragment's view.
            viewModel = ViewModelProviders.of(activity)[PlayerViewModel::class.java]
                    .getController(PlayerFeedViewModel::class.java)
            // Throws if the controller has no feed list; the pager adapter and the drawer share
            // this same list object.
            val feeds = viewModel?.feeds!!
            pagerAdapter = FeedListAdapter(feeds, WeakReference(this), fragmentManager,
                    recycledViewPool, viewModel)
            // Starts from the page index kept in the view model, so a recreated view returns to
            // the same feed.
            currentPosition = viewModel?.currentPosition ?: 0

            vvp_feed_list.adapter = pagerAdapter
            vvp_feed_list.setOnPageChangeListener(this)
            vvp_feed_list.setPageTransformer(false, this)

            // Album mode is a positive album id, the same test isAutoPlaying uses; only then are
            // the drawer and guide set up.
            if ((viewModel?.albumId ?: -1L) > 0L) {
                setupDrawer()
                showFeedGuide()
            }
            // The drawer is set locked closed with scrolling off here, after setupDrawer may have
            // opened it.
            drawer_layout.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
            drawer_layout.setAllowScroll(false)

            RecommendDebugViewWrapper.bindDebugView(tv_debug_info)
            viewModel?.refreshFeeds()
        }
        // Runs whether or not a view model was found; with a null view model the observers and
        // refresh listeners do nothing.
        heartbeat?.schedule()
        observeViewModel()
        setupRefresh()
        lv_common_feeds.setLoadingListener(RetryLoadingListener(this))

        if (activity != null) {
            activity.fitStatusBar(ib_nav_back)
        }
        // BackClickListener gets the activity captured above, which may be null.
        ib_nav_back.setOnClickListener(BackClickListener(activity))
    }

    override fun onDestroyView() {
        // Tears down in a fixed order: the pending release action first, then callbacks cleared so
        // dialogs and login flows no longer call into this fragment, then the preload pool, and
        // super last.
        RecommendDebugViewWrapper.unbindDebugView()
        runPendingAction()
        playerViews.clear()
        commentPopup?.setCommentClickListener(null)
        commentSheet?.commentCallback = null
        commentSheet?.textCallback = null
        commentSheet?.sendCallback = null
        mobileNetworkAskDialogFragment.setCallback(null)
        playerPressedDialogFragment.setOnUninterestedClickListener(null)
        AccountRepository.clearLoginCallbacks()
        recycledViewPool.clear()
        heartbeat?.release()
        heartbeat = null

        // The preload pool is tied to this view model's id; removing both the callback and the
        // pool ends preloading for this list.
        viewModel?.poolId?.let {
            PreloadManager.removeCallback(it)
            PreloadManager.removePool(it)
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug(PlayerListFragment::class.java, "onHiddenChanged  $isVisible $userVisibleHint")
        // Playback runs only when the fragment is both shown and marked visible to the user; any
        // other combination releases the player and gives up audio focus.
        if (isVisible && userVisibleHint) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
            if (!pendingPlay) {
                resumeOrStartPlayback()
            }
            tv_debug_info.setVisibleOrGone(PrefSettings.DEBUG_PLAYER)
        } else {
            // Releases through the player's state callback, so the player is freed after it
            // answers.
            releasePlayer(5)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debug(PlayerListFragment::class.java,
                "setUserVisibleHint $isVisible $userVisibleHint")
        // Same rule as onHiddenChanged, so show and hide and a pager of fragments start or stop
        // playback the same way.
        if (isVisible && userVisibleHint) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
            if (!pendingPlay) {
                resumeOrStartPlayback()
            }
            tv_debug_info.setVisibleOrGone(PrefSettings.DEBUG_PLAYER)
        } else {
            releasePlayer(5)
        }
        // Uses the new hint alone, not combined with isVisible, to tell PlayerActivity whether it
        // has a player.
        setHasPlayerFlag(isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        Logger.debug(PlayerListFragment::class.java, "onPause")
        // Pauses rather than releasing, so onResume can continue the same player through
        // resumeOrStartPlayback.
        player?.pause()
        audioManager.abandonAudioFocus(null)
        // Marks any surface loss from now until onResume as caused by the pause.
        surfaceDestroyedByPause = true
    }

    override fun onResume() {
        super.onResume()
        surfaceDestroyedByPause = false
        isPaused = false
        Logger.debug(PlayerListFragment::class.java, "onResume ${isVisible} $userVisibleHint")
        setHasPlayerFlag(isVisible && userVisibleHint)
        if (isVisible && userVisibleHint) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
            if (!pendingPlay) {
                resumeOrStartPlayback()
            }
        }

        // run makes the action the receiver, so invoke() calls it; it is cleared right after, so
        // it runs once.
        pendingAction?.run {
            invoke()
            pendingAction = null
        }
        tv_debug_info.setVisibleOrGone(PrefSettings.DEBUG_PLAYER)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    /**
     * Calling it again does nothing, since the action is cleared after the first call.
     */
    fun runPendingAction() {
        pendingDismissAction?.invoke()
        pendingDismissAction = null
    }

    private fun setupDrawer() {
        // The drawer's drag edge is widened to the full display width (1f).
        activity?.run {
            fitStatusBar(tv_drawer_album_name)
            setupDrawerEdgeSize(this, drawer_layout, 1f)
        }

        drawer_layout.addDrawerListener(DrawerListener(this))

        viewModel?.album?.run {
            setAlbumInfo(this)
        }

        setupDrawerFeeds()

        // When the drawer starts open, swipe-back is turned off in the view model and in a
        // swipe-back host activity, and swipeBackEnabled records it.
        if (viewModel?.shouldOpenDrawer == true) {
            drawer_layout.openDrawer(cl_drawer)
            viewModel?.swipeBackAllowed = false
            if (activity is BaseSwipeBackActivity<*>) {
                (activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(false)
                swipeBackEnabled = false
            }
        }
    }

    private fun setupRefresh() {
        // Load-more is off in album mode; a view model that already has no more data marks the
        // footer finished at once.
        srl_feed_list.setEnableLoadMore(!isAutoPlaying())
        if (viewModel?.canLoadMore == false) {
            srl_feed_list.finishLoadMore()
            srl_feed_list.setNoMoreData(true)
        }

        srl_feed_list.setOnRefreshListener { viewModel?.refreshFeeds() }
        srl_feed_list.setOnLoadMoreListener(LoadMoreListener(this))
    }

    /**
     * Only tells the user autoplay ended when it was on; no reload happens here.
     */
    override fun refreshPage() {
        if (viewModel?.isAutoPlayEnabled == true) {
            context?.run {
                showToast(getString(R.string.player_autoplay_exit))
            }
        }
    }

    override fun stopAutoPlay() {
        // Sends the album id as text, which reads "null" when there is no view model.
        ClickPingback.sendClick("stop_autoplay", viewModel?.albumId.toString())
        viewModel?.isAutoPlayEnabled = false
    }

    /**
     * Jumps to the page before the last; with 6 pages that is page 4, and ViewPager clamps a
     * negative target to 0.
     */
    override fun hideLoading() {
        pagerAdapter?.let {
            val count = it.count
            vvp_feed_list.setCurrentItem(count - 2, true)
        }
    }

    override fun onPlayFeed(position: PlayerPosition, feed: Feed) {
        // In album mode with autoplay off, a play request shows the uninterested dialog; the
        // album-player block pingback goes once.
        if (isAutoPlaying() && viewModel?.isAutoPlayEnabled == false) {
            showUninterestedDialog(feed, position)

            if (showAlbumHint) {
                BlockPingback.sendFeedBlockShow("album_player")
                showAlbumHint = false
            }
        }
    }

    override fun onProgress(position: PlayerPosition, switchUserId: Long) {
        // Acts only on a user list page: album mode opens the given user's profile directly, other
        // modes switch the parent pager to page 1.
        if (viewModel?.isUserListPage() == true) {
            currentFeed?.run {
                getOrCreateStatistic(this).toUserProfile = true
            }
            if ((viewModel?.albumId ?: 0L) > 0L) {
                activity?.let { activity ->
                    val intent = Intent(activity, UserProfileActivity::class.java)
                    intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", switchUserId)
                    intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", true)
                    intent.putExtra("extra_source_info",
                            SourceInfo(getPageSource(), "social_blk", "avatar_btn"))
                    if (activity !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    activity.startActivity(intent)
                }
                activity?.run {
                    slideInFromRight()
                }
            } else {
                (parentFragment as? CommonPlayerFragment)?.setCurrentPage(1)
            }
        }
    }

    override fun onPlayUser(position: PlayerPosition, author: UserProfile) {
        if (viewModel?.isUserListPage() == true) {
            currentFeed?.run {
                getOrCreateStatistic(this).toUserProfile = true
            }
            (parentFragment as? CommonPlayerFragment)?.setCurrentPage(1)
        }
    }

    override fun onPlayTopic(position: PlayerPosition, topic: Topic) {
        ClickPingback.sendPlayerClick(getPageSource(), "tag_btn", getPlayerId(), currentFeed)
        // Status 3 gets the topic-offline toast instead of opening the topic page.
        if (topic.status != 3) {
            context?.let { context ->
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra("extra_topic_info", topic)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        } else {
            AppContext.showToast(AppContext.getString(R.string.topic_already_offline))
        }
    }

    override fun onPlayFeedWithType(position: PlayerPosition, feed: Feed, type: Int) {
        ClickPingback.sendPlayerClick(getPageSource(), "input", "comment_blk", getPlayerId(), feed)
        // PlayerFeedCallback receives the publish check result together with the feed and the
        // emoticon type.
        ControlRepo.checkCommentPublish(false, PlayerFeedCallback(this, feed, type))
    }

    internal fun showCommentDialog(feed: Feed, info: CommentInfo?, emoticonsType: Int) {
        // Prepares the list popup first; the editor is created behind a login check only when it
        // has no dialog yet, otherwise its panel reopens and the comment pingback fires.
        setupCommentDialog(feed)
        if (commentSheet?.dialog == null) {
            activity?.let {
                AccountRepository.checkLogin(it,
                        CommentDialogAction(it, this, feed, info, emoticonsType))
            }
        } else {
            commentSheet?.showPanel(emoticonsType)
            trackCommentStatic()
        }

        // Recorded after the dialog call, so filterCommentText compares a later draft against this
        // comment.
        currentComment = info
    }

    /**
     * Drops the draft when it was written for another comment than [info].
     */
    internal fun filterCommentText(draft: String?, info: CommentInfo?): String? {
        // Example: last comment id 7, new info id 9 and draft "hi" returns null; same ids, a null
        // on either side or an empty draft keep the draft as it is.
        val current = currentComment
        if (current != null && info != null && current.commentId != info.commentId
                && !draft.isNullOrEmpty()) {
            return null
        }
        return draft
    }

    override fun onClickFeed(position: PlayerPosition, feed: Feed) {
        ClickPingback.sendPlayerClick(getPageSource(), "poi_btn", getPlayerId(), feed)
        // Nothing opens when the feed has no poi.
        feed.poi?.let { poi ->
            context?.let { context ->
                val intent = Intent(context, LocationActivity::class.java)
                intent.putExtra("poi_data", poi as Parcelable)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun onPlayState(state: Int) {
        if (PrefSettings.DEBUG_PLAYER) {
            RecommendDebugViewWrapper.updateCachePlayingInfo(state.toString())
        }
    }

    override fun onShareClick(position: PlayerPosition, feed: Feed) {
        // A null context skips the whole dialog, pingback included.
        context?.run {
            // Ownership is the signed-in uid being equal to the feed's uid.
            val isMine = AccountRepository.getUserProfile()?.uid == feed.uid
            val pageId = getPageSource()
            val shareData = ShareData(feed, null, null, isMine, 2, pageId,
                    viewModel?.album, viewModel?.sourceInfo?.pageId)
            val shareDialog = ShareBottomSheetDialog(this, shareData)
            // The ObjectRef wraps the dialog so the listener can reach it.
            shareDialog.setShareListener(ShareMenuListener(Ref.ObjectRef<ShareBottomSheetDialog>().apply { element = shareDialog },
                    this@PlayerListFragment, feed, position))
            shareDialog.show()
            if (showShareHint) {
                BlockPingback.sendShareBlockShow(getPageSource())
                showShareHint = false
            }
        }
    }

    override fun onCompletion() {
        // Example: preparation began at elapsed 10,000 ms and this fires at 10,450 ms, so
        // firstPacketElapsed becomes 450.
        currentFeed?.run {
            with(getOrCreateStatistic(this)) {
                firstPacketElapsed = SystemClock.elapsedRealtime() - startPrepareTime
            }
        }
        // videoInfoNotifier is a field, so the object behind the weak reference handed to the
        // player stays reachable.
        player?.requestMediaInfo(WeakReference(videoInfoNotifier))
    }

    override fun onSnapShot(bitmap: Bitmap, tag: Any?) {
        // Only snapshots tagged with a PlayerPosition are handled, and a recycled bitmap is
        // ignored.
        if (tag is PlayerPosition) {
            Logger.debug(PlayerListFragment::class.java, "onSnapshot bitmap: $bitmap")
            if (!bitmap.isRecycled) {
                val reference = synchronized(playerViews) {
                    playerViews.firstOrNull { it.get()?.position() == tag }
                }
                val playerView = reference?.get()
                // The matching view takes the bitmap; with no view left it is recycled here.
                if (playerView != null) {
                    playerView.onScreenshotTaken(bitmap, tag, true)
                } else {
                    runSafely { bitmap.recycle() }
                }
            }
        }
    }

    fun onPlayerReleased() {

    }

    override fun onSeekSuccess(current: Long) {

    }

    override fun onCdnUrlLag(thresholdMs: Long) {
        // Toasts when the elapsed clock minus the given value passes one minute; example: 200,000
        // minus 130,000 is 70,000 ms, over 60,000, so the toast is launched on the UI.
        if (ClickUtils.getElapsedRealtime() - thresholdMs >
                TimeUnit.MINUTES.toMillis(1)) {
            launchUI {
                AppContext.showToast(AppContext.getString(R.string.network_unavailable))
            }
        }
    }

    override fun onPingback(start: Int, duration: Long) {

    }

    override fun onError(code: Int, extra: Int, message: String?, detail: String?) {
        // A failed start is submitted with success false and the failure time as startTime.
        currentFeed?.run {
            getOrCreateStatistic(this).apply {
                startTime = SystemClock.elapsedRealtime()
                success = false
                StatisticsReporter.submitPlayerStatistic(this)
            }
        }
    }

    override fun isAutoPlaying(): Boolean {
        // Album mode and autoplay mode are the same test here: a positive album id.
        return (viewModel?.albumId ?: -1L) > 0L
    }

    override fun transformPage(view: View, position: Float) {
        // Runs only when the last feed has a negative id. Both tags must have been set on the
        // page view, or the Int casts throw.
        if (!isLastFeedInvalid()) return
        val itemPosition = view.getTag(R.id.tag_position) as Int
        var itemCount = view.getTag(R.id.tag_item_count) as Int
        Logger.debug(PlayerListFragment::class.java, "transformPage, itemPosition: $itemPosition, position: $position")
        // While a page moves between -1 and 0, the page two from the end is shifted back by its
        // own offset; height 1000 at position -0.3 gives translationY 300.
        if (position >= -1f && position <= 0f) {
            itemCount -= 2
            if (itemPosition == itemCount) {
                view.translationY = view.height * -position
            }
        }
    }

    override fun onPageScrolled(positionVal: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        Logger.debug(PlayerListFragment::class.java, "onPageScrollStateChanged, page scroll state: $state")
        val adapter = pagerAdapter
        // A drag that settles on the last page, when that page holds the invalid trailing feed,
        // opens the target album in place of this list.
        if (adapter != null && state == ViewPager.SCROLL_STATE_IDLE
                && pageScrollState == ViewPager.SCROLL_STATE_DRAGGING
                && isLastFeedInvalid()
                && currentPosition == adapter.count - 1) {
            viewModel?.targetAlbum?.run {
                showAlbumDirectly(PlayerPosition(currentPosition, 0), this)
            }
        }
        pageScrollState = state

        val model = viewModel ?: return
        val count: Int = pagerAdapter?.count ?: 0
        // The toast below applies only to the two album home sources.
        if (model.sourceInfo?.pageId != "homepage_alb"
                && model.sourceInfo?.pageId != "album_home") {
            return
        }
        // With one page or none, starting a drag shows "no more video" throttled to 2000 ms: a
        // drag 1500 ms after a toast stays silent, one 2600 ms after shows it again.
        if (count <= 1 && state == ViewPager.SCROLL_STATE_DRAGGING) {
            val curTimeMillis: Long = System.currentTimeMillis()
            if (curTimeMillis - lastToastTimeMillis > 2000) {
                context?.run {
                    showToast(getString(R.string.player_album_no_more_video))
                }
                lastToastTimeMillis = curTimeMillis
            }
        }
    }

    override fun onPageSelected(position: Int) {
        val isNormalPage = isNormalPage(position)
        Logger.debug(PlayerListFragment::class.java, "onPageSelected: $position, isNormalPage: $isNormalPage")
        // Clears the deferred-play flag, then reads the old index from the view model before
        // anything is updated.
        pendingPlay = false
        val prevPos = currentPosition
        val lastPosition = viewModel?.currentPosition ?: 0
        // Hides the pause button on the view that was current, found by the view model's old
        // position.
        playerViews.firstOrNull { it.get()?.position()?.vPosition == lastPosition }
                ?.get()?.setPauseBtnVisible(false, false)
        currentPosition = position
        if (isNormalPage) {
            viewModel?.onPositionChanged(position)
            // Example: moving from page 3 to page 2 gives 2, from 3 to 4 gives 4.
            swipeDirection = when {
                prevPos > position -> 2
                prevPos < position -> 4
                else -> 0
            }

            viewModel?.postCurrentAuthorId()
            setBackVisible(true)

            // With autoplay on, every registered view shows its controls, each through a UI
            // launch.
            if (viewModel?.isAutoPlayEnabled == true) {
                for (reference in playerViews) {
                    launchUI {
                        reference.get()?.setControlsVisible(true)
                    }
                }
            }

            // Swipe-back is turned back on only when autoplay is off.
            if (activity is BaseSwipeBackActivity<*>) {
                if (viewModel?.isAutoPlayEnabled == false) {
                    viewModel?.swipeBackAllowed = true
                    (activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(true)
                    swipeBackEnabled = true
                }
            }

            if (isVisible && userVisibleHint) {
                // Coming back toward the invalid trailing feed case: if the previous index equals
                // the visible feed count, the existing player resumes; any other move restarts
                // playback.
                if (isLastFeedInvalid() && prevPos > position) {
                    if (prevPos == viewModel?.getVisibleFeedCount()) {
                        resumeOrStartPlayback()
                    } else {
                        startPlayback()
                    }
                } else {
                    startPlayback()
                }
            }

            // The drawer scroll is posted so it runs after this callback returns, and the drawer
            // list is notified of the change.
            if (position != lastPosition) {
                Handler().post(
                        ScrollRunnable(this, position)
                )
                drawerAdapter?.notifyDataSetChanged()
            }
        } else {
            // The trailing page: no player, drawer locked, swipe-back off, and the album-end
            // pingbacks sent.
            setBackVisible(false)
            releasePlayer(3)
            drawer_layout.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
            drawer_layout.setAllowScroll(false)
            viewModel?.swipeBackAllowed = false

            if (activity is BaseSwipeBackActivity<*>) {
                (activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(false)
                swipeBackEnabled = false
            }

            AlbumPingback.sendAlbumEnd()
            BlockPingback.sendBlock("share_albumbloc")
        }
    }

    private fun isNormalPage(position: Int): Boolean {
        if (!isAutoPlaying()) return true

        // In album mode the page at or past lastIndex is not a normal feed page. With 10 items and
        // the last id negative, lastIndex is 9, so page 9 is special; otherwise lastIndex is 10
        // and pages 0..9 are all normal. Needs pagerAdapter set, or the !! throws.
        val lastIndex = if (isLastFeedInvalid()) pagerAdapter!!.count - 1 else pagerAdapter!!.count
        return position < lastIndex
    }

    private fun startPlayback() {
        // Releases the previous feed's player before anything else, so every early return below
        // leaves no player running.
        releasePlayerOf(currentFeed)
        // Uses the view model's position, which onPageSelected updates before calling this, not
        // currentPosition.
        val position = PlayerPosition(viewModel?.currentPosition ?: 0, 0)
        val feed = viewModel?.getFeedAt(position.vPosition) ?: return
        currentFeed = feed
        viewModel?.currentFeed = feed
        viewModel?.swipeBackAllowed = true
        // A feed that cannot play is still made current, but no player is made for it.
        if (!feed.isCanPlay()) return

        if (viewModel?.isLoggedIn() != true) {
            val networkType = NetworkUtils.getNetworkType(AppContext)
            // Any network type other than 0 or 1 stops here and asks first, unless
            // mobile data was already allowed (the view model's isLoggedIn()).
            if (networkType != 0 && networkType != 1) {
                releasePlayerOf(currentFeed)
                showMobileNetworkDialog(0)
                return
            }
        }

        // With no registered view or no texture yet for this position it returns;
        // onSurfaceAvailable calls startPlayback again once that page's texture is ready.
        val holder = playerViews.firstOrNull { it.get()?.position() == position }?.get()
                ?: return
        val texture = holder.getSurfaceTexture(position) ?: return
        pendingPlay = false
        // The statistic is created or reused by feed id and stamped with the mapped swipe
        // direction and the prepare time that onCompletion later subtracts.
        val playerStatistics = getOrCreateStatistic(feed)
        playerStatistics.apply {
            swipeDirection = mapSwipeDirection(this@PlayerListFragment.swipeDirection)
            isRepeatPlay = false
            feedInfo = feed
            startPrepareTime = SystemClock.elapsedRealtime()
        }
        lastLoopTimeMillis = 0
        LogFacade.info("common", "player init")
        player = PumaPlayerWrapper(WeakReference(this))
        val url = feed.url
        // The feed URL goes to the player only for H.265 feeds; other feeds pass null.
        player?.loadVideo(feed.toVideoInfo(), if (feed.isH265()) url else null)
        player?.setSurface(Surface(texture), 3)
        player?.start()
        Logger.debug(PlayerListFragment::class.java, "new player($player) has started")
    }

    /**
     * Maps direction codes for the start statistic: forward (4) becomes 2, back (2) becomes 4, and
     * anything unlisted becomes 0.
     */
    private fun mapSwipeDirection(swipe: Int): Int {
        return when (swipe) {
            1 -> 8
            2 -> 4
            3 -> 7
            4 -> 2
            else -> 0
        }
    }

    private fun hideCurrentLoading() {
        // While buffering, the loading state stays on.
        if (holdPlayback) return
        val position = PlayerPosition(viewModel?.currentPosition ?: 0, 0)
        // Matches by vertical index only, not by the full PlayerPosition.
        playerViews.firstOrNull { it.get()?.position()?.vPosition == position.vPosition }?.get()
                ?.setPlayerVisible(position, true)
    }

    private fun showCurrentLoading() {
        val position = PlayerPosition(viewModel?.currentPosition ?: 0, 0)
        playerViews.firstOrNull { it.get()?.position()?.vPosition == position.vPosition }?.get()
                ?.setPlayerVisible(position, false)
    }

    private fun resumeOrStartPlayback() {
        // Acts only when the pager and view model agree on the page; with no player it starts one,
        // otherwise KeyPlayPauseHandler receives the player's current state.
        if (viewModel?.currentPosition == currentPosition) {
            val currentPlayer = player
            if (currentPlayer == null) {
                startPlayback()
            } else {
                currentPlayer.getState(WeakReference(KeyPlayPauseHandler(this, 0)))
            }
        }
    }

    /**
     * Widens the edge area from which the right drawer can be dragged open.
     */
    private fun setupDrawerEdgeSize(activity: Activity, drawerLayout: XDrawerLayout, displayWidthPercentage: Float) {
        // Reads the right dragger of XDrawerLayout and its edge field by name inside runSafely;
        // these names must exist at runtime for the edge to change.
        runSafely {
            val dragger = XDrawerLayout::class.java.getDeclaredField("mRightDragger")
            dragger.isAccessible = true
            val draggerObj = dragger.get(drawerLayout) as ViewDragHelper

            val edgeSize = ViewDragHelper::class.java.getDeclaredField("p")
            edgeSize.isAccessible = true
            val edgeSizeInt = edgeSize.getInt(draggerObj)

            val point = Point()
            activity.windowManager.defaultDisplay.getSize(point)
            // Example: a 1080 px wide display at 1f gives 1080; the larger of that and the current
            // edge size is written back, so the edge never shrinks.
            val widthEdgeSize = (point.x * displayWidthPercentage).toInt()
            edgeSize.setInt(draggerObj,
                    if (edgeSizeInt > widthEdgeSize) edgeSizeInt else widthEdgeSize)
        }
    }

    private fun setupDrawerFeeds() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_drawer_feeds.layoutManager = linearLayoutManager
        // The drawer uses the view model's feed list, the same object the pager adapter holds;
        // with no list it gets an empty one.
        val adapterDataList = viewModel?.feeds ?: ArrayList()
        drawerAdapter = FeedListAdapter2(R.layout.item_feed_cover,
                adapterDataList, FeedItemBinder(this))
        rv_drawer_feeds.adapter = drawerAdapter
        rv_drawer_feeds.addOnScrollListener(EndlessScrollListener(
                196,
                196,
                2,
                PlayerStateAction(this),
                LayoutManagerNoopAction))
        // Scrolls the drawer to the current feed from a launched coroutine rather than inline.
        launchOnMain(defaultDispatcher()) {
            scrollDrawerToIndexIfVisible(viewModel?.currentPosition ?: 0)
        }
    }

    private fun refreshDrawerList() {
        drawerAdapter?.notifyDataSetChanged()
        // An empty feed list swaps the drawer list for the empty-album text.
        if (viewModel?.feeds?.isEmpty() == true) {
            rv_drawer_feeds.setVisibleOrGone(false)
            tv_empty_album.setVisibleOrGone(true)
        } else {
            rv_drawer_feeds.setVisibleOrGone(true)
            tv_empty_album.setVisibleOrGone(false)
        }
        // Footer state 3 is set once no more data can load, as handleFeedListRefresh also does.
        if (viewModel?.canLoadMore == false) {
            drawerAdapter?.setFooterState(3)
        }
    }

    private fun observeViewModel() {
        // Observers are bound to the fragment's lifecycle, so they stop receiving once it is
        // destroyed.
        viewModel?.refreshingState?.observe(this, NoopBooleanObserver)
        viewModel?.feedsState?.observe(this, ResultParseObserver(this))
        viewModel?.userFollowResult?.observe(this, UserProfileObserver(this))
        viewModel?.likeResult?.observe(this, FeedLiveDataObserver(this))
        viewModel?.deleteResult?.observe(this, FeedDetailObserver(this))
        viewModel?.privacyResult?.observe(this, FeedLoadObserver(this))
        viewModel?.addToAlbumResult?.observe(this, FeedResultObserver(this))
        viewModel?.removeFromAlbumResult?.observe(this, FeedPageObserver(this))
        viewModel?.eventLiveData?.observe(this, LoadStateObserver(this))
        viewModel?.subscribeState?.observe(this, VoidResourceObserver(this))
        viewModel?.unsubscribeState?.observe(this, ActionResourceObserver(this))
        viewModel?.nextAlbumState?.observe(this, UnitResourceObserver(this))
    }

    internal fun handleAlbumResult(resource: Resource<Unit>?) {
        if (resource == null) return
        // A null resource is ignored.
        when (resource.status) {
            Status.LOADING -> lv_common_feeds.showLoading()
            // On success the pager is rebound to the album and moved to the view model's page
            // without animation, then the drawer and header are refreshed.
            Status.SUCCESS -> {
                val position = viewModel?.currentPosition ?: 0
                viewModel?.postCurrentAuthorId()
                pagerAdapter?.setAlbum(viewModel?.album)
                pagerAdapter?.refreshFeeds()
                vvp_feed_list.setCurrentItem(viewModel?.currentPosition ?: 0, false)
                viewModel?.album?.run {
                    setAlbumInfo(this)
                }
                refreshDrawerList()
                lv_common_feeds.hideAll()
                // A non-empty keyword opens the comments of the current feed.
                val focusCommentId = viewModel?.keyword
                if (focusCommentId != null && focusCommentId.isNotEmpty()) {
                    val index = viewModel?.currentPosition ?: 0
                    viewModel?.getFeedAt(index)?.let {
                        showComments(PlayerPosition(index, 0), it)
                    }
                }
            }
            Status.ERROR -> {
                // This code gets the album-offline message, which also replaces the drawer title;
                // any other error shows the default error view.
                if (resource.code == "L00012") {
                    val message = AppContext.getString(R.string.player_album_offline)
                    lv_common_feeds.showError(message, R.mipmap.ic_feed_empty)
                    tv_drawer_album_name.text = message
                } else {
                    lv_common_feeds.showError()
                }
            }
        }
    }

    internal fun handleFollowResult(resource: Resource<FeedActionTarget<UserProfile, Unit>>) {
        // Toasts and the notification prompt appear only when the action is not flagged fromOther;
        // the views below are updated either way.
        if (resource.data?.fromOther != true) {
            if (resource.status == Status.ERROR) {
                val message = getServerTip(resource.message)
                        ?: getString(R.string.player_follow_failed_retry)
                AppContext.showToast(message)
            } else if (resource.status == Status.SUCCESS) {
                AppContext.showToast(getString(R.string.player_follow_successful))
                val activity: Activity? = activity
                // The notification prompt needs notifications disabled and
                // canShowNotificationDialog true; showing it records the time in preferences.
                if (activity != null && activity.isNotificationDisabled()
                        && activity.canShowNotificationDialog()) {
                    NotificationDialog(activity, activity.getString(R.string.notification_follow)).show()
                    PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                }
            }
        }
        resource.data?.let { data ->
            val position = data.position
            val profile = data.params
            val silent = data.fromOther
            // Every registered view and the next-album view get the result with the user's uid.
            playerViews.forEach {
                it.get()?.onPlaybackProgress(position, profile.uid, resource.status, silent)
            }
            nextAlbumView?.get()?.updatePlayback(position, profile.uid, resource.status, silent)
        }
    }

    internal fun handleFeedResult(resource: Resource<FeedActionTarget<Feed, Boolean>>) {
        // Only the view at the action's position is told; a result without data does nothing.
        val data = resource.data ?: return
        val position = data.position
        val feed = data.params
        val silent = data.fromOther
        if (!silent && resource.status == Status.ERROR) {
            AppContext.showToast(getString(R.string.operate_failed_retry))
        }
        playerViews.firstOrNull { it.get()?.position() == position }?.get()
                ?.onPlaybackStateChanged(position, feed.id ?: -1L, resource.status, silent)
    }

    internal fun handleNextAlbumLoad(resource: Resource<Unit>?) {
        Logger.debug(PlayerListFragment::class.java, "handleNextAlbumLoadResult: $resource")
        // Success hands the loaded target album to the next-album view and the adapter; an error
        // toasts only when the device is offline.
        if (resource?.status == Status.SUCCESS) {
            viewModel?.targetAlbum?.let { album ->
                nextAlbumView?.get()?.onAlbumChanged(album)
                pagerAdapter?.setRecommendAlbum(album)
            }
        } else if (resource?.status == Status.ERROR && !NetworkUtils.isConnected(AppContext)) {
            AppContext.showToast(AppContext.getString(R.string.network_unavailable))
        }
    }

    internal fun handleRemoveFromAlbumResult(resource: Resource<FeedActionTarget<Feed, Unit>>) {
        // On success the view at the action's position is told; the toast below is skipped for
        // fromOther.
        if (resource.status == Status.SUCCESS && resource.data != null) {
            val position = resource.data.position
            if (position != null) {
                playerViews.firstOrNull { it.get()?.position() == position }?.get()
                        ?.onPlaybackStopped(position, resource.data.params.id ?: -1L,
                                resource.status, resource.fromOther)
            }
        }
        if (resource.data?.fromOther != true) {
            if (resource.status == Status.SUCCESS) {
                AppContext.showToast(getString(R.string.remove_from_album_success_tips))
            } else if (resource.status == Status.ERROR) {
                AppContext.showToast(getString(R.string.remove_from_album_failed_tips))
            }
        }
    }

    internal fun handleSubscribeResult(resource: Resource<Unit>) {
        if (resource.status == Status.SUCCESS) {
            nextAlbumView?.get()?.onClose()
            updateSubscribeIcon()
            if (!resource.fromOther) {
                AppContext.showToast(resources.getString(R.string.album_has_subscribed_toast))
                val activity: Activity? = activity
                if (activity != null && activity.isNotificationDisabled()
                        && activity.canShowNotificationDialog()) {
                    NotificationDialog(activity, activity.getString(R.string.notification_subscribe)).show()
                    PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                }
            }
        } else if (resource.status == Status.ERROR) {
            // A repeated subscribe only refreshes the icon; other errors also toast unless
            // fromOther.
            if (resource.code == ResponseCodes.REPEAT_OPERATION) {
                updateSubscribeIcon()
            } else {
                updateSubscribeIcon()
                if (!resource.fromOther) {
                    AppContext.showToast(resources.getString(R.string.album_modify_failure))
                }
            }
        }
    }

    internal fun handleUnsubscribeResult(resource: Resource<Unit>) {
        if (resource.status == Status.SUCCESS) {
            nextAlbumView?.get()?.onClose()
            updateSubscribeIcon()
            if (!resource.fromOther) {
                AppContext.showToast(resources.getString(R.string.album_has_unsubscribed_toast))
            }
        } else if (resource.status == Status.ERROR) {
            updateSubscribeIcon()
            if (!resource.fromOther) {
                AppContext.showToast(resources.getString(R.string.album_modify_failure))
            }
        }
    }

    internal fun handlePrivacyResult(resource: Resource<FeedActionTarget<Feed, Unit>>) {
        if (resource.data?.fromOther == true) return
        if (resource.status == Status.SUCCESS) {
            // privacyType holds a Feed.Status ordinal; PUBLIC and PRIVATE each get their own toast
            // and other values get none.
            if (resource.data?.params?.privacyType == Feed.Status.PUBLIC.ordinal) {
                AppContext.showToast(getString(R.string.public_feed_success_tips))
                return
            }
            if (resource.data?.params?.privacyType == Feed.Status.PRIVATE.ordinal) {
                AppContext.showToast(getString(R.string.private_feed_success_tips))
            }
        } else if (resource.status == Status.ERROR) {
            AppContext.showToast(getString(R.string.operate_failed))
        }
    }

    internal fun handleDeleteResult(resource: Resource<FeedActionTarget<Feed, Unit>>) {
        when (resource.status) {
            // LOADING shows the loading dialog; on success only an action not flagged fromOther
            // dismisses it.
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                if (resource.data?.fromOther != true) {
                    dismissLoading()
                    AppContext.showToast(getString(R.string.player_delete_successful))
                }
                pagerAdapter?.refreshFeeds()
                // The view on the current page hides its pause button, and sleepPosition is
                // dropped after the pages change.
                playerViews.firstOrNull { it.get()?.position()?.vPosition == currentPosition }
                        ?.get()?.setPauseBtnVisible(false, false)
                sleepPosition = -1
                // With no visible feeds left, the whole activity finishes.
                if ((viewModel?.getVisibleFeedCount() ?: 0) <= 0) {
                    activity?.finish()
                }
            }
            Status.ERROR -> {
                dismissLoading()
                AppContext.showToast(getString(R.string.player_delete_failed_retry))
            }
        }
    }

    internal fun handleFeedListRefresh(resource: Resource<Unit>?) {
        // Success appends pages to the pager and the drawer and ends the footer; an error just
        // ends the load-more state.
        if (resource?.status == Status.SUCCESS) {
            pagerAdapter?.onFeedsLoadMore()
            drawerAdapter?.notifyDataSetChanged()
            if (viewModel?.canLoadMore == false) {
                srl_feed_list.finishLoadMoreWithNoMoreData()
                drawerAdapter?.setFooterState(3)
            } else {
                srl_feed_list.finishLoadMore()
            }
        } else if (resource?.status == Status.ERROR) {
            srl_feed_list.finishLoadMore()
        }
    }

    internal fun handleAddToAlbumResult(resource: Resource<FeedActionTarget<Feed, Unit>>) {
        if (resource.status == Status.SUCCESS && resource.data != null) {
            val position = resource.data.position
            if (position != null) {
                playerViews.firstOrNull { it.get()?.position() == position }?.get()
                        ?.onPlaybackStopped(position, resource.data.params.id ?: -1L,
                                resource.status, resource.fromOther)
            }
        }
        if (resource.data?.fromOther == true) return
        if (resource.status == Status.ERROR) {
            AppContext.showToast(getString(R.string.add_to_album_failed_tips))
        } else if (resource.status == Status.SUCCESS) {
            // The first success shows a one-time dialog and clears the preference flag; later ones
            // show a toast.
            context?.let { context ->
                if (PrefSettings.FEED_BIND_ALBUM_FIRST) {
                    PrefSettings.FEED_BIND_ALBUM_FIRST = false
                    DialogFactory(context).showTitleDialog(
                            getString(R.string.add_to_album_success_tips),
                            "\u53ef\u4ee5\u5728\u4e2a\u4eba\u4e3b\u9875\u7ba1\u7406\u4f60\u7684\u4e13\u8f91",
                            "\u77e5\u9053\u4e86").show()
                } else {
                    context.showToast(getString(R.string.add_to_album_success_tips))
                }
            }
        }
    }

    internal fun requestStoragePermissionOf(feed: Feed) {
        val activity: Activity? = activity
        // Only a BaseLifecycleActivity host can ask; the lambda passed along hides the feed
        // through the view model.
        if (activity != null && activity is BaseLifecycleActivity<*>) {
            val rationale = activity.getString(R.string.permission_rationale_write_external_storage)
            activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", rationale,
                    { _: String -> viewModel?.hideFeed(feed) })
        }
    }

    override fun onAlbumClick(position: PlayerPosition, feed: Feed) {
        feed.albumInfo?.run {
            // The click source is select_album in album mode and album_btn otherwise.
            val params = PlayerParams(
                    source = SourceInfo(getPageSource(), "player_blk",
                            if (isAutoPlaying()) "select_album" else "album_btn"),
                    sourceAlbumInfo = this
            )
            PlayerActivity.start(context, params)
        }
    }

    override fun showAlbumDirectly(position: PlayerPosition, album: Album) {
        // On KITKAT and below the pending dismiss action runs before finishing; this activity
        // finishes before the new album player starts.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            runPendingAction()
        }
        activity?.finish()
        PlayerActivity.start(context, PlayerParams(
                source = SourceInfo("homepage_alb"),
                sourceAlbumInfo = album,
                animEnter = R.anim.anim_act_bottom_in,
                animExit = R.anim.anim_act_transition_still))
    }

    private fun bindAlbumClicks(album: Album) {
        iv_drawer_author_avatar.setOnClickListener(AlbumAuthorClickListener(this, album))
        tv_drawer_author_name.setOnClickListener(ProfileAuthorClickListener(this, album))
        iv_drawer_album_share.setOnClickListener(ShareClickListener(this, album))
        iv_edit_or_subscribe.setOnClickListener(SubscribeClickListener(this, album))
    }

    private fun setAlbumInfo(album: Album) {
        iv_album_background.loadImage(album.coverUrl)
        tv_drawer_album_name.text = album.name
        // The author avatar URL is resized to 96 by 96 before loading.
        val avatar = album.author?.avatar
                ?.run { resizeImageUrl(96, 96, 0) }
        iv_drawer_author_avatar.loadCircleImage(avatar, R.drawable.bg_round_avatar_default)
        tv_drawer_author_name.text = album.author?.nickname
        tv_album_description.text = album.description
        // Ownership wins over subscription: the owner gets the edit icon and state 0.
        if (album.author?.uid == AccountRepository.getUserProfile()?.uid) {
            iv_edit_or_subscribe.setImageResource(R.mipmap.ic_feed_edit)
            subscribeState = 0
        } else if (album.isSubscribed == true) {
            iv_edit_or_subscribe.setImageResource(R.mipmap.ic_feed_has_subscribed)
            subscribeState = 2
        } else {
            iv_edit_or_subscribe.setImageResource(R.mipmap.ic_feed_subscribe)
            subscribeState = 1
        }
        iv_edit_or_subscribe.setVisibleOrGone(true)
        bindAlbumClicks(album)
    }

    private fun updateSubscribeIcon() {
        // Reads only isSubscribed, so it picks state 2 or 1 and never 0.
        if (viewModel?.album?.isSubscribed == true) {
            subscribeState = 2
            iv_edit_or_subscribe.setImageResource(R.mipmap.ic_feed_has_subscribed)
        } else {
            subscribeState = 1
            iv_edit_or_subscribe.setImageResource(R.mipmap.ic_feed_subscribe)
        }
    }

    /**
     * The album id in album mode, otherwise the id of the current feed.
     */
    private fun getPlayerId(): String {
        val playerId: Long? = if (isAutoPlaying()) {
            viewModel?.albumId
        } else {
            currentFeed?.id
        }
        // A null id turns into the string "null".
        return playerId.toString()
    }

    internal fun getPageSource(): String {
        return if (isAutoPlaying()) "album_player" else "play_home"
    }

    internal fun trackCommentStatic() {
        // Both comment block pingbacks go out once per fragment.
        if (showCommentHint) {
            BlockPingback.sendBlockShow(getPageSource(), "comment_input")
            BlockPingback.sendBlockShow(getPageSource(), "comment_blk")
            showCommentHint = false
        }
    }

    internal fun showShareDialog(isMine: Boolean) {
        context?.run {
            // Type 1 with no feed shares the album; the display block statistic for share_blk is
            // submitted after the dialog shows.
            val shareData = ShareData(null, null, null, isMine, 1, "album_player",
                    viewModel?.album)
            val shareDialog = ShareBottomSheetDialog(this, shareData)
            shareDialog.setShareListener(
                    ShareDialogListener(shareDialog, this@PlayerListFragment, isMine))
            shareDialog.show()
            StatisticsReporter.submitDisplayBlock(buildBlockStatistic("share_blk"))
        }
    }

    private fun buildBlockStatistic(block: String): DisplayBlockStatistic {
        val rSeat = viewModel?.sourceInfo?.rSeat
        // The position list holds one entry, the current index or -1.
        val positions = mutableListOf(viewModel?.currentPosition ?: -1)
        return DisplayBlockStatistic("play_home", rSeat, block, positions, ArrayList())
    }

    private fun setupCommentDialog(feed: Feed) {
        val popup = commentPopup
        // The popup is rebuilt only for a different feed id; the same feed keeps its existing
        // popup.
        if (popup != null && popup.feed?.id == feed.id) return
        context?.run {
            // A feed without statistics starts at a comment count of 0.
            val count = feed.statistics?.commentCount ?: 0
            val focusComment = viewModel?.keyword
            commentPopup = CommentBottomSheetDialog(
                    this, getPageSource(), "",
                    feed, count, focusComment,
                    PositionSeekAction(this@PlayerListFragment, feed),
                    CommentCallback(this@PlayerListFragment, feed),
                    CommentCountCallback(this@PlayerListFragment, feed))
        }
    }

    override fun showComments(position: PlayerPosition, feed: Feed) {
        ClickPingback.sendBlockClick("comment_btn", "social_blk", isAutoPlaying(), feed)
        setupCommentDialog(feed)
        commentPopup?.show()
    }

    override fun onMusicClick(position: PlayerPosition, feed: Feed) {
        ClickPingback.sendPlayerClick(getPageSource(), "music_btn", getPlayerId(), feed)
        val activity = activity ?: return
        val audioInfo = feed.audioInfo ?: return
        if (audioInfo.state == 3) {
            AppContext.showToast(AppContext.getString(R.string.music_already_offline))
            return
        }
        MusicRefActivity.start(activity, audioInfo, null, 2,
                SourceInfo(getPageSource(), "player_blk", "music_btn"))
    }

    override fun onLikeClick(position: PlayerPosition, feed: Feed) {
        viewModel?.likeFeed(position, feed)
    }

    override fun onDeleteClick(position: PlayerPosition, feed: Feed) {
        viewModel?.deleteFeed(position, feed)
    }

    override fun onPrivacyClick(position: PlayerPosition, feed: Feed) {
        // Toggles: a private feed is set public, any other is set private.
        viewModel?.setPrivacyType(position, feed, if (feed.isPrivate()) Feed.Status.PUBLIC.ordinal else Feed.Status.PRIVATE.ordinal)
    }

    override fun removeFromAlbum(position: PlayerPosition, feed: Feed) {
        viewModel?.removeFromAlbum(position, feed)
    }

    override fun onFollowClick(position: PlayerPosition, author: UserProfile) {
        viewModel?.followUser(position, author)
    }

    override fun onSubscribeClick(position: PlayerPosition, album: Album) {
        // A subscribed album is unsubscribed, otherwise it is subscribed.
        if (album.isSubscribed == true) {
            viewModel?.unsubscribeAlbum(album)
        } else {
            viewModel?.subscribeAlbum(album)
        }
    }

    override fun shareAlbum(position: PlayerPosition, platform: String, album: Album) {
        val builder = StringBuilder()
                .append(AppContext.getString(R.string.share_album_listen, album.name))
        val description = album.description
        // The title is the listen text plus ":" and the description when there is one; a
        // description "Summer" makes it end in ":Summer".
        var title: String? = builder.append(
                if (description.isNullOrEmpty()) "" else ":" + album.description).toString()
        // summary starts empty and is set per platform below.
        var summary: String? = ""
        val content = AppContext.getString(R.string.share_app_name) + title
        val url = "https://share.example/static/share/#/album?album_id=" + album.id.toString()
        // An album without a cover falls back to a fixed image.
        val cover = if (album.coverUrl.isNullOrEmpty()) {
            "http://images.example/image/20181010/bb/68/a_b3f4a6f4be0245ffb99b77e0b425b13e.jpg"
        } else {
            album.coverUrl!!
        }
        // Share parameters for the platform and the source page are appended to the album link.
        val shareUrl = appendShareParams(url, platform, "0", null,
                viewModel?.sourceInfo?.pageId)
        // Known platforms each send their own share pingback; wechat and qq summarize with the
        // author, sina puts text plus link in the summary and empties the title, and any other
        // platform nulls both.
        when (platform) {
            "qqzone" -> ClickPingback.sendShareClick("share_alqzone", album.id.toString())
            "wechat" -> {
                summary = AppContext.getString(R.string.share_album_from, album.author?.nickname)
                ClickPingback.sendShareClick("share_alweixin", album.id.toString())
            }
            "qq" -> {
                summary = AppContext.getString(R.string.share_album_from, album.author?.nickname)
                ClickPingback.sendShareClick("share_alqq", album.id.toString())
            }
            "sina" -> {
                summary = content + shareUrl
                ClickPingback.sendShareClick("share_alweibo", album.id.toString())
                title = ""
            }
            "wechat_pyq" -> ClickPingback.sendShareClick("share_alfriend", album.id.toString())
            else -> {
                title = null
                summary = null
            }
        }
        val params = ShareParams.Builder().title(title).description(summary).imgUrl(cover).url(shareUrl)
                .shareType("video").platfrom(platform).build()
        ShareModule.showDialog(context, params)
    }

    override fun checkAndRun(context: Context, operation: (() -> Unit)?): Boolean {
        // Returns whatever the login check returns, with the operation handed to it.
        return AccountRepository.checkLogin(context, operation)
    }

    override fun resetPlayer() {
        // Opens the album drawer; the first open also reports the drawer feeds, and a click
        // pingback follows.
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        setupDrawerScroll(linearLayoutManager)
        drawer_layout.openDrawer(cl_drawer)
        ClickPingback.sendPlayerClick(getPageSource(),
                if (isAutoPlaying()) "select_album" else "album_btn",
                getPlayerId(), currentFeed)
    }

    private fun setupDrawerScroll(manager: LinearLayoutManager) {
        // One-shot gate: the report runs on the first call only.
        if (needsInitialLoad) {
            reportDrawerFeeds(manager)
            needsInitialLoad = false
        }
    }

    private fun reportDrawerFeeds(manager: LinearLayoutManager) {
        val feeds = viewModel?.feeds
        // Stops early only when the list is empty and the drawer view is gone; every other case
        // reaches the report inside runSafely.
        if (feeds != null && feeds.size == 0 && rv_drawer_feeds == null) {
            return
        }
        runSafely {
            BlockPingback.sendDrawerFeedsShow(
                    viewModel?.feeds!!.map { it.id.toString() } as MutableList<String>)
        }
    }

    internal fun scrollDrawerToIndex(position: Int) {
        // Measures from the child at index 1 and moves in steps of 196 dp; example: that child at
        // layout position 3 with top 50 px and target 7 gives offset 4, so it scrolls 3 steps plus
        // 50 px.
        val offset = position - rv_drawer_feeds.getChildLayoutPosition(rv_drawer_feeds.getChildAt(1))
        val top = rv_drawer_feeds.getChildAt(1)?.top ?: 0
        val distance = (offset - 1) * 196.dpToPxInt() + top
        rv_drawer_feeds.scrollBy(0, distance)
    }

    internal fun scrollDrawerToIndexIfVisible(position: Int) {
        // Returns when the drawer list view is gone or the child at index 1 is already the target;
        // otherwise uses the same arithmetic as scrollDrawerToIndex.
        if (rv_drawer_feeds == null) return
        val childPosition = rv_drawer_feeds.getChildLayoutPosition(rv_drawer_feeds.getChildAt(1))
        if (childPosition == position) return
        val offset = position - childPosition
        val top = rv_drawer_feeds.getChildAt(1)?.top ?: 0
        val distance = (offset - 1) * 196.dpToPxInt() + top
        rv_drawer_feeds.scrollBy(0, distance)
    }

    /**
     * Register the player view to control player over there.
     */
    override fun addPlayerListener(playerViewRef: WeakReference<PlayerEventListener>) {
        // Locks on the list, as the player callbacks do when they read it.
        synchronized(playerViews) {
            playerViews.add(playerViewRef)
        }
    }

    override fun removeViewListener(nextAlbumViewRef: WeakReference<PlayerView2>) {
        // Stores the next-album view for later follow, album and subscribe updates.
        nextAlbumView = nextAlbumViewRef
    }

    override fun getSourceInfo(): SourceInfo? = viewModel?.sourceInfo

    override fun onSurfaceAvailable(position: PlayerPosition, surface: SurfaceTexture?,
                                    width: Int, height: Int) {
        Logger.debug(PlayerListFragment::class.java, "onPlayerTextureViewAvailable, sleepPosition: $sleepPosition, availablePosition: ${position.vPosition}")
        // A page that lost its surface while current gets the new surface on the kept player and
        // plays again; otherwise a current, visible page whose surface is ready starts playback
        // anew.
        if (sleepPosition == position.vPosition) {
            sleepPosition = -1
            player?.setSurface(Surface(surface), 3)
            player?.play()
        } else if (viewModel?.currentPosition == position.vPosition
                && isVisible && userVisibleHint) {
            startPlayback()
        }
    }

    override fun onSurfaceDestroyed(position: PlayerPosition, surface: SurfaceTexture?) {
        Logger.debug(PlayerListFragment::class.java, "onPlayerTextureViewDestroy, destroyPosition: ${position.vPosition}, surfaceDestroyByPause: $surfaceDestroyedByPause")
        // Only the current page matters: the player stops and detaches, and the page is remembered
        // in sleepPosition for onSurfaceAvailable.
        if (viewModel?.currentPosition == position.vPosition) {
            // A surface lost during a pause also resets the player first.
            if (surfaceDestroyedByPause) {
                surfaceDestroyedByPause = false
                player?.reset()
            }
            player?.setSurface(null, 0)
            player?.stop()
            sleepPosition = position.vPosition
        }
    }

    override fun onPlaying(playingInfo: String) {
        Logger.debug(PlayerListFragment::class.java, playingInfo)
        if (PrefSettings.DEBUG_PLAYER) {
            RecommendDebugViewWrapper.updateCachePlayingInfo(playingInfo)
        }
    }

    override fun pauseOrResumeVideo(position: PlayerPosition, feed: Feed) {
        Logger.debug(PlayerListFragment::class.java, "pauseOrResumeVideo $isPaused")
        val playingFeed = currentFeed
        // Acts when no feed is current or the current feed can play, and only for taps on the
        // current page while not paused.
        if (playingFeed == null || playingFeed.isCanPlay()) {
            if (viewModel?.currentPosition == position.vPosition && !isPaused) {
                val currentPlayer = player
                if (currentPlayer == null) {
                    val networkType = NetworkUtils.getNetworkType(AppContext)
                    // With no player, playback starts when the view model's isLoggedIn() is true
                    // or the network type is 1; type 0 does nothing, and any other type asks
                    // first.
                    if (viewModel?.isLoggedIn() == true || networkType == 1) {
                        startPlayback()
                        playerViews.firstOrNull { it.get()?.position() == position }?.get()
                                ?.setPauseBtnVisible(false)
                        return
                    }
                    if (networkType != 0) {
                        showMobileNetworkDialog(0)
                    }
                    return
                }
                // With a player, PlayStateChangeHandler receives its state together with the feed
                // and position.
                currentPlayer.getState(WeakReference(PlayStateChangeHandler(this, feed, position)))
            }
        }
    }

    override fun onTimeUpdate(progress: Long) {
        currentFeed?.run {
            val now = System.currentTimeMillis()
            // A loop counts when more wall time than videoTime minus 500 has passed since the
            // last; with videoTime 15,000 and a last loop at 100,000 ms, an update at 114,600
            // counts.
            if (now - lastLoopTimeMillis > videoTime - 500) {
                Logger.debug(PlayerListFragment::class.java, "onLoopPlayCompletely, progress: $progress")
                val feedIndex = viewModel?.currentPosition ?: 0
                // With autoplay on, each loop moves the pager one page forward on the UI; with it
                // off, the second loop shows the share guide.
                if (viewModel?.isAutoPlayEnabled == true) {
                    launchUI {
                        vvp_feed_list.setCurrentItem(feedIndex + 1, true)
                    }
                } else {
                    loopCompleteCount += 1
                    if (loopCompleteCount == 2) {
                        val position = PlayerPosition(viewModel?.currentPosition ?: 0, 0)
                        val reference = synchronized(playerViews) {
                            playerViews.firstOrNull { it.get()?.position() == position }
                        }
                        reference?.get()?.onShareGuideshow(position)
                    }
                }
                lastLoopTimeMillis = now
                // Every counted loop submits a loop statistic with the current progress.
                StatisticsReporter.submitLoopStatistic(getOrCreateStatistic(this), progress)
            } else if (System.currentTimeMillis() - PrefSettings.LOOP_PLAY_COMPLETE_LOG_TIME
                    >= 86400000) {
                // Updates that do not count as a loop log a warning at most once every 86,400,000
                // ms, tracked in preferences.
                PrefSettings.LOOP_PLAY_COMPLETE_LOG_TIME = System.currentTimeMillis()
                val tag = PlayerListFragment::class.java.simpleName
                LogFacade.warn(tag, "onLoopPlayCompletely invoke frequently")
            }
        }
    }

    override fun onStats(message: String?, progress: Int?, videoSize: Long?, duration: Long?, buffer: Long?) {
        currentFeed?.run {
            val playerStatistics = getOrCreateStatistic(this)
            // The stats and the player's progress go to StatisticInfoLambda for this feed's
            // statistic.
            requestProgress(player, StatisticInfoLambda(playerStatistics, this@PlayerListFragment,
                    message ?: "", progress, videoSize, duration, buffer))
        }
    }

    override fun getUserProfile(): UserProfile? = AccountRepository.getUserProfile()

    override fun onWaiting(isBufferingStart: Boolean) {
        // Buffering start holds the loading state; buffering end lets it go and hides loading.
        if (isBufferingStart) {
            holdPlayback = true
            showCurrentLoading()
        } else {
            holdPlayback = false
            hideCurrentLoading()
        }
    }

    override fun onMovieStart() {
        currentFeed?.run {
            // A successful start is submitted with its start time; then every registered view
            // hears the player is prepared.
            with(getOrCreateStatistic(this)) {
                startTime = SystemClock.elapsedRealtime()
                success = true
                Logger.debug(PlayerListFragment::class.java, "onPlayStart, swipeDirection: ${this@PlayerListFragment.swipeDirection}")
                StatisticsReporter.submitPlayerStatistic(this)
            }
        }
        val position = PlayerPosition(viewModel?.currentPosition ?: 0, 0)
        synchronized(playerViews) {
            playerViews.forEach {
                it.get()?.onPlayerPrepared(position)
            }
        }

        // holdPlayback is cleared before hiding loading, since hideCurrentLoading returns early
        // while it is set.
        holdPlayback = false
        hideCurrentLoading()
    }

    override fun onBuffering() {
        Logger.debug(PlayerListFragment::class.java, "onVideoPictureVisible")
        // Sends the current view a null screenshot with false.
        val position = PlayerPosition(viewModel?.currentPosition ?: 0, 0)
        val reference = synchronized(playerViews) {
            playerViews.firstOrNull { it.get()?.position() == position }
        }
        reference?.get()?.onScreenshotTaken(null, position, false)
    }

    private fun releasePlayer(reason: Int) {
        // Release waits for the player's state callback and then releases whatever currentFeed is
        // at that time; audio focus is given up at once, and with no player nothing is released.
        player?.getState(WeakReference { _: Int -> releasePlayerOf(currentFeed) })
        audioManager.abandonAudioFocus(null)
    }

    /**
     * Detaches the current player, records its final progress for [feed] and releases it.
     */
    private fun releasePlayerOf(feed: Feed?) {
        // player is nulled first, so other methods no longer reach the old instance during
        // teardown.
        val oldPlayer = player
        player = null
        if (oldPlayer != null) {
            if (feed != null) {
                val statistic = getOrCreateStatistic(feed)
                // The statistic is taken out of the map, so the next play of this feed starts a
                // new one.
                statisticsByFeed.remove(feed.id)
                // Here a backward move (2) maps to 3, unlike mapSwipeDirection, which gives 4.
                val direction = when (swipeDirection) {
                    1 -> 8
                    2 -> 3
                    3 -> 7
                    4 -> 2
                    else -> 0
                }
                // Progress is requested before stop, and StatisticReportLambda reports the
                // statistic with the direction.
                requestProgress(oldPlayer, StatisticReportLambda(statistic, direction))
            }
            // Each teardown step runs in its own runSafely block, in this order.
            runSafely { oldPlayer.stop() }
            runSafely { oldPlayer.setSurface(null, 0) }
            runSafely { oldPlayer.release() }
        }
    }

    internal fun requestProgress(player: PumaPlayerWrapper?, callback: (Long) -> Unit) {
        // The callback is handed to the player inside a WeakReference.
        player?.requestProgress(WeakReference(callback))
    }

    internal fun getOrCreateStatistic(feed: Feed): PlayerStatistic {
        // Keyed by feed.id, which may be null, so all feeds without an id share one entry.
        var statistic = statisticsByFeed[feed.id]
        if (statistic == null) {
            // A new statistic takes the page source, feed, source info and album category at
            // creation.
            statistic = PlayerStatistic(getPageSource())
            statistic.feedInfo = feed
            statistic.sourceInfo = viewModel?.sourceInfo
            statistic.albumCategoryId = viewModel?.album?.categoryId?.toLong()
            statisticsByFeed[feed.id] = statistic
        }
        return statistic
    }

    internal fun showMobileNetworkDialog(index: Int) {
        BlockPingback.sendPageShow(if (isAutoPlaying()) "album_player" else "play_home")
        val activity: Activity? = activity
        // Shown only with a live activity, a fragment manager and a signed-in account, and not
        // while already showing; the page-show pingback goes out regardless.
        if (activity != null && !activity.isFinishing && fragmentManager != null
                && AccountRepository.isLoggedIn()) {
            mobileNetworkAskDialogFragment.updatePosition(index)
            val dialog = mobileNetworkAskDialogFragment.dialog
            if (dialog == null || !dialog.isShowing) {
                playerViews.firstOrNull {
                    it.get()?.position()?.vPosition == viewModel?.currentPosition
                }?.get()?.setPauseBtnVisible(false, false)
                mobileNetworkAskDialogFragment.show(fragmentManager, "mobile_network_ask")
            }
        }
    }

    private fun showUninterestedDialog(feed: Feed, position: PlayerPosition) {
        playerPressedDialogFragment.updateFeed(feed, position)
        // After state is saved, showing is deferred to onResume via pendingAction; the feed is
        // updated first either way.
        if (isStateSaved) {
            pendingAction = ShowUninterestedDialogAction(this)
            return
        }
        pendingAction = null
        val dialog = playerPressedDialogFragment.dialog
        if (dialog == null || !dialog.isShowing) {
            playerPressedDialogFragment.show(fragmentManager, "uninterested_dialog")
        }
    }

    internal fun showDownloadDialog(status: Status, progress: Int) {
        if (context != null) {
            // One download dialog per fragment; it is shown when not already showing and then
            // given the status and progress.
            if (downloadDialog == null) {
                downloadDialog = VideoDownloadDialog()
            }
            downloadDialog?.let {
                val dialog = it.dialog
                if (dialog == null || !dialog.isShowing) {
                    it.show(fragmentManager, "video_download")
                }
                it.setStatus(status, progress)
            }
        }
    }

    internal fun shareFeedWithLogin(position: PlayerPosition, feed: Feed, data: ShareData) {
        context?.let {
            // ShareDialogAction runs behind a login check.
            AccountRepository.checkLogin(it, ShareDialogAction(it, this, position, feed, data))
        }
    }

    internal fun runWithLogin(feed: Feed) {
        context?.let {
            // ReportLauncher runs behind a login check.
            AccountRepository.checkLogin(it, ReportLauncher(it, feed))
        }
    }

    private fun setBackVisible(visible: Boolean) {
        // Only a PlayerActivity host shows or hides the back button.
        activity?.run {
            if (this is PlayerActivity) {
                this@PlayerListFragment.ib_nav_back.setVisibleOrGone(visible)
            }
        }
    }

    private fun setHasPlayerFlag(hasPlayer: Boolean) = launchOnMain {
        (activity as? PlayerActivity)?.setHasPlayer(hasPlayer)
    }

    private fun showFeedGuide() {
        // Only in album mode, when the guide flag is set and state is not saved; here it just
        // clears the flag.
        if (isAutoPlaying() && PrefSettings.FEED_DIALOG_SWITCH_GUIDE && !isStateSaved) {
            launchOnMain(defaultDispatcher()) {
                PrefSettings.FEED_DIALOG_SWITCH_GUIDE = false
            }
        }
    }

    private fun showLoading() {
        // The loading dialog is created once per fragment and then reused.
        context?.let { context ->
            val dialog = loadingDialog
            if (dialog == null) {
                loadingDialog = DialogFactory(context).createLoadingDialog()
            } else {
                dialog.show()
            }
        }
    }

    private fun dismissLoading() {
        if (context != null) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * True only when the list is non-empty and its last feed has a negative id; a missing id
     * counts as -1, and an empty list gives false.
     */
    private fun isLastFeedInvalid(): Boolean {
        val size = viewModel?.feeds?.size ?: 0
        if (size > 0) {
            val id = viewModel?.feeds?.lastOrNull()?.id ?: -1L
            return id < 0L
        }
        return false
    }
}
