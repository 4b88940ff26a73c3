/*
 * Shows one profile tab as a three-column grid of feeds that a controller from a
 * ViewControllerOwner holds. newInstance stores the tab index and owner and packs the arguments.
 * onViewCreated then picks the publish or favourite controller, copies the arguments into it,
 * builds the grid over the controller's own feed list, subscribes to its LiveData streams and
 * loads the first page. Tapping a cell opens PlayerActivity with request code 34, and
 * onActivityResult merges the player's list back from FeedRepository.trendingFeeds. Visibility and
 * lifecycle changes post RestoreImagesTask or RecycleImagesTask on one Handler, and onDestroyView
 * drops any of those still pending.
 */
package com.iqiyi.pizza.profile.albums

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.viewcontroller.AbstractProfileListController
import com.iqiyi.pizza.profile.viewcontroller.ProfileFavouriteViewController
import com.iqiyi.pizza.profile.viewcontroller.ProfilePublishViewController
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.util.cancelLoad
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getPreviewUrl
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.loadCrossFade
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.loadResource
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Profile tab => video list
 */
class ProfileVideoFragment : BaseDetailFragment() {

    /**
     * Set only by newInstance; any value other than 0 makes onViewCreated use the favourite
     * controller.
     */
    private var tabIndex: Int = 0

    /**
     * Stays null until onViewCreated assigns it, so every use goes through a null-safe call; if
     * controllerOwner is null, all controller-driven steps are skipped.
     */
    internal var viewModel: AbstractProfileListController? = null

    /**
     * Built over the controller's feeds list itself, so changing that list and calling
     * notifyDataSetChanged redraws the grid; set to null in onDestroyView.
     */
    internal var adapter: LoadMoreAdapter<Feed>? = null

    /**
     * Largest height applied so far by updateListHeight; onResume reapplies it after resetting it
     * to 0.
     */
    private var pendingHeight: Int = 0

    /**
     * Gates image binding in bindFeedItem and picks which image task setUserVisibleHint posts.
     */
    internal var userVisible: Boolean = false
    internal var loading: Boolean = false
    internal var pageCount: Int = 0
    private var uid: Long = 0

    /**
     * Assigned only through newInstance; it is not kept in the arguments bundle.
     */
    private var controllerOwner: ViewControllerOwner? = null

    internal var lastPosition: Int = -10

    /**
     * Replaced from the arguments; "liked_list" selects the liked-list empty texts, and "my_home"
     * sets the first flag of the block report.
     */
    internal var pageId: String = "my_home"
    private var itemType: String = "video_item"
    /**
     * Bound to the looper of the thread that constructs the fragment; all image tasks are posted
     * here.
     */
    private val handler: Handler = Handler()
    private var pageName: String = ""

    /**
     * Must run after viewModel is assigned, or the controller flags are silently skipped.
     */
    private fun readArguments() {
        arguments?.also { args ->
            viewModel?.apply {
                isRefreshing = args.getBoolean("key_subjective")
                args.getLong("key_uid", -1).also {
                    // newInstance omits the key when uid is null, so the default -1 maps to a null
                    // profileUid and onViewCreated then starts no load.
                    profileUid = if (it >= 0) it else null
                }
            }
            pageId = args.getString("key_page_id")
        }
    }

    private fun initLoadingView() {
        view?.findViewById<LoadingView>(ViewIds.lv_profile_video)?.setLoadingListener(RetryListener(this))
    }

    private fun initRecyclerView() {
        viewModel?.let {
            // The adapter is created only when a controller exists; otherwise the grid gets a null
            // adapter.
            adapter = LoadMoreAdapter(R.layout.layout_item_video_cover,
                    it.feeds,
                    itemBinder = ItemActionHandler(this))
        }
        // The span count of 3 matches the width split in bindFeedItem and the column count passed
        // to statisticVisibleBlocks.
        val layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(ViewIds.rv_video_grid).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(ViewIds.rv_video_grid).adapter = adapter

        view!!.findViewById<RecyclerView>(ViewIds.rv_video_grid).setOnScrollListener(GridScrollListener(this, layoutManager))
    }

    fun clearFeeds() {
        // Clears the shared list in place, so the adapter, which holds the same list, is empty
        // before it is notified.
        viewModel?.feeds?.clear()
        adapter?.notifyDataSetChanged()
    }

    fun observeViewModel() {
        // Bound to the fragment lifecycle, so the four observers stop with it and drive
        // onStatusChanged and the other callbacks.
        viewModel?.loadState?.observe(this, ProgressObserver(this))
        viewModel?.refresher?.observe(this, SuccessObserver(this))
        viewModel?.position?.observe(this, ItemChangeObserver(this))
        viewModel?.message?.observe(this, ToastObserver3(this))
    }

