/*
 * Shows album search results for the keyword held in a shared SearchViewModel as a list with
 * pull-to-refresh, load-more on scroll, an empty view and an error view with retry. search()
 * writes videoKey and albumId into the view model. Results come back through albumResults, are
 * dropped unless their viewAnchor matches, and are appended to the albums list that the
 * LoadMoreAdapter renders. Paging state lives in lastAlbumId and lastPosition, which refresh,
 * retry and a new search all reset to 0 and -1. Visible rows are reported for exposure once on
 * first display and again on every scroll.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.highlightSearchKey
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.text.TextUtils
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.UserProfile

class UserSearchResultFragment : Fragment() {

    companion object {
        /**
         * The view model is assigned straight onto the instance rather than through arguments, so
         * it is only set when the fragment is built through newInstance.
         */
        fun newInstance(model: SearchViewModel) = UserSearchResultFragment().apply { this.viewModel = model }
    }

    internal var viewModel: SearchViewModel? = null
    internal var adapter: LoadMoreAdapter<Album>? = null
    /**
     * Written to viewModel.albumId on load-more. Refresh, retry and search reset it to 0, and each
     * non-empty batch replaces it with that batch's last upAlbumId.
     */
    private var lastAlbumId: Long = 0L
    private val albums: MutableList<Album> = arrayListOf()
    /**
     * Last completely visible adapter position from the latest scroll; -1 means none has been
     * recorded since the last reset.
     */
    private var lastPosition: Int = -1
    /**
     * Stays true until one exposure report has gone out through onResume or setUserVisibleHint.
     */
    private var firstLoad = true
    /**
     * The same set goes into every reportExposure call and is never cleared in this class.
     */
    private var selectedPositions = mutableSetOf<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_user_search_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context != null) {
            initViews()
            observeViewModel()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports here only if the fragment is already visible. If the RecyclerView or its
        // LinearLayoutManager is missing, firstLoad stays true and a later call can still report.
        if (firstLoad && isVisible) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_search_user_result)?.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                reportExposure(layoutManager)
                firstLoad = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, view is null, the layout manager resolves to null and nothing is
        // reported, so the first report waits for a later call.
        if (firstLoad && isVisibleToUser) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_search_user_result)?.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                reportExposure(layoutManager)
                firstLoad = false
            }
        }
    }

    private fun initViews() {
        // Pull-to-refresh and the retry listener below reset the same paging state and write
        // albumId 0 to the view model.
        view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).setOnRefreshListener(OnRefreshListener {
            lastAlbumId = 0L
            lastPosition = -1
            viewModel?.albumId = lastAlbumId
        })

        view!!.findViewById<LoadingView>(R.id.lv_loading).setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                lastAlbumId = 0L
                lastPosition = -1
                viewModel?.albumId = lastAlbumId
                return true
            }
        })

        // The adapter binds the albums list itself, so every change to albums needs a matching
        // notify call. The binder adds a 360x360 size suffix to a non-null cover URL, highlights
        // videoKey in the name (or "" when the key is null), and shows "0" for missing counts.
        adapter = LoadMoreAdapter(
                layoutRes = R.layout.item_search_album,
                dataSet = albums,
                itemBinder = { view, album, position ->
                    view.findViewById<RoundImageView>(R.id.iv_icon).loadWithDrawable(
                            album.coverUrl?.let { it.appendSizeSuffix(360, 360) },
                            ColorDrawable(resources.getColor(R.color.gingerbreadPlaceholder)))

                    view.findViewById<TextView>(R.id.tv_album_name).text = album.name.highlightSearchKey(
                            viewModel?.videoKey ?: "")

                    view.findViewById<TextView>(R.id.tv_album_author).text =
                            String.format(resources.getString(R.string.search_album_author), album.author?.nickname)

                    view.findViewById<TextView>(R.id.tv_feed_count).text =
                            String.format(resources.getString(R.string.search_album_feed_count), album.statistics?.feedCount.formatCount(
                                    defaultValue = "0"))

                    view.findViewById<TextView>(R.id.tv_play_count).text =
                            String.format(resources.getString(R.string.search_album_play_count), album.statistics?.playCount.formatCount(
                                    defaultValue = "0"))

                    view.setOnClickListener {
                        PingbackReporter.reportSearchReclick("album_item", album.id.toString(), position)
                        // An album without videos only shows a hint instead of opening the player
                        val noVideo = !album.isSubjective() && (album.statistics?.feedCount ?: 0L) <= 0L
                        // Non-subjective albums whose statistics are null count as 0 feeds and
                        // also get the hint instead of the player.
                        if (noVideo) {
                            try {
                                context?.toast(getString(R.string.album_no_video))
                                return@setOnClickListener
                            } catch (e: Throwable) {
                                Logger2.warn(Boolean::class.java, "yes", e)
                            }
                        }
                        PlayerActivity.start(context,
                                PlayerParams(album = album, sourceInfo = SourceInfo("search_re", "album_reblk", "album_item")))
                    }
                }
        )

        // The scroll listener below reads positions from this local, which needs no cast.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        view!!.findViewById<RecyclerView>(R.id.rv_search_user_result).apply {
            this.layoutManager = layoutManager
            this.adapter = this@UserSearchResultFragment.adapter
            this.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // With 20 rows and the 20th fully visible, lastPosition becomes 19;
                    // onScrollStateChanged reads it.
                    lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    reportExposure(layoutManager)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Triggers when the last fully visible row is the final adapter item. With
                    // itemCount 21 and lastPosition 20, 21 >= 21. Right after a reset with an
                    // empty adapter, -1 + 1 >= 0 also holds. itemCount includes header rows.
                    if (lastPosition + 1 >= this@UserSearchResultFragment.adapter!!.itemCount) {
                        if (this@UserSearchResultFragment.adapter?.isLoadMoreEnabled() == true) {
                            this@UserSearchResultFragment.adapter?.setLoadState(1)
                            // Hands lastAlbumId, the final upAlbumId of the previous batch, back
                            // to the view model.
                            viewModel?.albumId = lastAlbumId
                        }
                    }
                }
            })
        }
    }

    private fun observeViewModel() {
        // The observers are tied to the fragment, not to its view. The old ones are removed first
        // so that a recreated view does not stack a second observer.
        viewModel?.albumResults?.removeObservers(this)
        viewModel?.albumResults?.observe(this, Observer {
            if (it != null && it.viewAnchor == viewModel?.viewAnchor) {
                // The first lambda empties the list and shows the error view if nothing is left.
                // The second applies either the album list or the failure.
                it.clearWithReset({
                    albums.clear()
                    adapter?.notifyDataSetChanged()
                    view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).finishRefresh()
                    if (isNullOrEmpty(albums)) {
                        updateLoadingView(true)
                    }
                }, {
                    it.mapResult<List<Album>, Throwable>({
                        // An empty list gets a full rebind. Otherwise only the new range is
                        // announced, offset by the header rows: with 2 headers, 20 held albums and
                        // 10 new ones, the insert starts at 22 with count 10.
                        if (albums.isEmpty()) {
                            albums.addAll(it)
                            adapter?.notifyDataSetChanged()
                        } else {
                            val start = albums.size
                            albums.addAll(it)
                            adapter?.notifyItemRangeInserted(adapter!!.headerViewCount + start, it.size)
                        }

                        // An empty batch leaves lastAlbumId as it was.
                        if (it.isNotEmpty()) lastAlbumId = it[it.size - 1].upAlbumId

                        // An empty batch moves the footer to STATE_IDLE when load-more is on.
                        if (adapter?.isLoadMoreEnabled() == true && isNullOrEmpty(it)) {
                            adapter?.setLoadState(LoadMoreAdapter.FooterHolder.STATE_IDLE)
                        }

                        view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).finishRefresh()
                        // The empty view depends on the total held, not on this batch, so an empty
                        // later page keeps the list showing.
                        updateEmptyView(albums.isEmpty())
                    }, {
                        // On failure the albums are kept, but the list is hidden behind the error
                        // view.
                        view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).finishRefresh()
                        updateLoadingView(true)
                    })
                })
            }
        })
    }

    private fun updateEmptyView(expected: Boolean) {
        // The loading view is hidden, and exactly one of the empty layout or the list is shown.
        view!!.findViewById<LoadingView>(R.id.lv_loading).setVisibleOrInvisible(false)
        view!!.findViewById<ConstraintLayout>(R.id.cl_search_result_empty).setVisibleOrInvisible(expected)
        view!!.findViewById<RecyclerView>(R.id.rv_search_user_result).setVisibleOrInvisible(expected.not())
    }

    private fun updateLoadingView(expected: Boolean) {
        // true shows the LoadingView in its error state and hides the list; false shows the list.
        // The empty layout is hidden in both cases.
        view!!.findViewById<LoadingView>(R.id.lv_loading).apply {
            this.setVisibleOrInvisible(expected)
            if (expected) showError()
        }

        view!!.findViewById<ConstraintLayout>(R.id.cl_search_result_empty).setVisibleOrInvisible(false)
        view!!.findViewById<RecyclerView>(R.id.rv_search_user_result).setVisibleOrInvisible(expected.not())
    }

    internal fun reportExposure(layoutManager: LinearLayoutManager) {
        // Does nothing while there is no activity. Errors are caught and logged so they do not
        // escape into the scroll or resume callbacks.
        activity?.let {
            runCatching {
                BlockStatisticHelper.statisticVisibleBlocks(
                        it,
                        layoutManager,
                        1,
                        albums,
                        selectedPositions
                ) { _, list, positionList ->
                    DisplayBlockReporter.reportSearchRe("album_reblk", list, positionList)
                }
            }.exceptionOrNull()?.let { e ->
                Logger2.warn(UserSearchResultFragment::class.java, "runSafe", e)
            }
        }
    }

    fun search(key: String) {
        // Only a truly empty key returns early; a key of spaces is not trimmed here.
        if (key.isEmpty()) return
        // Same key is searched again only when the list is empty and the network is available
        if (isNullOrEmpty(albums) && NetworkUtils2.isNetworkAvailable(context) || viewModel?.videoKey != key) {
            lastAlbumId = 0L
            lastPosition = -1
            albums.clear()
            adapter?.notifyDataSetChanged()
            // videoKey also drives the name highlighting in the item binder.
            viewModel?.videoKey = key
            viewModel?.albumId = lastAlbumId
        }
    }
}
