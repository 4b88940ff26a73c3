/*
 * Shows search results as a two-column grid of feed cards with load-more paging, driven by a
 * SearchViewModel handed in through newInstance. Search changes, pull-to-refresh and retry all
 * reset the paging cursor lastAlbumId to 0 and write it to the view model's feedId; results come
 * back through an observer on feedResults. Tapping a card opens the player over the whole list
 * with request code 108. When the player returns, the list, paging state and play position are
 * copied back from FeedRepository and the intent. Visible-item exposure is logged once, by
 * whichever of setUserVisibleHint or onResume first finds the fragment visible with a list in
 * place.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getColor
import com.iqiyi.pizza.util.highlightSearchKey
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.android.synthetic.main.fragment_user_search_result.*
import kotlinx.android.synthetic.main.item_search_feed.view.*

/**
 * 热门(搜索结果)
 */
class SearchResultFragment : Fragment() {


    // Set only by newInstance; every use is null-safe, so a fragment built through the no-arg
    // constructor ignores search, refresh and observing.
    internal var viewModel: SearchViewModel? = null

    private var adapter: LoadMoreAdapter<Feed>? = null

    // The adapter and the player both receive this same list object, so it is always cleared and
    // refilled in place rather than replaced.
    private var items = mutableListOf<Feed>()

    /**
     * 搜索列表参数
     */
    private var lastAlbumId: Long = 0

    /**
     * 列表位置
     */
    private var lastPosition = -1

    /**
     * 初次加载
     */
    private var firstLoad = true

    /**
     * 浏览打点
     */
    private val referPage = "search_re"
    private val block = "video_item"
    // Passed on every exposure log to BlockStatisticHelper together with items, so it keeps its
    // contents across calls.
    private var selectedPositions = mutableSetOf<Int>()

