/*
 * Shows video search results in a two-column grid, loads them in pages, and opens the player when
 * an item is tapped. A new search key, pull-to-refresh, retry and scrolling to the bottom each set
 * pageIndex and pass it to the shared SearchViewModel through setFeedId. Results arrive through
 * feedResults, and the observer merges them into feedList, the same list the adapter draws.
 * pageIndex counts the items loaded so far, not pages. When the player returns, onActivityResult
 * takes back the list from FeedRepository.trendingFeeds, along with the offset and the
 * more-results flag, so paging continues from where the player stopped.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.ultrapulltorefresh.LoadMoreRecyclerAdapter
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.getMatchedName
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import com.iqiyi.pizza.ext.loadRoundImageWithPlaceholder
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visible
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.publish.view.mentions.edit.util.FormatParserConverter
import com.iqiyi.pizza.utils.NetworkUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.fragment_user_search_result.*

/**
 * Search video tab fragment.
 *
 * Use [newInstance] to obtain an instance bound to a [SearchViewModel].
 *
 * @see SearchViewModel
 */
class VideoSearchResultFragment : Fragment() {

    companion object {
        /**
         * The model is held in a field rather than in the arguments bundle. A fragment recreated
         * by the system takes the activity's one in onViewCreated.
         */
        fun newInstance(model: SearchViewModel): VideoSearchResultFragment {
            val fragment = VideoSearchResultFragment()
            fragment.viewModel = model
            return fragment
        }

        /**
         * Carried in PlayerParams when starting the player, and checked in onActivityResult to
         * recognise that activity's result.
         */
        const val REQUESTE_CODE_SEARCH_FEED = 108
    }