    fun layoutEmptyLarge() {
        if (view?.findViewById<ImageView>(ViewIds.iv_like_empty) != null) {
            val lp = view!!.findViewById<ImageView>(ViewIds.iv_like_empty).layoutParams as ConstraintLayout.LayoutParams
            // Large variant: a 150 dp square with a 150 dp top margin; layoutEmptySmall uses 90 dp
            // with a 70 dp margin.
            lp.width = DensityUtils.dpToPx(150)
            lp.height = DensityUtils.dpToPx(150)
            lp.topMargin = DensityUtils.dpToPx(150)
            view!!.findViewById<ImageView>(ViewIds.iv_like_empty).layoutParams = lp
        }
    }

    fun layoutEmptySmall() {
        if (view?.findViewById<ImageView>(ViewIds.iv_like_empty) != null) {
            val lp = view!!.findViewById<ImageView>(ViewIds.iv_like_empty).layoutParams as ConstraintLayout.LayoutParams
            lp.width = DensityUtils.dpToPx(90)
            lp.height = DensityUtils.dpToPx(90)
            lp.topMargin = DensityUtils.dpToPx(70)
            view!!.findViewById<ImageView>(ViewIds.iv_like_empty).layoutParams = lp
        }
    }

    fun scheduleLoad() {
        // A zero delay still defers the task until the current message finishes.
        handler.postDelayed(RestoreImagesTask(this), 0)
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        if (isLoading) scheduleLoad() else scheduleDelayed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 34 is the request code that openPlayer hands to PlayerActivity.
        if (requestCode == 34 && Activity.RESULT_OK == resultCode) {
            viewModel?.let { controller ->
                data?.let {
                    val hasMore = it.getBooleanExtra("key_result_has_more", false)
                    // Passes 3 when the player reports no further pages and 0 otherwise.
                    adapter?.setLoadState(if (!hasMore) 3 else 0)
                }
                data?.let {
                    // Takes the player's page index, falling back to the current nextIndex, or 0
                    // when that is null.
                    controller.nextIndex = it.getLongExtra("key_result_page_index", controller.nextIndex ?: 0L)
                }

                FeedRepository.trendingFeeds?.let {
                    val oldData = it
                    val subList: List<Feed>? = if (controller.hasHeaderItem()) null else controller.feeds
                    // With a header item the removal set is every entry after index 0, so the
                    // first cell stays and the player's list is appended after it; without one,
                    // all current feeds are removed.
                    val removeFeedList = subList ?: controller.feeds.subList(1, controller.feeds.size)
                    controller.feeds.removeAll(removeFeedList)
                    controller.feeds.addAll(oldData)
                    adapter?.notifyDataSetChanged()
                }
                // Cleared so a later result does not apply the same list again.
                FeedRepository.trendingFeeds = null

                // Scrolls to the position the player reports, with -1 when the extra is missing.
                val seek = data?.getIntExtra("key_play_position", -1) as Int
                view!!.findViewById<RecyclerView>(ViewIds.rv_video_grid).smoothScrollToPosition(seek)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container no view is returned.
        return container?.inflate2(R.layout.fragment_profile_video, false)
    }

    override fun onFragmentViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every pending image task so none runs against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        adapter?.setItemBinder(null)
        adapter = null
        view!!.findViewById<RecyclerView>(ViewIds.rv_video_grid).adapter = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // pendingHeight is reset first so that updateListHeight's "not larger" guard lets the same
        // height through again; for example, 800 stored becomes 0, and then 801 px is applied
        // again.
        if (pendingHeight > 0) {
            val height = pendingHeight
            pendingHeight = 0
            updateListHeight(height)
        }
        viewModel?.refreshDraftCover()
    }

    override fun onStart() {
        super.onStart()
        scheduleLoad()
    }

    override fun onStop() {
        super.onStop()
        // Unlike onStart, the recycle task waits 500 ms.
        scheduleDelayed(500)
    }

    override fun onViewCreated(view_: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view_, savedInstanceState)
        Logger2.d(ProfileVideoFragment::class.java, "----- onViewCreated------")
        activity?.let {
            // Tab 0 uses the publish controller when the owner has one, and falls back to the
            // favourite one otherwise; every other tab always gets the favourite controller.
            viewModel = controllerOwner?.getController(ProfilePublishViewController::class.java)
            if (tabIndex != 0) viewModel = null
            if (null == viewModel) viewModel = controllerOwner?.getController(ProfileFavouriteViewController::class.java)
        }
        // This order matters: the controller must exist before the arguments are read and the
        // adapter wraps its feeds, and observers are attached before the first load.
        readArguments()
        initRecyclerView()
        initLoadingView()
        observeViewModel()
        // The first page of the uid the arguments gave (switchProfile skips a uid it already holds).
        viewModel?.let {
            it.profileUid?.let { uid -> it.loadFeeds(uid) }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // May run before the view exists; the posted tasks still run on the handler.
        userVisible = isVisibleToUser
        if (userVisible) scheduleLoad() else scheduleDelayed()
    }

    fun scheduleDelayed(delay: Long = 0) {
        // The same delay is passed to the task and used as the post delay.
        handler.postDelayed(RecycleImagesTask(this, delay), delay)
    }

    fun loadPage(pageToken: Long) {
        viewModel?.switchProfile(pageToken)
    }

    fun updateListHeight(newHeight: Int) {
        // Only growth is applied; for example, after 800 a request for 600 is ignored, while 900
        // is applied as 901 px.
        if (pendingHeight >= newHeight) return
        pendingHeight = newHeight
        activity?.let {
            view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_video)?.layoutParams?.height = newHeight + 1
            view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_video)?.requestLayout()
        }
    }

    internal fun bindFeedItem(view_: View, feed: Feed, position: Int) {

        // Cell width is one third of the screen width minus 30 dp, with height at a 151:115 ratio;
        // for example, 1080 px with 30 dp = 90 px gives 330 wide and 330*151/115 = 433 tall.
        val rvWidth = ((DisplayUtils.getScreenWidth(context) - 30.dpToPxInt()) / 3)
        val rvHeight = rvWidth * 151 / 115

        val lp = view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).layoutParams
        lp.height = rvHeight
        view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).layoutParams = lp

        // The view's tag holds the feed last bound to it, so binding the same feed again skips
        // reloading its image.
        val oldData = view_.tag
        Logger2.d(feed.javaClass, "onViewCreated ------ $position, $userVisible")

        // When hidden or not resumed the tag is left unchanged, so the next bind after becoming
        // visible loads the cell.
        if (feed != oldData && userVisible && isResumed) {
            view_.tag = feed

            // When the controller has a header item, cell 0 is the drafts entry: the profile
            // image, the drafts icon and a fixed label, with no privacy icon.
            if (viewModel?.hasHeaderItem() == true && position == 0) {
                view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).loadImage(viewModel?.profileId)
                view_.findViewById<ImageView>(ViewIds.iv_album_playicon).setImageResource(R.mipmap.ic_entrance_drafts)
                view_.findViewById<TextView>(ViewIds.tv_profile_video_play).text = "草稿箱"
                view_.findViewById<ImageView>(ViewIds.iv_profile_feed_privacy).setVisibleOrGone(false)
            } else {
                // Cancels any request still running for the recycled view before a new image is
                // chosen.
                view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).cancelLoad()
                // Normal or unaudited feeds show their preview unless they are private to others;
                // any other feed shows the permission image if private to others, or else the
                // invalid image.
                if (feed.isNormal() || feed.isUnaudit()) {
                    if (feed.isOtherPrivate()) {
                        view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).loadResource(R.mipmap.ic_player_permission_light)
                    } else {
                        view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).loadCrossFade(feed.getPreviewUrl())
                    }
                } else if (feed.isOtherPrivate()) {
                    view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).loadResource(R.mipmap.ic_player_permission_light)
                } else {
                    view_.findViewById<RoundImageView>(ViewIds.iv_video_cover).loadResource(R.mipmap.ic_player_invalid_light)
                }

                view_.findViewById<ImageView>(ViewIds.iv_album_playicon).setImageResource(R.mipmap.ic_play_stats)
                view_.findViewById<TextView>(ViewIds.tv_profile_video_play).text = feed.statistics?.playCount.formatCount("0")
                // Any nonzero privacyType shows the privacy marker.
                view_.findViewById<ImageView>(ViewIds.iv_profile_feed_privacy).setVisibleOrGone(feed.privacyType != 0)
            }
        } else {
            Logger2.d(feed.javaClass, "onViewCreated ----- jump to update useless ui, $position")
        }
    }

    internal fun setItemClick(view_: View, position: Int) {
        // Each bind installs a new listener carrying the current adapter position.
        view_.setOnClickListener(VideoItemClickListener(this, position))
    }

    fun onStatusChanged(status: Status?) {
        if (status == null) return
        viewModel?.let {
            // LOADING and ERROR change the screen only while the list is empty, so a failed or
            // running next-page load leaves the shown grid alone.
            when (status) {
                Status.LOADING -> {
                    if (it.feeds.isEmpty()) {
                        view?.findViewById<LoadingView>(ViewIds.lv_profile_video)?.showLoading()
                        view?.findViewById<ImageView>(ViewIds.iv_like_empty)?.visibility = View.GONE
                        view?.findViewById<TextView>(ViewIds.tv_like_empty)?.visibility = View.GONE
                    }
                }
                Status.SUCCESS -> {
                    view?.findViewById<LoadingView>(ViewIds.lv_profile_video)?.hideAll()
                    // Empty views become invisible rather than gone when feeds exist, so they keep
                    // their space in the layout.
                    view?.findViewById<ImageView>(ViewIds.iv_like_empty)?.setVisibleOrInvisible(it.feeds.isEmpty())
                    view?.findViewById<TextView>(ViewIds.tv_like_empty)?.setVisibleOrInvisible(it.feeds.isEmpty())
                    if (it.feeds.isEmpty()) {
                        // Four texts follow from the page and the isRefreshing flag read from
                        // "key_subjective"; for example, "liked_list" with the flag false shows
                        // the not-self liked text.
                        if (pageId == "liked_list") {
                            if (it.isRefreshing) {
                                view?.findViewById<TextView>(ViewIds.tv_like_empty)?.text = context?.getString(R.string.profile_video_empty_like_self)
                            } else {
                                view?.findViewById<TextView>(ViewIds.tv_like_empty)?.text = context?.getString(R.string.profile_video_empty_like_notself)
                            }
                        } else {
                            if (it.isRefreshing) {
                                view?.findViewById<TextView>(ViewIds.tv_like_empty)?.text = context?.getString(R.string.profile_video_empty_self)
                            } else {
                                view?.findViewById<TextView>(ViewIds.tv_like_empty)?.text = context?.getString(R.string.profile_video_empty_notself)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    if (it.feeds.isEmpty()) {
                        view?.findViewById<LoadingView>(ViewIds.lv_profile_video)?.showError()
                        view?.findViewById<ImageView>(ViewIds.iv_like_empty)?.visibility = View.GONE
                        view?.findViewById<TextView>(ViewIds.tv_like_empty)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    internal fun openPlayer(position: Int, feeds: List<Feed>?) {
        viewModel?.let {
            val sourceInfo = SourceInfo(pageId, "video_blk", itemType)
            // Sends nextIndex and hasMore so the player can keep paging the same list, and sends
            // request code 34, which onActivityResult checks for.
            val params = PlayerParams(position, feeds, it.isRefreshing, sourceInfo, it.nextIndex, it.hasMore, sourceUserId = it.profileUid, requestCode = 34)
            PlayerActivity.start(null, params, this)
        }
    }

    /** When the grid last reported the feeds it shows (GridScrollListener stamps it after each report). */
    internal var statisticsUid: Long = 0L
    /**
     * Positions already reported by statisticVisibleBlocks; they stay here for the life of this
     * fragment instance.
     */
    private val reportedPositions = mutableSetOf<Int>()

    /** Reports the feeds that came into view as the page's video block, each position once. */
    internal fun onLastVisiblePositionChanged() {
        // GridLayoutManager extends LinearLayoutManager, so the cast succeeds for this grid;
        // without a view, feeds or context, nothing is reported.
        val manager = view?.findViewById<RecyclerView>(ViewIds.rv_video_grid)?.layoutManager as? LinearLayoutManager ?: return
        val feeds = viewModel?.feeds ?: return
        val context = context ?: return
        BlockStatisticHelper.statisticVisibleBlocks(context, manager, 3, feeds, reportedPositions) { _, ids, positions ->
            DisplayBlockReporter.reportHomeBlock(pageId == "my_home", "video_blk", ids, positions)
        }
    }

    internal fun buildClickStatistic(action: String, rPageId: String, position: Int, rPageName: String?): ClickStatistic {
        // The page is always "my_home" here, whatever pageId holds.
        return ClickStatistic("my_home", action, rPageId, position, rPageName, "", null)
    }
    companion object {
        /**
         * tabIndex and controllerOwner are stored as plain fields, not in the bundle; a null uid
         * is left out, so readArguments reads the -1 default.
         */
        fun newInstance(tabIndex: Int, controllerOwner: ViewControllerOwner?,
                        subjectiveScene: Boolean, uid: Long?, pageId: String): ProfileVideoFragment {
            return ProfileVideoFragment().apply {
                this.tabIndex = tabIndex
                this.controllerOwner = controllerOwner
                val bundle = Bundle()
                bundle.putBoolean("key_subjective", subjectiveScene)
                uid?.let { bundle.putLong("key_uid", it) }
                bundle.putString("key_page_id", pageId)
                this.arguments = bundle
            }
        }
    }
}