    companion object {
        fun newInstance(model: SearchViewModel): SearchResultFragment {
            val ret = SearchResultFragment()
            ret.viewModel = model
            return ret
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and the observer are set up only when the fragment is attached to a context.
        if (context != null) {
            initViews()
            observeViewModel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is registered with the fragment as owner, which outlives the view, so
        // without this removal a recreated view would add a second observer.
        viewModel?.feedResults?.removeObservers(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists the list is null, the let block is skipped and firstLoad stays
        // true, so a later call can still log exposure.
        if (firstLoad && isVisibleToUser) {
            (rv_search_user_result?.layoutManager as? LinearLayoutManager)?.let {
                logVisibleExposure(it)
                firstLoad = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Same once-only gate as setUserVisibleHint, for a fragment that is already visible when
        // it resumes.
        if (firstLoad && isVisible) {
            (rv_search_user_result?.layoutManager as? LinearLayoutManager)?.let {
                logVisibleExposure(it)
                firstLoad = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 108 is the request code openPlayer passes to the player.
            if (requestCode == 108) {
                //拿到分页信息
                data?.getBooleanExtra("key_result_has_more", false)?.let {
                    adapter?.setLoadState(if (!it) 3 else 0)
                }
                // The current cursor is the default, so a result without a page index leaves
                // paging where it was.
                data?.getLongExtra("key_result_page_index", lastAlbumId)?.let {
                    lastAlbumId = it
                }
                //同步分页列表
                FeedRepository.trendingFeeds?.let {
                    // Refilled in place so the adapter and any later player launch see the pages
                    // the player loaded.
                    items.clear()
                    items.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
                //释放缓存 节省内存
                FeedRepository.trendingFeeds = null
                //获取播放的位置
                val playPosition = data?.getIntExtra("key_play_position", -1) as Int
                rv_search_user_result.smoothScrollToPosition(playPosition)
            }
        }
    }

    /**
     * 外部设置
     */
    fun search(key: String) {
        // An empty key is ignored and leaves the current results in place.
        if (TextUtils.isEmpty(key)) {
            return
        }
        //有数据不更新 除非..
        if (isNullOrEmpty(items) && NetworkUtils2.isNetworkAvailable(context) || viewModel?.albumKey != key) {
            lastAlbumId = 0
            lastPosition = -1
            items.clear()
            adapter?.notifyDataSetChanged()
            viewModel?.albumKey = key
            //切换关键词 重制feedId
            viewModel?.feedId = lastAlbumId
        }
    }

    private fun initViews() {
        // Pull-to-refresh restarts from the first page by resetting the cursor and position and
        // writing 0 to feedId.
        ptr_main.setOnRefreshListener { refreshLayout ->
            lastAlbumId = 0
            lastPosition = -1
            viewModel?.feedId = lastAlbumId
        }

        // Retry resets paging the same way as refresh and always allows the retry.
        lv_loading.setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                lastAlbumId = 0
                lastPosition = -1
                viewModel?.feedId = lastAlbumId
                return true
            }
        })

        // Computed once from the screen width and reused for every card.
        val coverHeight = computeCoverHeight(AppContext.sharedInstance)
        adapter = LoadMoreAdapter(R.layout.item_search_feed,
                items,
                itemBinder = { itemView, item, position ->
                    if (itemView.iv_cover is RoundImageView) {
                        itemView.iv_cover.layoutParams = itemView.iv_cover.layoutParams.also {
                            it.height = coverHeight
                        }
                    }
                    itemView.tv_play_count.text = item.statistics?.playCount.formatCount("0")
                    val c = itemView.context
                    val defPlaceHolder = ColorDrawable(getColor(c, R.color.gingerbreadPlaceholder))
                    itemView.iv_cover
                            .loadWithDrawable(item.staticCoverUrl?.appendSizeSuffix(360, 360, 1), defPlaceHolder)
                    val iconUrl = item.author?.avatar?.appendSizeSuffix(128, 128, 0)
                    itemView.iv_avatar.loadCircleWithPlaceholder(iconUrl, R.mipmap.ic_album_author_avatar)
                    itemView.tv_name.text = item.author?.nickname
                    itemView.tv_desc.text = MentionSpanBuilder(context,
                            foregroundColor = Color.TRANSPARENT).applySpans(item.description).toString()
                            .highlightSearchKey(viewModel?.albumKey ?: "")

                    itemView.setOnClickListener {
                        openPlayer(position, items, item)
                    }

                })

        val layoutManager = GridLayoutManager(context, 2)
        rv_search_user_result.layoutManager = layoutManager
        rv_search_user_result.adapter = adapter
        rv_search_user_result.setOnScrollListener(LoadMoreScrollListener3(this, layoutManager))
    }

    private fun observeViewModel() {
        viewModel?.feedResults?.observe(this, SearchResultObserver2(this))
    }

    private fun updateEmptyView(isEmpty: Boolean) {
        lv_loading.setVisibleOrInvisible(false)

        cl_search_result_empty.setVisibleOrInvisible(isEmpty)
        rv_search_user_result.setVisibleOrInvisible(!isEmpty)
    }

    private fun updateLoadingView(isLoading: Boolean) {
        lv_loading.setVisibleOrInvisible(isLoading)
        if (isLoading) {
            lv_loading.showError()
        }

        cl_search_result_empty.setVisibleOrInvisible(false)
        rv_search_user_result.setVisibleOrInvisible(!isLoading)
    }

    private fun computeCoverHeight(context: Context): Int {
        val margin = 23.dpToPxInt()
        // Half the width left after the margin, scaled by 229/176. Example: 1080 px wide at
        // density 3 gives margin 69, (1080 - 69) / 2 = 505, 505 * 229 / 176 = 657 in integer math.
        return (DisplayUtils.getScreenWidth(context) - margin) / 2 * 229 / 176
    }

    private fun openPlayer(position: Int, dataSource: List<Feed?>, selectedFeed: Feed) {
        PingbackReporter.reportSearchReclick(block, selectedFeed.id.toString(), position, selectedFeed)

        val sourceInfo = SourceInfo(referPage, "video_reblk", block)
        // The player gets the shared list, current cursor, load-more flag, key and page size so it
        // can keep paging; requestCode 108 routes its result to onActivityResult.
        val playerParams = PlayerParams(position, dataSource, false, sourceInfo, lastAlbumId, adapter?.isLoadMoreEnabled(),
                creatorId = PizzaManager.instance.userProfile?.uid, requestCode = 108, key = viewModel?.albumKey,
                pageSize = viewModel?.pageSize)
        PlayerActivity.start(null, params = playerParams, fragment = this)
    }

    private fun logVisibleExposure(layoutManager: LinearLayoutManager) {
        // Any failure while logging exposure is written to the log and swallowed, so a statistics
        // error cannot break the lifecycle callback that called it; the 2 matches the grid's span
        // count.
        try {
            activity?.run {
                BlockStatisticHelper.instance.statisticVisibleBlocks(this, layoutManager, 2, items, selectedPositions)
            }
        } catch (t: Throwable) {
            Logger2.warn(SearchResultFragment::class.java, "runSafe", t)
        }
    }

}
