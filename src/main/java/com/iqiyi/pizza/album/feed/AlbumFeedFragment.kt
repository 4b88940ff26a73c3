/*
 * Shows albums in a grid with pull-to-refresh and load-more, and opens an album or a user profile
 * when asked. newInstance stores the layout resource, column count and margins, and onViewCreated
 * builds the grid and the adapter from them. Fetch results do not come back through a return
 * value: they arrive as bundles passed to the overridden setArguments, carrying a status code and
 * the new albums. The albums list is shared with the adapter and is changed in place by fetch
 * results and by event-bus updates. page picks the branch for each result: 0 is handled as a
 * refresh and 1 as a load-more.
 */
package com.iqiyi.pizza.album.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.CategoryHelper
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.android.synthetic.main.fragment_album_feed.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class AlbumFeedFragment : BaseDetailFragment(), EventSubscriber {

    companion object {
        /**
         * Read once when the companion is initialised; in onViewCreated it only decides whether
         * sv_logs is shown.
         */
        private val debugAlbum = PrefSettings.DEBUG_ALBUM

        fun isDebugAlbum(): Boolean {
            return debugAlbum
        }

        /**
         * The values go into fields, not into the arguments bundle, because setArguments is read
         * here as a fetch result. onSaveInstanceState and onCreate carry these fields across
         * recreation.
         */
        fun newInstance(feedResource: Int, columns: Int, marginTop: Int = 0, marginBottom: Int = 0)
                : AlbumFeedFragment {
            return AlbumFeedFragment().apply {
                this.feedResource = feedResource
                this.columns = columns
                this.marginTop = marginTop
                this.marginBottom = marginBottom
            }
        }
    }

    /**
     * Stays -1 until selectAdapter sets it to 1 for the feed layout or 2 for the subscription
     * layout. trackPage and the fetch-failure branches in setArguments depend on it.
     */
    internal var feedType = -1

    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled, never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    private val albums = mutableListOf<Album>()

    private var adapter: LoadMoreAdapter<Album>? = null

    /**
     * Invoked with 0 from showLoading and from a TimedItemZero event.
     */
    internal var pageCallback: ((Int) -> Unit)? = null // called if page has changed.
    var idCallback: ((Long) -> Unit)? = null

    /**
     * setArguments treats 0 as the first page or a refresh and 1 as a load-more.
     */
    internal var page = 0

    internal var lastPage: Int = 0

    private var feedResource: Int? = null

    internal var pendingAlbum: Album? = null

    private var marginTop = 0

    private var marginBottom = 0

    private var userVisible = false

    /**
     * Size of albums just before new items are appended; statisticBlocks receives it as the offset
     * of the new block.
     */
    private var previousSize = 0

    internal var canLoadMore = true

    private var columns: Int = 1

    /**
     * Passed to statisticBlocks and cleared together with albums when a page-0 result replaces the
     * list.
     */
    private var seenIds = mutableSetOf<String>()

    fun setOnPageChangedListener(listener: ((Int) -> Unit)?) {
        pageCallback = listener
    }

    private fun trackPage(pageType: Int) {
        if (pageType == 1) {
            PageStatisticReporter.reportHomepageAlbum()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a fragment saved without a resource comes
        // back with 0. That value is non-null, so onViewCreated still builds the views and takes
        // the feed-adapter branch.
        savedInstanceState?.let {
            Logger2.debug(AlbumFeedFragment::class.java, "onCreate recovery")
            feedResource = it.getInt("resource")
            columns = it.getInt("columns")
            marginTop = it.getInt("marginTop")
            marginBottom = it.getInt("marginBottom")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater
            .inflate(R.layout.fragment_album_feed, container, false)
            .apply {
                // The margins are applied as padding of the inflated root, not as layout margins.
                setPadding(0, marginTop, 0, marginBottom)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lav_album_loading?.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Only while a sync is running does a pending album reset page to 0 and hand its id to
        // idCallback. It is then cleared, so the callback fires at most once per pending album.
        if (PizzaManager.instance.isSyncingNow()) {
            pendingAlbum?.let {
                page = 0
                idCallback?.invoke(it.id)
                pendingAlbum = null
            }
        }

        if (userVisibleHint) {
            trackPage(feedType)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger2.debug(AlbumFeedFragment::class.java, "onSaveInstanceState")
        feedResource?.let {
            outState.putInt("resource", it)
        }
        outState.putInt("columns", columns)
        outState.putInt("marginTop", marginTop)
        outState.putInt("marginBottom", marginBottom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context or a resource, none of the setup runs and the RecyclerView gets no
        // adapter or listeners.
        context?.let { mCtx ->
            feedResource?.let { mResource ->
                val layoutManager = GridLayoutManager(mCtx, columns)
                // selectAdapter also sets feedType, so it must run before anything that reads
                // feedType. The computed width is passed as the binders' itemHeight.
                adapter = selectAdapter(mCtx, mResource, calculateItemWidth(mCtx))
                rv_album_feed.layoutManager = layoutManager
                // The scroll listener is attached only when an adapter exists, and it gets the
                // same adapter and layout manager as the grid.
                rv_album_feed.adapter = adapter?.also {
                    rv_album_feed.setOnScrollListener(createScrollListener(layoutManager, it))
                }
                lv_net_err.setLoadingListener(RetryListener(this))
                lav_album_loading?.useHardwareAcceleration()
                // If the view is recreated while albums are still held, the loading animation is
                // not started.
                if (albums.isEmpty()) {
                    lav_album_loading?.playAnimation()
                }
                if (debugAlbum) {
                    sv_logs?.setVisibleOrGone(true)
                } else {
                    sv_logs?.setVisibleOrGone(false)
                }
                setupRefresh()
            }
        }
    }

    private fun setupRefresh() {
        ptr_frame.setOnRefreshListener(
            PullToRefreshListener(this)
        )
    }

    /**
     * Resets paging to the first page, tells the listener, hides the error view and starts the
     * loading animation.
     */
    internal fun showLoading() {
        page = 0
        pageCallback?.invoke(page)
        lv_net_err?.hideAll()
        lav_album_loading?.setVisibleOrGone(true)
        lav_album_loading?.playAnimation()
    }

    /**
     * Runs pullToRefresh in a coroutine on the main dispatcher.
     */
    fun fetchAlbums() {
        launchWithContext(mainDispatcher()) { pullToRefresh() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumUpdatedEvent(event: AlbumTaggedItem) {
        // Events this fragment posted itself are ignored.
        if (event.tag == this) {
            return
        }
        // Keeps the album's position on update. Example: a subscribed album at index 3 is replaced
        // at index 3, an unsubscribed one is only removed, and a subscribed one not yet in the
        // list goes in at index 0. A null isSubscribed counts as not subscribed.
        var index = albums.indexOfFirst {
            it.id == event.album.id
        }
        if (index >= 0) {
            albums.removeAt(index)
        }

        if (event.album.isSubscribed == true) {
            if (index < 0) {
                index = 0
            }
            albums.add(index, event.album)
        }

        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProfileUpdatedEvent(event: TimedItem) {
        if (event.tag == this) {
            // ignores because this is from myself.
            return
        }
        // Only TimedItemZero resets paging; it also clears the no-more-data state of the refresh
        // frame.
        if (event is TimedItem.TimedItemZero) {
            page = 0
            pageCallback?.invoke(page)
            ptr_frame.setNoMoreData(false)
        }
    }

    private fun selectAdapter(context: Context, layoutId: Int, itemWidth: Int)
            : LoadMoreAdapter<Album> {
        // The layout resource alone chooses both the adapter and feedType; any layout other than
        // the subscription one gets the feed adapter.
        return if (layoutId == R.layout.item_album_subscription) {
            feedType = 2
            createSubscriptionAdapter(context, itemWidth)
        } else {
            feedType = 1
            createFeedAdapter(context, itemWidth)
        }
    }

    private fun createSubscriptionAdapter(context: Context, itemHeight: Int)
            : LoadMoreAdapter<Album> {
        return LoadMoreAdapter(
            R.layout.item_album_subscription,
            albums,
            itemBinder = AlbumFeedItemBinder(
                owner = this,
                itemHeight = itemHeight,
                context = context
            )
        )
    }

    private fun createFeedAdapter(context: Context, itemHeight: Int)
            : LoadMoreAdapter<Album> {
        // Only the feed adapter is given the "homepage_alb" refer page.
        return LoadMoreAdapter(
            R.layout.item_album_feed,
            albums,
            referPage = "homepage_alb",
            itemBinder = AlbumWorksBinder(
                owner = this,
                itemHeight = itemHeight,
                context = context
            )
        )
    }

    private fun createScrollListener(manager: GridLayoutManager,
                                     adapter: LoadMoreAdapter<Album>)
            : RecyclerView.OnScrollListener {
        return LoadMoreScrollListener(this, adapter, manager)
    }

    /**
     * parameter {fetchResultStatus} can be:
     * -1: fetch failed.
     * 0: no more data.
     * 1: fetch successfully.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // A null bundle or a missing key gives 0, which is handled as "no more data".
        val fetchResultStatus = bundle?.getInt("fetch_success", 0) ?: 0
        Logger2.debug(AlbumFeedFragment::class.java,
                "fetchResultStatus: $fetchResultStatus")
        when (fetchResultStatus) {
            -1 -> {
                // A failed first page shows a toast chosen by network availability and ends the
                // refresh. The error view is shown only when there is nothing to display, so
                // earlier albums stay visible.
                if (page == 0) {
                    if (context != null && !NetworkUtils2.isNetworkAvailable(context!!)) {
                        context?.let {
                            AndroidUtils.showToastWithGravity(
                                it, resources.getString(R.string.album_recommend_no_network))
                        }
                    } else {
                        context?.let { AndroidUtils.showToastWithGravity(
                                it, resources.getString(R.string.recommendation_public_feed_hint_pull_refresh_fail))
                        }
                    }
                    // pull-to-refresh failed.
                    ptr_frame?.finishRefresh()
                    if (albums.isEmpty()) {
                        lv_net_err?.showError()
                    }
                } else if (feedType == 1) {
                    // A failed load-more on the feed layout resets the load state but does not
                    // call finishLoadMore.
                    if (context != null && !NetworkUtils2.isNetworkAvailable(context!!)) {
                        activity?.let {
                            AndroidUtils.showToastWithGravity(
                                it, resources.getString(R.string.album_recommend_no_network))
                        }
                    } else {
                        activity?.let {
                            AndroidUtils.showToastWithGravity(
                                it, resources.getString(R.string.recommendation_fetch_data_err)) }
                    }
                    adapter?.setLoadState(0)
                } else {
                    // Any other layout's load-more failure also ends the load-more on the refresh
                    // frame.
                    adapter?.setLoadState(0)
                    ptr_frame?.finishLoadMore()
                    activity?.let {
                        AndroidUtils.showToastWithGravity(
                            it, resources.getString(R.string.album_load_more_failure))
                    }
                }
            }
            0 -> {
                lv_net_err?.hideAll()
                // For load-more, "no more data" sets load state 3 on either layout; only the feed
                // layout also shows a toast.
                if (page == 1) {
                    if (feedType == 1) {
                        activity?.let {
                            AndroidUtils.showToastWithGravity(it,
                                    resources.getString(R.string.recommendation_nothing_more))
                        }
                        adapter?.setLoadState(3)
                    } else {
                        adapter?.setLoadState(3)
                    }
                    ptr_frame?.finishLoadMore()
                } else {
                    // For a refresh, an empty result only ends the refresh and leaves the current
                    // albums in place.
                    ptr_frame?.finishRefresh()
                }
            }
            1 -> {
                lv_net_err?.hideAll()
                if (page == 1) {
                    adapter?.setLoadState(0)
                }
                ptr_frame?.finishLoadMore()
                val newFeeds = bundle?.getParcelableArrayList<Album>("album_feeds")
                Logger2.debug(AlbumFeedFragment::class.java,
                        "setArguments, current album Feeds size: ${albums.size}, " +
                                "newFeeds size: ${newFeeds?.size}")

                if (!newFeeds.isNullOrEmpty()) {
                    try {
                        val newAlbums = newFeeds!!.toList()
                        // the same feeds are only applied again on the first page.
                        if (newAlbums != albums || page == 1) {
                            // A page-0 result replaces the list: seen ids and albums are cleared
                            // before the new items are appended.
                            if (page == 0) {
                                // recv new data successfully for the first time.
                                try {
                                    seenIds.clear()
                                    albums.clear()
                                } catch (e: Throwable) {
                                    Logger2.warn(Boolean::class.java, "yes", e)
                                }
                            }
                            previousSize = albums.size
                            albums.addAll(newAlbums)
                            adapter?.notifyDataSetChanged()
                            // Errors from exposure statistics are logged and do not undo the list
                            // update.
                            runCatching {
                                BlockStatisticHelper.instance.statisticBlocks(
                                    newAlbums, previousSize, seenIds, AlbumExposureReporter)
                            }.exceptionOrNull()?.let {
                                Logger2.warn(java.lang.Boolean::class.java,
                                        "runSafe", it)
                            }
                        }
                    } catch (e: Throwable) {
                        Logger2.warn(Boolean::class.java, "no", e)
                    }
                }
                // Called after any success result, even when the result was empty or skipped.
                ptr_frame?.finishRefresh()
            }
        }
        // Every status, including values outside -1..1 that match no branch, ends with the loading
        // animation stopped and hidden.
        lav_album_loading?.cancelAnimation()
        lav_album_loading?.setVisibleOrGone(false)
    }

    fun onFeedsChanged() {

    }

    fun canLoadMoreChanged(value: Boolean) {
        canLoadMore = value
    }

    /**
     * Visibility changes trigger page tracking only on becoming visible, and only feedType 1
     * reports.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            trackPage(feedType)
        }
    }

    internal fun openAlbum(album: Album, fromType: Int) {
        if (BuildConfig.DEV_FEATURE) {
            // An album counts as empty when it is not subjective and its feed count is null or at
            // most 0. For example, a missing statistics object gives 0, so a toast is shown and
            // nothing opens.
            val isEmptyAlb =
                !album.isSubjective() && (album.statistics?.feedCount ?: 0L) <= 0L
            if (isEmptyAlb) {
                try {
                    context?.let {
                        AndroidUtils.showToastWithGravity(
                            it, getString(R.string.album_no_video))
                    }
                    return
                } catch (e: Throwable) {
                    Logger2.warn(Boolean::class.java,
                            "yes", e)
                }
            }
            // fromType 2 reports the source page as "subscribe_home"; any other value reports
            // "homepage_alb".
            PlayerActivity.start(context,
                PlayerParams(
                    source = SourceInfo(
                        pageId = if (fromType == 2) {
                            "subscribe_home"
                        } else {
                            "homepage_alb"
                        },
                        block = "sub_itemlist",
                        rSeat = "album_item"
                    ),
                    sourceAlbumInfo = album
                )
            )

        } else {
            context?.let {
                val intent = Intent(it, AlbumDetailActivity::class.java).apply {
                    // The category name is looked up from PizzaManager's categories by the album's
                    // category id.
                    val categoryName = CategoryHelper.instance.findCategoryNameById(
                        PizzaManager.instance.categories, album.categoryId)
                    putExtra("extra_album_info", album as Parcelable)
                    putExtra("extra_category_name", categoryName)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    if (it !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                it.startActivity(intent)
            }
        }

    }

    internal fun openUserProfile(context: Context, profile: UserProfile?) {
        // A null profile opens nothing; otherwise the profile itself is put in the intent as a
        // Serializable under "key_user".
        profile?.apply {
            context.startActivity(
                Intent(context, UserProfileActivity::class.java).apply {
                    putExtra("key_user", this@apply as Serializable)
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                })
        }
    }

    /**
     * Subtracts a fixed side spacing from the screen width and divides by columns with integer
     * division. Example: a 1080px screen at density 3 with 3 columns gives (1080 − 81) / 3 = 333;
     * with one column it gives 1080 − 72 = 1008.
     */
    private fun calculateItemWidth(context: Context): Int {
        return ((DisplayUtils.getScreenWidth(context) -
                dpToPxInt(if (columns == 1) 24 else 27)) / columns)
    }
}
