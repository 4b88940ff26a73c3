/*
 * Hosts the home page's album tab: a pull-to-refresh layout holding a focus-image pager that
 * advances on its own, above a vertical list of album cards. onViewCreated wires the list, the
 * refresh listener and the LiveData observers to an AlbumCardViewModel obtained through the
 * activity's MainViewModel, then requests focus images and the first card page; each observer and
 * listener object is handed this fragment. Auto-scroll is a single FocusAutoScrollTask posted on a
 * main-thread handler, started or stopped through updateAutoScroll as the fragment resumes,
 * pauses, is hidden or changes its user-visible hint. An action stored in pendingAction runs once,
 * on the next onResume.
 */
package com.iqiyi.pizza.recommend.albums

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.runSafe
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import kotlinx.android.synthetic.main.fragment_album_home.*

class AlbumHomeFragment : BaseDetailFragment(), LoadingView.RetryListener {

    companion object

    /**
     * 播放页来源，为空时使用homepage_alb
     */
    private var pageSource: String? = null

    /**
     * 当前定位
     */
    internal var selectedPosition = 0

    /**
     * 居中轮播图位置
     */
    internal var focusPosition = 0

    /**
     * 轮播间隔
     */
    private val scrollDelay = 3000L

    /**
     * 主线程handler
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 焦点图高度
     */
    internal val focusPagerHeight: Int =
            AppContext.sharedInstance.resources.getDimensionPixelSize(R.dimen.album_focus_pager_height)

    /**
     * 热门专辑使用到的viewModel
     */
    internal lateinit var viewController: AlbumCardViewModel

    /**
     * 轮播图滚动任务
     */
    private var focusAutoScrollTask: FocusAutoScrollTask? = null

    /**
     * AppBar偏移监听
     */
    private var appBarOffsetListener: AppBarOffsetListener? = null

    /**
     * onResume时执行的待处理操作
     */
    internal var pendingAction: (() -> Unit)? = null

    /**
     * 专辑cardadapter
     */
    internal lateinit var cardAdapter: LoadMoreAdapter<AlbumCard>

    /**
     * 当前已经暴露的位置集
     */
    internal var seenPositions: MutableSet<Int> = mutableSetOf()