    // Null until newInstance sets it or onViewCreated fetches the activity-scoped one; every use
    // is null-safe, so calls made before then do nothing.
    private var viewModel: SearchViewModel? = null
    private var adapter: LoadMoreRecyclerAdapter<Feed>? = null
    // Offset of the next request, advanced by each page's item count: after pages of 20 and 20 it
    // is 40. A value of 0 or less makes the observer treat a response as the first page.
    private var pageIndex = 0L
    // Shared by reference with the adapter, so clear or addAll followed by notifyDataSetChanged
    // updates the grid; the player also receives this list.
    private var feedList = mutableListOf<Feed>()
    // -1 means no scroll position has been recorded yet, so it is reset together with pageIndex.
    private var lastVisibleItemPosition = -1
    private var sourceName = "search_feed"
    private var sourceChannel = "my_video"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps a model given by newInstance; otherwise it uses the activity-scoped one, so a
        // recreated fragment sees the same search state.
        viewModel = viewModel ?: activity?.let { ViewModelProviders.of(it).get(SearchViewModel::class.java) }
        if (context != null) {
            initViews()
            observeSearchResult()
        }
    }

    override fun onDestroyView() {
        // The observer is registered with the fragment as owner, which outlives the view; without
        // this, a new view would add a second observer.
        viewModel?.feedResults?.removeObservers(this)
        super.onDestroyView()
    }

    private fun initViews() {
        ptr_main.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Restarting at offset 0 makes the observer clear feedList and scroll to the top
                // when the reply arrives.
                pageIndex = 0
                lastVisibleItemPosition = -1
                viewModel?.setFeedId(pageIndex)
            }
        })
        lv_loading.setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                pageIndex = 0
                lastVisibleItemPosition = -1
                viewModel?.setFeedId(pageIndex)
                return true
            }
        })
        // Computed once per view and applied to every bound cover.
        val coverHeight = calculateCoverHeight(AppContext)
        adapter = LoadMoreRecyclerAdapter(R.layout.item_search_feed, feedList) { view, item, i ->
            if (view.findViewById<View>(R.id.iv_cover) is RoundImageView) {
                view.findViewById<RoundImageView>(R.id.iv_cover).apply {
                    layoutParams = view.findViewById<RoundImageView>(R.id.iv_cover).layoutParams.apply {
                        height = coverHeight
                    }
                }
            }
            view.findViewById<TextView>(R.id.tv_play_count).text = item.statistics?.playCount.countFormat("0")
            view.findViewById<RoundImageView>(R.id.iv_cover).loadImageWithPlaceholder(
                    item.staticCoverUrl?.picSize(360, 360, 1),
                    ColorDrawable(view.context.color(R.color.gingerbreadPlaceholder)))
            val url = if (item.author == null) null else item.author?.avatar?.picSize(128, 128, 0)
            view.findViewById<ImageView>(R.id.iv_avatar).loadRoundImageWithPlaceholder(
                    url, R.mipmap.ic_album_author_avatar)
            view.findViewById<TextView>(R.id.tv_name).text = item.author?.nickname
            // The converted description is passed to getMatchedName along with the current search
            // key, or an empty string when there is no model.
            view.findViewById<TextView>(R.id.tv_desc).text =
                    FormatParserConverter(context, 0)
                            .convert(item.description).toString().getMatchedName(viewModel?.albumKey ?: "")
            view.setOnClickListener {
                // The whole list and the tapped index are passed so the player can move through
                // neighbouring results.
                startPlayer(i, feedList)
            }
        }
        val manager = GridLayoutManager(context, 2)
        rv_search_user_result.layoutManager = manager
        rv_search_user_result.adapter = adapter
        rv_search_user_result.setOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll-state change. With itemCount 21 and last visible position
                // 20, 21 >= 21 starts a load, but only when hasMore reports true; status 1 is set
                // before the request.
                if (lastVisibleItemPosition + 1 >= adapter?.itemCount!!) {
                    if (adapter?.hasMore() == true) {
                        adapter?.changeLoadMoreStatus(1)
                        viewModel?.setFeedId(pageIndex)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Recorded here so the next state change can test whether the end was reached.
                lastVisibleItemPosition = manager.findLastVisibleItemPosition()
            }
        })
    }

    private fun calculateCoverHeight(context: Context): Int {
        val margin = 23.dip2Pix()
        // Half the screen width minus the margin, scaled to a 176:229 width-to-height ratio with
        // integer truncation. For example, 1080 px and a 69 px margin give (1011 / 2) = 505, and
        // 505 * 229 / 176 = 657.
        return ((DisplayUtils.getScreenWidth(context) - margin) / 2) * 229 / 176
    }

    private fun startPlayer(current: Int, feedList: MutableList<Feed>) {
        val sourceInfo = SourceInfo(sourceName, "work_itemlist", sourceChannel)
        val playerParams = PlayerParams(
                position = current,
                feedList = feedList,
                isSubjective = false,
                source = sourceInfo,
                pageIndex = pageIndex,
                hasMore = adapter?.hasMore(),
                requestCode = REQUESTE_CODE_SEARCH_FEED,
                sourceSearchKey = viewModel?.albumKey,
                pageSize = viewModel?.pageSize
        )
        // No context is given; the fragment itself is passed along with params holding
        // REQUESTE_CODE_SEARCH_FEED.
        PlayerActivity.start(context = null, params = playerParams, fragment = this@VideoSearchResultFragment)
    }

    private fun observeSearchResult() {
        viewModel?.feedResults?.observe(this, Observer {
            // On error the spinner stops and a toast is shown. The error view appears only when
            // nothing is loaded yet, and load-more status 2 is set.
            if (it?.status == Status.ERROR) {
                ptr_main.finishRefresh()
                context?.toast(resources.getString(R.string.search_user_fail))
                showLoadingState(feedList.isNullOrEmpty())
                adapter?.changeLoadMoreStatus(2)
            } else if (it?.status == Status.SUCCESS) {
                ptr_main.finishRefresh()
                // A success without feed content leaves every view as it is.
                val feedContent = it?.data?.feedContent ?: return@Observer
                if (feedContent.list.isNullOrEmpty()) {
                    // An empty page shows the empty state only for the first request; an empty
                    // later page keeps the grid showing.
                    showEmptyState(pageIndex <= 0)
                } else {
                    showEmptyState(false)
                    if (pageIndex <= 0) {
                        feedList.clear()
                        rv_search_user_result.scrollToPosition(0)
                    }
                    // This compares the total result size with the offset once this page's items
                    // are added.
                    adapter?.changeLoadMoreStatus(if (feedContent.resultSize <= pageIndex + feedContent.list.size) 3 else 0)
                    ptr_main?.finishLoadMoreWithNoMoreData()
                    val manager = rv_search_user_result?.layoutManager as GridLayoutManager
                    // This applies only when the final page arrives after the first page and the
                    // grid is scrolled past its first item.
                    if (manager.findFirstVisibleItemPosition() > 0 && pageIndex > 0
                        && feedContent.list.isNotEmpty() && feedContent.resultSize <= pageIndex + feedContent.list.size) {
                        rv_search_user_result?.smoothScrollBy(0, (-48).dip2Pix())
                    }
                    // The offset is advanced after the checks above, so they see the offset from
                    // before this page.
                    feedList.addAll(feedContent.list)
                    adapter?.notifyDataSetChanged()
                    pageIndex += feedContent.list.size
                }
            }
        })
    }

    private fun showEmptyState(visible: Boolean) {
        // Any loading or error view is hidden in both cases.
        lv_loading.visible = false
        cl_search_result_empty.visible = visible
        rv_search_user_result.visible = !visible
    }

    // The loading view is used here only to show the error state.
    private fun showLoadingState(visible: Boolean) {
        lv_loading.visible = visible
        if (visible) {
            lv_loading.showError()
        }
        cl_search_result_empty.visible = false
        rv_search_user_result.visible = !visible
    }

    fun startSearch(key: String) {
        // An empty key is ignored entirely.
        if (!TextUtils.isEmpty(key)) {
            // Same key is only searched again when nothing is shown yet and the network is up
            if (!feedList.isNullOrEmpty() || !NetworkUtils.isNetworkAvailable(context)) {
                // A repeated key returns early when results are shown or the network is down; an
                // empty list with the network up searches again, and a new key always searches.
                if (viewModel?.albumKey == key) {
                    return
                }
            }
            // The offset is reset before the request so the observer treats the reply as a first
            // page.
            pageIndex = 0
            lastVisibleItemPosition = -1
            feedList.clear()
            viewModel?.albumKey = key
            viewModel?.setFeedId(pageIndex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, or without RESULT_OK, change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTE_CODE_SEARCH_FEED) {
            if (data != null) {
                val hasMoreFeed = data.getBooleanExtra("key_result_has_more", false)
                // Uses 0 for more results and 3 for none, the same values the observer uses.
                adapter?.changeLoadMoreStatus(if (hasMoreFeed) 0 else 3)
            }
            // The current offset is kept when data is null or the extra is absent.
            pageIndex = data?.getLongExtra("key_result_page_index", pageIndex) ?: pageIndex

            // The player's list replaces the contents of feedList, and is then cleared so a later
            // result cannot apply it again.
            FeedRepository.trendingFeeds?.let {
                feedList.clear()
                feedList.addAll(it)
                adapter?.notifyDataSetChanged()
            }
            FeedRepository.trendingFeeds = null

            // The grid scrolls to the position the player reports, with -1 as the default when
            // that extra is missing.
            val index = data?.getIntExtra("key_play_position", -1) as Int
            rv_search_user_result.smoothScrollToPosition(index)
        }
    }
}
