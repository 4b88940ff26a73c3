/*
 * Shows albums in a grid, either as a recommendation feed or as a subscription list depending on
 * the item layout passed to newInstance, with pull-to-refresh and loading more on scroll. The
 * fragment never fetches data itself: it calls the host's pullRefreshAction with loadMode 0
 * (refresh) or 1 (load more), and the host hands results back by calling setArguments with a
 * status and a Parcelable album list. loadMode is shared state between the request and its reply,
 * so it decides whether the reply replaces albums or is appended to them. EventBus events patch
 * the list or start a refresh, and scroll and visibility changes send exposure statistics. Item
 * taps open the player or a detail screen, and lastClickItem lets onResume re-request subscription
 * state after login.
 */
package com.iqiyi.pizza.recommend.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseFragment
import com.iqiyi.pizza.app.event.AlbumUpdatedEvent
import com.iqiyi.pizza.app.event.ProfileUpdatedEvent
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.ultrapulltorefresh.LoadMoreRecyclerAdapter
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import com.iqiyi.pizza.ext.loadRoundImageWithPlaceholder
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.statistic.StatisticForBlockHelper
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.statistic.StatisticsForPage
import com.iqiyi.pizza.utils.FontUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.PizzaTypefaceSpan
import com.iqiyi.pizza.utils.StringUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_album_feed.*
import kotlinx.android.synthetic.main.item_album_feed.view.*
import kotlinx.android.synthetic.main.item_album_subscription.view.*
import kotlinx.coroutines.delay

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumFeedFragment : BaseFragment(), PizzaSubscriber {

    /**
     * The same list object is given to whichever adapter is created, and it is only changed in
     * place (clear, addAll, removeAt, add) and then followed by notifyDataSetChanged; it is never
     * reassigned.
     */
    private val albums = mutableListOf<Album>()

    /**
     * Stays null until onViewCreated has both a context and a layout resource, so setArguments
     * results that arrive earlier only update albums and skip adapter calls.
     */
    private var adapter: LoadMoreRecyclerAdapter<Album>? = null

    /**
     * 0: just pull to refresh
     * 1: load more
     */
    private var loadMode: Int = 0

    /**
     * Host-supplied loader that is given the current loadMode; when it is null, refreshes and
     * load-more triggers request nothing.
     */
    private var pullRefreshAction: ((Int) -> Unit)? = null

    /**
     * @params albumId
     */
    private var subscribeAction: ((Long) -> Unit)? = null

    /**
     * Set on every item tap and cleared in onResume only when login holds, so a resume without
     * login keeps it for a later retry.
     */
    private var lastClickItem: Album? = null

    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether to load more.
     */
    private var lastVisibleItem = 0

    /**
     * Selects the adapter and sets usage in createAdapter; while it is null, onViewCreated sets up
     * no adapter or listeners.
     */
    private var itemLayoutResource: Int? = null
    /**
     * Grid span count; it also divides the screen width in calculateItemWidth and chooses the
     * statistics type (1 for one column, 2 otherwise).
     */
    private var columns: Int = 1

    /**
     * Applied in pixels as top padding of the root view in onCreateView, and likewise for the
     * bottom value below.
     */
    private var contentMarginTop = 0

    private var contentMarginBottom = 0

    /**
     * Replaced on every onScrolled by the set the statistics helper returns, which is fed back on
     * the next scroll.
     */
    private var exposedBlocks: Set<Int> = mutableSetOf()

    /**
     * Mirrors setUserVisibleHint; it gates subscription exposure reports sent from the scroll
     * listener.
     */
    private var isVisibleToUser: Boolean = false
    /**
     * 使用该Fragment的类型：
     * 专辑推荐列表: 1
     * 订阅列表: 2
     */
    private var usage : Int = -1

    /**
     * When false, scrolling never switches to loadMode 1; pull-to-refresh is not affected.
     */
    private var enableLoadMore = true

    companion object {

        /**
         * Bundle key that setArguments reads for the ParcelableArrayList of albums.
         */
        const val KEY_ALBUM_FEEDS = "album_feeds"
        /**
         * Int status read by setArguments; a missing key is treated as 0.
         */
        const val KEY_FETCH_RESULT_STATUS = "fetch_success"

        /**
         * Read once when the companion is initialised; the DEBUG getter returns this cached value,
         * which controls the on-screen log panel.
         */
        private val DEBUG_ALBUM: Boolean = PrefSettings.DEBUG_ALBUM

        val DEBUG: Boolean
            get() = DEBUG_ALBUM

        /**
         * Configuration goes into fields rather than the arguments bundle, because setArguments
         * here is the channel for feed results; onSaveInstanceState keeps these fields across
         * recreation.
         */
        fun newInstance(itemLayoutResource: Int, columns: Int,
                        contentMarginTop: Int = 0, contentMarginBottom: Int = 0): AlbumFeedFragment {
            val fragment = AlbumFeedFragment()
            fragment.itemLayoutResource = itemLayoutResource
            fragment.columns = columns

            fragment.contentMarginTop = contentMarginTop
            fragment.contentMarginBottom = contentMarginBottom
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If "resource" was never saved, getInt returns 0, so itemLayoutResource becomes 0 rather
        // than null and createAdapter falls back to the feed adapter.
        savedInstanceState?.let {
            debug(javaClass, "onCreate recovery")
            itemLayoutResource = it.getInt("resource")
            columns = it.getInt("columns")

            contentMarginTop = it.getInt("marginTop")
            contentMarginBottom = it.getInt("marginBottom")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        debug(javaClass, "onSaveInstanceState")
        itemLayoutResource?.let { outState.putInt("resource", it) }
        outState.putInt("columns", columns)
        outState.putInt("marginTop", contentMarginTop)
        outState.putInt("marginBottom", contentMarginBottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_album_feed, container, false).apply {
            setPadding(0, contentMarginTop, 0, contentMarginBottom)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->
            itemLayoutResource?.let { resource ->
                val layoutManager = GridLayoutManager(context, columns)
                // The item width is computed before the adapter is built so the bind lambdas
                // capture a fixed width.
                val newAdapter = createAdapter(context, resource, calculateItemWidth(context))
                adapter = newAdapter
                rv_album_feed.layoutManager = layoutManager
                rv_album_feed.setOnScrollListener(createScrollListener(layoutManager, newAdapter))
                rv_album_feed.adapter = newAdapter

                lv_net_err.setLoadingListener(object : LoadingView.RetryListener {
                    // Always reports true after starting reloadFeeds, so the loading view treats
                    // every retry as accepted.
                    override fun canRetry() = reloadFeeds().let {true}
                })
                lav_album_loading?.useHardwareAcceleration()
                // The loading animation plays only when nothing is shown yet; setArguments hides
                // it when any reply arrives.
                if (albums.isEmpty()) {
                    lav_album_loading?.playAnimation()
                }

                sv_logs?.visibleOrGone(DEBUG)

                bindRefreshListener()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After returning from an album screen, if the user is now logged in, asks the host to
        // refresh the subscription state of that album in refresh mode.
        lastClickItem?.let {
            if (PizzaRepo.isPizzaLogin()) {
                loadMode = 0
                subscribeAction?.invoke(it.id)
                lastClickItem = null
            }
        }

        // Page and block reports run only while the fragment is marked visible to the user.
        if (userVisibleHint){
            reportPageShow(usage)
            reportBlockShow()
        }
    }

    /**
     * Can be called before the view exists; reportBlockShow then does nothing because
     * rv_album_feed is null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean){
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser){
            reportPageShow(usage)
            reportBlockShow()
        }
    }

    /**
     * 区分推荐和订阅两种用途的Fragment发送page上报请求
     * @param usage 使用该Fragment的类型：1 - 专辑推荐列表，2 - 订阅列表
     */
    private fun reportPageShow(usage: Int){
        // Only the recommendation usage sends a page report here; the subscription page report is
        // sent through subPingback.
        when(usage){
            1 -> StatisticsForPage.sendHomepageAlbPageShowStatistic()
        }
    }

    /**
     * 发关注页上报请求
     */
    fun subPingback(){
        StatisticsForPage.sendsubScribeHomePageShowStatistic()
        StatisticsForBlock.sendFollowHometitleBlockShowStatistic("subscribe_home")
        reportBlockShow()
    }
    /**
     * Acts as the result callback: status 1 carries albums, 0 means no new data, and -1 shows
     * failure toasts; any other status only stops the loading animation.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        // Null arguments or a missing status both become 0.
        val fetchResultStatus = args?.getInt(KEY_FETCH_RESULT_STATUS, 0) ?: 0

        debug(javaClass, "fetchResultStatus: $fetchResultStatus")
        when (fetchResultStatus) {
            1 -> {
                view?.findViewById<LoadingView>(R.id.lv_net_err)?.success()
                if (loadMode == 1) {
                    adapter?.changeLoadMoreStatus(0)
                }
                ptr_frame?.finishLoadMoreWithNoMoreData()

                val newFeeds = args?.getParcelableArrayList<Album>(KEY_ALBUM_FEEDS)
                debug(javaClass, "setArguments, current album Feeds size: ${albums.size}, newFeeds size: ${newFeeds?.size}")
                if (!newFeeds.isNullOrEmpty()) {
                    try {
                        newFeeds?.toMutableList()?.let { newList ->
                            if (newList != albums || loadMode == 1) {
                                // Only refresh clears the list, so refresh replaces and load more
                                // appends.
                                if (loadMode == 0) {
                                    try {
                                        albums.clear()
                                    } catch (ex: Throwable) {
                                        warn(Boolean::class.java, "yes", ex)
                                    }
                                }
                                albums.addAll(newList)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    } catch (ex: Throwable) {
                        warn(Boolean::class.java, "no", ex)
                    }
                }
                // The refresh spinner is finished whether or not the list changed.
                ptr_frame?.finishRefresh()
            }
            0 -> {
                view?.findViewById<LoadingView>(R.id.lv_net_err)?.success()
                // For load more, recommendation usage also shows a nothing-more toast; both usages
                // set footer status 3 and end loading with no more data.
                if (loadMode == 1) {
                    if (usage == 1) {
                        activity?.toast(getString(R.string.recommendation_nothing_more))
                        adapter?.changeLoadMoreStatus(3)
                    } else {
                        adapter?.changeLoadMoreStatus(3)
                    }
                    ptr_frame?.finishLoadMoreWithNoMoreData()
                } else {
                    ptr_frame?.finishRefresh()
                }
            }
            -1 -> {
                // A refresh failure picks its toast by network availability; the error view
                // appears only when no albums are shown, otherwise the old list stays.
                if (loadMode == 0) {
                    if (context != null && !NetworkUtils.isNetworkAvailable(context!!)) {
                        context?.toast(this.getString(R.string.album_recommend_no_network))
                    } else {
                        context?.toast(this.getString(R.string.recommendation_public_feed_hint_pull_refresh_fail))
                    }

                    view?.findViewById<SmartRefreshLayout>(R.id.ptr_frame)?.finishRefresh()
                    if (albums.isEmpty()) {
                        lv_net_err?.showError()
                    }
                } else {
                    // A load-more failure in recommendation usage toasts by network state and
                    // resets the footer to 0; subscription usage resets the footer, ends loading
                    // with no more data and shows a generic failure toast.
                    if (usage == 1) {
                        if (context != null && !NetworkUtils.isNetworkAvailable(context!!)) {
                            activity?.toast(this.getString(R.string.album_recommend_no_network))
                        } else {
                            activity?.toast(this.getString(R.string.recommendation_fetch_data_err))
                        }
                        adapter?.changeLoadMoreStatus(0)
                    } else {
                        adapter?.changeLoadMoreStatus(0)
                        view?.findViewById<SmartRefreshLayout>(R.id.ptr_frame)?.finishLoadMoreWithNoMoreData()
                        activity?.toast(this.getString(R.string.album_load_more_failure))
                    }
                }
            }
        }
        // Runs for every status, so the loading animation is hidden as soon as any reply arrives.
        lav_album_loading?.cancelAnimation()
        lav_album_loading?.visibleOrGone(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lav_album_loading?.clearAnimation()
    }

    private fun bindRefreshListener() {
        // A user pull switches to refresh mode before calling the host, and finishLoadMore stops
        // any load more still running on the layout.
        ptr_frame.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadMode = 0
                pullRefreshAction?.invoke(loadMode)
                ptr_frame.finishLoadMore()
                debug(this@AlbumFeedFragment.javaClass, "onRefreshBegin")
                if (DEBUG) {
                    tv_logs?.text = ""
                }
            }
        })
    }

    fun setOnPullRefreshAction(action: ((Int) -> Unit)?) {
        pullRefreshAction = action
    }

    fun setOnUpdateSubscribeAction(action: ((Long) -> Unit)?) {
        subscribeAction = action
    }

    /**
     * Only affects load more triggered by scrolling.
     */
    fun enableLoadMore(isEnableLoadMore: Boolean) {
        this.enableLoadMore = isEnableLoadMore
    }

    /**
     * Rebinds every row without changing albums.
     */
    fun updateCategoryList() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Changes the first album with this id in place and does not notify the adapter, so visible
     * rows show the new state on their next bind; an unknown id does nothing.
     */
    fun updateSubscribeState(id: Long, state: Boolean) {
        val tempitem = albums.firstOrNull {
            it.id == id
        }
        tempitem?.let {
            it.isSubscribed = state
        }
    }

    /**
     * Fakes a pull gesture on the refresh layout: a down at y=300, fifteen moves 10 ms apart at
     * y=350, 400 … 1050, then an up at 1050, a 750 px drag that makes the layout run its own
     * refresh listener.
     */
    fun pullToRefresh() {
        launch(UI) {
            // move to top
            rv_album_feed.scrollToPosition(0)
            // do refresh
            ptr_frame.run {
                val motionDown = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 300f, 0)
                dispatchTouchEvent(motionDown)
                var ref = 350f
                for (i in 0 until 15) {
                    // delay suspends the UI coroutine instead of blocking the main thread between
                    // events.
                    delay(10)
                    dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300f, ref, 0))
                    ref += 50f
                }
                delay(10)
                val motionUp = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300f, 1050f, 0)
                dispatchTouchEvent(motionUp)
            }
        }
    }

    internal fun openAlbum(album: Album, usage: Int) {
        if (BuildConfig.DEV_FEATURE) {
            // In this mode, a non-subjective album with a missing or zero feedCount shows a toast
            // and does not open the player.
            if (!album.isSubjective() && (album.statistics?.feedCount ?: 0L) <= 0L) {
                // If getString throws here, the warning is logged and the method goes on to open
                // the player.
                try {
                    context?.toast(getString(R.string.album_no_video))
                    return
                } catch (ex: Throwable) {
                    warn(Boolean::class.java, "yes", ex)
                }
            }

            // Usage 2 tags the source as the subscription home, any other value as the album
            // homepage.
            val releatedCType = if (usage == 2) {
                "subscribe_home"
            } else {
                "homepage_alb"
            }
            val sourceInfo = SourceInfo(releatedCType, "sub_itemlist", "sub_itembtn")
            PlayerActivity.start(context,
                    PlayerParams(sourceInfo = sourceInfo, albumInfo = album, fromType = 6))
        } else {
            // Without the feature flag, opens the detail screen with the album and the category
            // name found by its categoryId.
            context?.run {
                val intent = Intent(context, AlbumDetailActivity::class.java)
                val cname = StringUtils.findCategoryNameWithId(PizzaRepo.categoryList, album.categoryId)
                intent.putExtra("extra_album_info", album as Parcelable)
                intent.putExtra("extra_category_name", cname)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Retry from the error view: asks for a refresh, hides the error state and shows the loading
     * animation again.
     */
    private fun reloadFeeds() {
        loadMode = 0
        pullRefreshAction?.invoke(loadMode)
        lv_net_err?.hideAll()
        lav_album_loading?.visibleOrGone(true)
        lav_album_loading?.playAnimation()
    }

    /**
     * Also sets usage as a side effect; any layout other than the subscription item falls back to
     * the feed adapter with usage 1.
     */
    private fun createAdapter(context: Context, itemLayoutResource: Int, itemWidth: Int): LoadMoreRecyclerAdapter<Album> {
        val newAdapter: LoadMoreRecyclerAdapter<Album>
        when (itemLayoutResource) {
            R.layout.item_album_feed -> {
                usage = 1
                newAdapter = createFeedAdapter(context, itemWidth)
            }
            R.layout.item_album_subscription -> {
                usage = 2
                newAdapter = createSubscriptionAdapter(context, itemWidth)
            }
            else -> {
                usage = 1
                newAdapter = createFeedAdapter(context, itemWidth)
            }
        }
        return newAdapter
    }

    private fun createSubscriptionAdapter(context: Context, itemWidth: Int) =
            LoadMoreRecyclerAdapter(R.layout.item_album_subscription, albums, report = { convertView, item, position ->

                item.run {
                    // Sets the cover height to the item width, making it square, only when the
                    // view is a RoundImageView.
                    convertView.iv_ncover.run {
                        if (this is RoundImageView) {
                            val subLayoutParams = this.layoutParams
                            subLayoutParams.height = itemWidth
                            this.layoutParams = subLayoutParams
                        }
                    }
                    convertView.tv_production_count.text = item.statistics?.feedCount.countFormat("0")
                    convertView.tv_production_count.typeface = FontUtils.getDinTypeFace()
                    val holder = ColorDrawable(context.color(R.color.gingerbreadPlaceholder))
                    convertView.iv_ncover.loadImageWithPlaceholder(coverUrl?.picSize(360, 360, 1), holder)
                    val userAvatar = this.author?.avatar?.picSize(128, 128, 0)
                    convertView.iv_navatar.loadRoundImageWithPlaceholder(userAvatar, R.mipmap.ic_album_author_avatar)
                    convertView.tv_nname.text = author?.nickname
                    convertView.tv_nalbum_name.text = name
                    // Avatar and nickname share one listener; openUserProfile ignores a null
                    // author.
                    val profileClickListener = View.OnClickListener { openUserProfile(context, this.author) }
                    convertView.iv_navatar.setOnClickListener(profileClickListener)
                    convertView.tv_nname.setOnClickListener(profileClickListener)

                    // Cover and album name both record lastClickItem, open with usage 2 and send a
                    // click report with the row position.
                    convertView.iv_ncover.setOnClickListener {
                        lastClickItem = this
                        openAlbum(this, 2)
                        StatisticsForClick.sendFollowHomeClickStatistic("sub_itembtn", position, this.id.toString())
                    }

                    convertView.tv_nalbum_name.setOnClickListener {
                        lastClickItem = this
                        openAlbum(this, 2)
                        StatisticsForClick.sendFollowHomeClickStatistic("sub_itembtn", position, this.id.toString())
                    }
                }
            })

    private fun createFeedAdapter(context: Context, itemWidth: Int) =
            LoadMoreRecyclerAdapter(R.layout.item_album_feed, albums, "homepage_alb", report = { convertView, item, position ->
                item.run {
                    convertView.iv_cover.run {
                        if (this is RoundImageView) {
                            val layoutParam = this.layoutParams
                            layoutParam.height = itemWidth
                            this.layoutParams = layoutParam
                        }
                    }
                    // The count is joined to the prefix with one space.
                    val count = item.statistics?.feedCount.countFormat("0")
                    val prefix = getString(R.string.album_feed_count)
                    val content = SpannableString("$prefix $count")

                    val countSpanJap = PizzaTypefaceSpan(FontUtils.getDinTypeFace())
                    // The span starts after the prefix and the space, so only the count gets the
                    // DIN typeface; a 5-char prefix with count "12" gives length 8 and a span over
                    // 6..8.
                    content.setSpan(countSpanJap, prefix.length + 1, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    convertView.tv_works_stats.text = content
                    val holder = ColorDrawable(context.color(R.color.gingerbreadPlaceholder))
                    convertView.iv_cover.loadImageWithPlaceholder(coverUrl?.picSize(360, 360, 1), holder)
                    val userAvatar = this.author?.avatar?.picSize(128, 128, 0)
                    convertView.iv_avatar.loadRoundImageWithPlaceholder(userAvatar, R.mipmap.ic_album_author_avatar)

                    convertView.tv_name.text = this.author?.nickname
                    convertView.tv_album_name.text = this.name
                    debug(this.javaClass, "categoryList size: " + PizzaRepo.categoryList.size)
                    val profileClickListener = View.OnClickListener { openUserProfile(context, this.author) }
                    convertView.iv_avatar.setOnClickListener(profileClickListener)
                    convertView.tv_name.setOnClickListener(profileClickListener)

                    // The whole row opens the album with usage 1; unlike the subscription rows, no
                    // click report is sent here.
                    convertView.setOnClickListener {
                        lastClickItem = this
                        openAlbum(this, 1)
                    }
                }
            })

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumUpdatedEvent(event: AlbumUpdatedEvent) {
        // Events posted with this fragment as tag came from itself and are ignored.
        if (event.tag == this)
            return

        val albumIndex = albums.indexOfFirst { it.id == event.album.id }
        if (albumIndex >= 0) {
            albums.removeAt(albumIndex)
        }

        // A subscribed album goes back to its old index, or to the front if it was not listed; an
        // unsubscribed or null-subscribed one stays removed. An album at index 3 that is
        // unsubscribed drops out, and an unknown subscribed one is inserted at 0.
        if (event.album.isSubscribed == true) {
            albums.add(if (albumIndex >= 0) albumIndex else 0, event.album)
        }

        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProfileUpdatedEvent(event: ProfileUpdatedEvent) {
        // A block refresh event from elsewhere reloads the list in refresh mode.
        if (event.tag != this && event is ProfileUpdatedEvent.BlockRefreshEvent) {
            loadMode = 0
            pullRefreshAction?.invoke(loadMode)
            ptr_frame.finishLoadMore()
        }
    }

    private fun createScrollListener(layoutManager: GridLayoutManager, loadMoreAdapter: LoadMoreRecyclerAdapter<Album>): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (DEBUG) {
                    try {
                        tv_logs?.append("lastVisible: $lastVisibleItem, total: ${loadMoreAdapter.itemCount}\n")
                        sv_logs?.fullScroll(View.FOCUS_DOWN)
                    } catch (ex: Throwable) {
                        warn(Boolean::class.java, "yes", ex)
                    }
                }

                // Load more starts when the last visible position plus 3 (recommendation) or 1
                // (other usages) reaches itemCount; with 21 items, position 18 triggers for usage
                // 1. The check runs on every scroll state change.
                if (enableLoadMore &&
                        lastVisibleItem + (if (usage == 1) 3 else 1) >= loadMoreAdapter.itemCount) {
                    loadMoreAdapter.changeLoadMoreStatus(1)
                    loadMode = 1
                    pullRefreshAction?.invoke(loadMode)
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Kept for onScrollStateChanged, which has no layout manager query of its own.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // One column reports the album list type, more columns report the subscription
                // type; the helper receives the previous exposed set and returns the new one.
                exposedBlocks = if(columns == 1){
                    StatisticForBlockHelper.updateStatisticBlock(context!!,
                            layoutManager, 1, albums,exposedBlocks){
                        _, list -> StatisticsForBlock.sendAlbItemlistBlockShowStatistic("alb_itemlist", -1,list)
                    }
                }else{
                    StatisticForBlockHelper.updateStatisticBlock(context!!,
                            layoutManager, 2, albums,exposedBlocks){
                        _, list ->
                            if(isVisibleToUser && PizzaRepo.currentItemOnFollowTab == 1)
                                StatisticsForBlock.sendSubItemlistBlockStatistic(list)
                    }
                }
            }
        }
    }

    /**
     * 计算Item的宽度
     * 宽度 = (屏幕宽度 - 间距) / 列数
     */
    private fun calculateItemWidth(context: Context): Int {
        // Horizontal padding is 24dp for one column and 27dp otherwise; at 1080 px width and
        // density 3 with two columns, (1080 − 81) / 2 = 499 px by integer division.
        val totalPadding = (if (columns == 1) 24 else 27).dip2Pix()
        val screenWidth = DisplayUtils.getScreenWidth(context)
        return (screenWidth - totalPadding) / columns
    }

    internal fun openUserProfile(context: Context, profile: UserProfile?) {
        // A null profile returns without starting anything.
        profile ?: return
        val intent = Intent(context, UserProfileActivity::class.java)
        // The profile is passed as a Serializable extra under "key_user".
        intent.putExtra("key_user", profile as Serializable)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 当前可见block的展示上报
     */
    private fun reportBlockShow() {
        // Does nothing before the view exists or while the list is empty; it reports the currently
        // visible rows once, unlike the scroll listener, which tracks exposure across scrolls.
        rv_album_feed?.let {
            if (!albums.isNullOrEmpty()) {
                if (columns == 1) {
                    StatisticForBlockHelper.statisticsOnShow(it, albums, 1) { _, list ->
                        StatisticsForBlock.sendAlbItemlistBlockShowStatistic("alb_itemlist", -1, list)
                    }
                } else {
                    StatisticForBlockHelper.statisticsOnShow(it, albums, 2) { _, list ->
                        if (PizzaRepo.currentItemOnFollowTab == 1)
                            StatisticsForBlock.sendSubItemlistBlockStatistic(list)
                    }
                }
            }
        }
    }
}