    /**
     * 专辑点击：开发功能开启时进入播放页，否则进入专辑详情
     */
    internal fun openAlbum(album: Album?) {
        // DEV_FEATURE is a build flag, so the branch is fixed per build: when it is true the album
        // opens in the player, otherwise in the detail screen.
        val pagerPlayerEnable = BuildConfig.DEV_FEATURE
        if (pagerPlayerEnable) {
            // A null pageSource falls back to homepage_alb; the other two values are fixed.
            val sourceInfo = SourceInfo(pageSource ?: "homepage_alb", "alb_itemlist", "album_item")
            PlayerActivity.start(context, PlayerParams(sourceAlbumInfo = album, source = sourceInfo))
            return
        }
        // Without an attached context nothing is opened.
        context?.let {
            Intent(it, AlbumDetailActivity::class.java)
                    .apply {
                        // This path needs a non-null album, because the cast to non-null
                        // Parcelable throws on null.
                        putExtra("extra_album_info", album as Parcelable)
                        // Starting an activity from a non-Activity context needs NEW_TASK; from an
                        // Activity the new screen joins that task.
                        if (it !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    .let { intent ->
                        it.startActivity(intent)
                    }
        }
    }

    /**
     * 滚到顶部
     */
    fun scrollToTop() {
        // Scrolling to the top is done by starting an automatic refresh on the refresh layout with
        // these fixed arguments.
        srl_album_group.autoRefresh(0, 0, 1.0f, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_home, container, false)
                .also { root ->
                    val statusBarHeight = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)
                    // The top padding clears the status bar plus 50dp, and the bottom padding is
                    // 50dp; for example, a 24px status bar with 50dp at 150px gives 174px on top.
                    root.setPadding(0, statusBarHeight + 50.dpToPxInt(), 0, 50.dpToPxInt())
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting cancelled makes any run that still fires return at once, and removeCallbacks
        // drops the pending post; the task pages lvp_focus, whose view is gone after this.
        focusAutoScrollTask?.cancelled = true
        mainHandler.removeCallbacks(focusAutoScrollTask)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Auto-scroll runs only when the fragment is both visible and has the user-visible hint;
        // in every other case it is paused.
        if (isVisible && userVisibleHint) {
            updateAutoScroll(isPause = false)
        } else {
            updateAutoScroll(isPause = true)
        }
    }

    override fun onPause() {
        super.onPause()
        updateAutoScroll(isPause = true)
    }

    override fun onResume() {
        super.onResume()
        // pendingAction runs and is cleared before visibility is checked, so it fires once even
        // when the tab is not the one shown.
        pendingAction?.invoke()
        pendingAction = null
        if (isVisible && userVisibleHint) {
            updateAutoScroll(isPause = false)
            // 首页专辑tab 页面统计
            PageStatisticReporter.reportHomepageAlbum()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading_view.setLoadingListener(this)
        // The controller comes from the activity-scoped MainViewModel, so its data outlives this
        // view; activity!! throws if the fragment is not attached.
        viewController = ViewModelProviders.of(activity!!).get(MainViewModel::class.java).getController(AlbumCardViewModel::class.java)
        // setupCardList reads viewController.cards, so the controller must be assigned first, and
        // the observers are registered before the loads below are requested.
        setupRefresh()
        setupCardList()
        observeViewModel()
        viewController.loadFocusImages()
        // The first page of cards (the splash screen's preload when there is one); the list's
        // scroll and refresh listeners load the pages after it.
        viewController.loadCardPage()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Re-arms the banner impression report so the next reportFocusImpressions call sends it
        // again.
        needsImpressionReport = true
        // Returns early when the list view is missing or its layout manager is not a
        // LinearLayoutManager.
        val layoutManager = rv_grid_container?.layoutManager as? LinearLayoutManager ?: return
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        loadAlbumCards(layoutManager)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // 首页专辑tab 页面统计
            PageStatisticReporter.reportHomepageAlbum()
            // Banner impressions go out at most once until onFirstVisible re-arms the flag.
            reportFocusImpressions()
            updateAutoScroll(isPause = false)
        } else {
            updateAutoScroll(isPause = true)
        }
    }

    private fun setupCardList() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_grid_container.layoutManager = layoutManager
        // The adapter is given the controller's cards list itself rather than a copy made here.
        cardAdapter = LoadMoreAdapter(R.layout.item_album_card,
                viewController.cards,
                itemBinder = AlbumCardBinder(this))
        rv_grid_container.adapter = cardAdapter

        rv_grid_container.addOnScrollListener(AlbumCardScrollListener(this, layoutManager))
    }

    private fun setupRefresh() {
        srl_album_group.setOnRefreshListener(RefreshListener(this))
    }

    internal fun setupFocusPager() {
        // Any running auto-scroll is stopped first, so calling this again leaves at most one task
        // posted.
        updateAutoScroll(true)

        // Clearing first keeps repeated setups from stacking page-change listeners; the indicator
        // is added before AlbumPageChangeListener.
        lvp_focus.clearOnPageChangeListeners()
        lvp_focus.addOnPageChangeListener(pageIndicatorView)
        lvp_focus.pageMargin = 6.dpToPxInt()
        lvp_focus.adapter = FocusAlbumAdapter(viewController.focusImages, FocusImageClickListener(this))
        lvp_focus.currentItem = 0
        lvp_focus.addOnPageChangeListener(AlbumPageChangeListener(this))
        // The previous offset listener is removed so only one is ever attached to the app bar.
        appBarOffsetListener?.let { appBarLayout.removeOnOffsetChangedListener(it) }
        appBarOffsetListener = AppBarOffsetListener(this).also { appBarLayout.addOnOffsetChangedListener(it) }
        // The task is posted only when the pager has pages, and it is scheduled directly rather
        // than through updateAutoScroll, so no visibility check is made here.
        if ((lvp_focus.adapter?.count ?: 0) > 0) {
            focusAutoScrollTask = FocusAutoScrollTask()
            mainHandler.postDelayed(focusAutoScrollTask, scrollDelay)
        }
    }

    // True until banner impressions are reported; onFirstVisible sets it back to true.
    private var needsImpressionReport = true

    private fun reportFocusImpressions() {
        if (needsImpressionReport) {
            // When focusImages is null nothing is reported, but the flag is still cleared below.
            viewController.focusImages?.apply {
                DisplayBlockReporter
                        .reportDiscoverBanner(page = "homepage_alb",
                                itemList = map { it.id.toString() })
            }
            needsImpressionReport = false
        }
    }

    private fun observeViewModel() {
        // Each LiveData is observed with the fragment as lifecycle owner, so callbacks arrive only
        // while it is at least started.
        viewController.preloadState.observe(this, LoadingStatusObserver(this))
        viewController.focusLoadState.observe(this, LvpFocusObserver(this))
        viewController.loadingMore.observe(this, RefreshingObserver(this))
        viewController.cardLoadState.observe(this, AlbumSuccessObserver(this))
        viewController.cardIndex.observe(this, PositionObserver(this))
    }

    override fun canRetry(): Boolean {
        // A retry from the loading view reloads only the focus images and returns true.
        viewController.loadFocusImages()
        return true
    }

    internal fun loadAlbumCards(layoutManager: LinearLayoutManager) {
        // The synthetic view reference is null before the view is created or after it is
        // destroyed.
        if (rv_grid_container == null) return
        if (!viewController.cards.isNullOrEmpty()) {
            runSafe {
                val activity = activity
                activity?.let {
                    // Exposure statistics run here only while fewer than three cards are loaded;
                    // seenPositions is passed as the set of blocks already counted.
                    if (viewController.cards.size < 3) {
                        val asynStatistic = BlockStatisticHelper
                        asynStatistic.statisticVisibleBlocks(it.applicationContext,
                                layoutManager = layoutManager, spanCount = LinearLayoutManager.VERTICAL,
                                entityList = viewController.cards, statisticBlockSet = seenPositions,
                                callBack = AlbumCardExposureListener(this, layoutManager))
                    }
                }
            }
        }
    }

    internal fun updateAutoScroll(isPause: Boolean) {
        if (isPause) {
            // Pausing cancels, unposts and forgets the task; a null task means none is pending.
            focusAutoScrollTask?.apply {
                cancelled = true
                mainHandler.removeCallbacks(this)
                focusAutoScrollTask = null
            }
        } else {
            // Resuming always replaces the task: the old one is flagged cancelled so a copy
            // already posted does nothing, and a fresh one is posted after scrollDelay.
            focusAutoScrollTask?.cancelled = true
            focusAutoScrollTask = FocusAutoScrollTask()
            mainHandler.postDelayed(focusAutoScrollTask, scrollDelay)
        }
    }

    // Advances the focus pager by one page per run, wrapping from the last page to the first; run
    // does not post itself again.
    internal inner class FocusAutoScrollTask : Runnable {

        /** 是否取消 */
        internal var cancelled: Boolean = false

        override fun run() {
            if (cancelled) return
            val count = lvp_focus.adapter?.count ?: 0
            if (count <= 0) return
            // With 3 pages and current item 2, the next index 3 exceeds count - 1 = 2, so the
            // pager wraps to 0.
            val nextPosition = (lvp_focus.currentItem + 1).let { if (it > count - 1) 0 else it }
            if (nextPosition in 0 until count) {
                lvp_focus.currentItem = nextPosition
            }
        }
    }

}
