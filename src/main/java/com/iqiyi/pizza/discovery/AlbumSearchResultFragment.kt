/*
 * Shows album search results in a pull-to-refresh list that loads more pages as the user scrolls
 * to the end. A new search, pull-to-refresh, retry and end-of-list scrolling all call the view
 * model's setAlbumId with pageIndex as the offset. Results come back through the albumResults
 * LiveData, and the observer appends them to albums, the same list the adapter draws from.
 * pageIndex counts the albums received so far, and a value of 0 marks a first-page load that
 * replaces the list. Views are set up before the observer is registered, and both happen only once
 * the view exists.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.ultrapulltorefresh.LoadMoreRecyclerAdapter
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.getMatchedName
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.utils.warn
import com.iqiyi.pizza.utils.NetworkUtils
import kotlinx.android.synthetic.main.fragment_user_search_result.*
import kotlinx.android.synthetic.main.item_search_album.view.*

class AlbumSearchResultFragment : Fragment() {

    /**
     * Recycler view adapter.
     */
    internal var adapter: LoadMoreRecyclerAdapter<Album>? = null

    /**
     * Album data list.
     */
    internal var albums: MutableList<Album> = mutableListOf()

    /**
     * Target view model.
     */
    private var viewModel: SearchViewModel? = null

    /**
     * Last visible item position.
     */
    private var lastVisiblePosition = -1

    /**
     * Current page index.
     */
    private var pageIndex = 0L

    companion object {
        /**
         * Create a search result fragment to show album search result.
         * @param model The target view model.
         */
        fun newInstance(model: SearchViewModel): AlbumSearchResultFragment {
            // The view model is set on the instance, not passed through arguments. A fragment
            // rebuilt with the no-argument constructor takes the activity's one in onViewCreated.
            val instance = AlbumSearchResultFragment()
            instance.viewModel = model
            return instance
        }
    }

    // Inflates without attaching to container, because the fragment manager adds the returned view
    // itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps a model injected by newInstance; otherwise gets the activity-scoped
        // SearchViewModel. If there is no activity, the model stays null and every later safe call
        // on it does nothing.
        viewModel = viewModel ?: activity?.let { ViewModelProviders.of(it).get(SearchViewModel::class.java) }

        // A null context means the fragment is not attached, so no listeners, adapter or observer
        // are set up.
        if (context != null) {
            setupViews()
            observeSearchResult()
        }
    }

    override fun onDestroyView() {
        // The observer uses the fragment as lifecycle owner, which outlives its view, and
        // onViewCreated registers again for each new view. Removing it here stops a stale observer
        // from touching the destroyed view.
        viewModel?.albumResults?.removeObservers(this)
        super.onDestroyView()
    }

    /**
     * Setup the target views.
     */
    private fun setupViews() {
        // Set refresh listener.
        ptr_main.setOnRefreshListener {
            // Restarts from offset 0, so the success observer clears the old albums before adding
            // the first page.
            pageIndex = 0L
            lastVisiblePosition = -1
            viewModel?.setAlbumId(pageIndex)
        }

        // Set retry handler.
        lv_loading.setLoadingListener(object : LoadingView.RetryListener {
            // Retry from the error view resets paging exactly like pull-to-refresh and always
            // reports that a retry was started.
            override fun canRetry(): Boolean {
                pageIndex = 0L
                lastVisiblePosition = -1
                viewModel?.setAlbumId(pageIndex)
                return true
            }
        })

        // Initialize adapter.
        adapter = LoadMoreRecyclerAdapter(
                R.layout.item_search_album,
                albums,
                init = { itemView, album, _ ->
                    // Load album cover.
                    itemView.iv_icon.loadImageWithPlaceholder(album.coverUrl?.picSize(360, 360),
                            ColorDrawable(resources.getColor(R.color.gingerbreadPlaceholder)))

                    // Set album name.
                    itemView.tv_album_name.text = album.name.getMatchedName(viewModel?.videoKey ?: "")

                    itemView.tv_album_author.text = String.format(resources.getString(R.string.search_album_author),
                            album.author?.nickname)

                    itemView.tv_feed_count.text = String.format(resources.getString(R.string.search_album_feed_count),
                            album.statistics?.feedCount.countFormat("0"))

                    itemView.tv_play_count.text = String.format(resources.getString(R.string.search_album_play_count),
                            album.statistics?.playCount.countFormat("0"))

                    // Play the album.
                    itemView.setOnClickListener {
                        // An album that is not subjective and has a null or non-positive feed
                        // count only shows a toast and returns. If showing the toast throws, the
                        // error is logged and the player is still started below.
                        if (!album.isSubjective()
                                && ((album.statistics?.feedCount ?: 0L) <= 0L)) {
                            try {
                                context?.toast(getString(R.string.album_no_video))
                                return@setOnClickListener
                            } catch (e: Throwable) {
                                warn(Boolean::class.java, "yes", e)
                            }
                        }

                        // Opens the player with the tapped album and a fixed source tag.
                        PlayerActivity.start(context, PlayerParams(
                                source = SourceInfo("homepage_alb"),
                                sourceAlbumInfo = album
                        ))
                    }
                })

        // Initialize recycler view.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_search_user_result.layoutManager = linearLayoutManager
        rv_search_user_result.adapter = adapter

        rv_search_user_result.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires when the last visible item is the last adapter item. For example, with 20
                // items and lastVisiblePosition 19, 19 + 1 >= 20 holds. If the adapter reports
                // more data, it is set to status 1 and the next page is requested at offset
                // pageIndex.
                if (lastVisiblePosition + 1 >= adapter?.itemCount!!) {
                    if (adapter?.hasMore() == true) {
                        adapter?.changeLoadMoreStatus(1)
                        viewModel?.setAlbumId(pageIndex)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Recorded on every scroll so the state-change check above uses the latest
                // position.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
            }
        })
    }

    /**
     * Observe search result.
     */
    private fun observeSearchResult() {
        viewModel?.albumResults?.observe(this, Observer { resource ->
            if (resource?.status == Status.ERROR) {
                // On error the refresh spinner stops and a toast is shown. The error view replaces
                // the list only when no albums are loaded yet; otherwise the list stays and
                // load-more gets status 2.
                ptr_main.finishRefresh()
                context?.toast(resources.getString(R.string.search_user_fail))
                showLoading(albums.isNullOrEmpty())
                adapter?.changeLoadMoreStatus(2)
            } else if (resource?.status == Status.SUCCESS) {
                ptr_main.finishRefresh()
                resource.data?.albumContent?.let { albumContent ->
                    if (albumContent.list.isNullOrEmpty()) {
                        // An empty first page shows the empty view. An empty later page only hides
                        // the loading view and keeps the list.
                        updateEmptyState(pageIndex <= 0L)
                    } else {
                        updateEmptyState(false)

                        // Reset the list on the first page.
                        if (pageIndex <= 0L) {
                            // A first-page response replaces earlier results and jumps back to the
                            // top.
                            albums.clear()
                            rv_search_user_result.scrollToPosition(0)
                        }

                        // Status 3 when this page reaches the reported total, otherwise 0. For
                        // example, resultSize 45, pageIndex 40 and 5 new albums give 45 <= 45, so
                        // 3.
                        adapter?.changeLoadMoreStatus(
                                if (albumContent.resultSize <= pageIndex + albumContent.list.size) 3
                                else 0)
                        // Called on every non-empty page, whether or not more results remain.
                        ptr_main?.finishLoadMoreWithNoMoreData()

                        // Scroll back a little when there are no more results.
                        val firstVisiblePosition = (rv_search_user_result?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // Only on the final page of a multi-page load, and only when the list is
                        // scrolled away from its top, does it scroll back up by 48 dp.
                        if (firstVisiblePosition > 0
                                && pageIndex > 0L
                                && albumContent.list.isNotEmpty()
                                && (albumContent.resultSize <= pageIndex + albumContent.list.size)) {
                            rv_search_user_result?.smoothScrollBy(0, (-48).dip2Pix())
                        }

                        // Combine new data and update view.
                        albums.addAll(albumContent.list)
                        // The adapter holds this same list, so a full refresh notification is
                        // enough to show the appended albums.
                        adapter?.notifyDataSetChanged()

                        // Increase page index.
                        pageIndex += albumContent.list.size
                    }
                }
            }
        })
    }

    /**
     * Show or hide page empty page.
     * @param isShow True means required to show the empty view.
     */
    private fun updateEmptyState(isShow: Boolean) {
        // Any result, empty or not, hides the loading view and shows either the empty view or the
        // list, never both.
        lv_loading.setVisible(false)
        cl_search_result_empty.setVisible(isShow)
        rv_search_user_result.setVisible(!isShow)
    }

    /**
     * Show or hide page fail page.
     * @param isFail True means required to show the fail page.
     */
    private fun showLoading(isFail: Boolean) {
        // True shows the loading view in its error state in place of the list; false hides it and
        // shows the list.
        lv_loading.setVisible(isFail)
        if (isFail) {
            lv_loading.showError()
        }
        cl_search_result_empty.setVisible(false)
        rv_search_user_result.setVisible(!isFail)
    }

    /**
     * Start search and show result.
     * @param key Search key.
     */
    fun startSearch(key: String) {
        // Search key is not valid.
        if (TextUtils.isEmpty(key)) {
            return
        }

        // Do not resend an unchanged key unless the list is empty and the network is available.
        if ((albums.isNullOrEmpty() && NetworkUtils.isNetworkAvailable(context))
                || (viewModel?.videoKey != key)) {
            // Reset page index.
            pageIndex = 0L
            // Clears the old results and scroll position so the response is treated as a first
            // page.
            lastVisiblePosition = -1

            albums.clear()
            // The key stored on the view model is compared on the next call and also used to
            // highlight matches in album names when items are bound.
            viewModel?.videoKey = key
            viewModel?.setAlbumId(pageIndex)
        }
    }
}
