/*
 * Shows one album category as a paged list, with the category type and id taken from the fragment
 * arguments that newInstance writes. onViewCreated sets up the pieces in order: it reads the
 * arguments into viewController, then sets up pull-to-refresh, the list, the retry handler and the
 * observer, and finally starts the first load. Each result posted to loadResult goes through
 * showStatus and then redraws the whole list from viewController.albums. Scrolling to rest on the
 * last row requests the next page while hasMore holds. A page view is reported from both onResume
 * and setUserVisibleHint.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.profile.album.AlbumDetailActivity
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getColorCompat
import com.iqiyi.pizza.util.isAlive
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.FontRegistry
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import java.util.LinkedHashSet

class AlbumCategoryContentFragment: BaseDetailFragment() {
    companion object Factory {
        /**
         * The argument keys here must match the ones readArguments reads back; if they don't, the
         * controller gets the Bundle defaults of 0.
         */
        fun newInstance(type: Int, categoryId: Long): AlbumCategoryContentFragment {
            val fragment = AlbumCategoryContentFragment()
            val bundle = Bundle().apply {
                putInt("key_type", type)
                putLong("key_category_id", categoryId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var selectedIndex = 0

    /**
     * ContentViewModelInitializer(this) builds the controller on first access, and every method
     * below goes through this one instance.
     */
    internal val viewController: AlbumCategoryContentViewController by lazy(ContentViewModelInitializer(this))
    private val exposedAlbumIds = LinkedHashSet<Int>()

    private var adapter: LoadMoreAdapter<Album>? = null

    /**
     * This runs in onViewCreated before the first loadAlbums call, so categoryType and categoryId
     * are set before any request. If there are no arguments, both fields keep their current
     * values.
     */
    private fun readArguments() {
        arguments?.let {
            viewController.categoryType = it.getInt("key_type")
            viewController.categoryId = it.getLong("key_category_id")
        }
    }

    private fun setupLoadingView() {
        // Retrying just issues loadAlbums again, and the result comes back through the loadResult
        // observer like any other load.
        view?.findViewById<LoadingView>(R.id.album_loading_view)?.setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                viewController.loadAlbums()
                return true
            }
        })
    }

    private fun setupRecyclerView() {
        // The adapter is handed viewController.albums itself, not a copy of it, so new pages only
        // show once the observer calls notifyDataSetChanged. Each row is filled first and its
        // click handlers attached after.
        adapter = LoadMoreAdapter<Album>(R.layout.item_album_category_content, viewController.albums, itemBinder = { itemView: View, item: Album, position: Int ->
            fillAlbumItem(itemView, item, position)
            bindAlbumItem(itemView, item, position)
        })

        // This is kept as a local so that the scroll listener can ask for the last visible
        // position.
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_album_category).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_album_category).adapter = adapter

        view!!.findViewById<RecyclerView>(R.id.rv_album_category).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The next page loads once the list rests on its last row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && viewController.hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 >= (adapter?.itemCount ?: 0)) {
                    // For example, with itemCount 20, a last visible position of 19 gives 20 >= 20
                    // and loads the next page, while 18 gives 19 and does nothing.
                    viewController.loadAlbums()
                }
            }
        })
    }

    private fun setupRefresh() {
        // AlbumRefreshListener gets this fragment, and the refresh indicator is stopped again in
        // showStatus on success or error.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_category).setOnRefreshListener(AlbumRefreshListener(this))
    }

    fun observeViewModel() {
        // The observer is tied to this fragment's lifecycle and removed in onDestroyView. It calls
        // notifyDataSetChanged for every status, loading included.
        viewController.loadResult.observe(this, Observer { resource ->
            showStatus(resource?.status)
            adapter?.notifyDataSetChanged()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_category_content, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The page is reported only when the fragment is both visible and hinted visible to the
        // user. onResume covers returning to a page that is already shown, and setUserVisibleHint
        // covers paging into view.
        if (isVisible && userVisibleHint) {
            val activity = activity
            if (activity != null && activity.isAlive()) {
                PageStatisticReporter.reportCategoryPage(viewController.categoryId.toString())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupRefresh()
        setupRecyclerView()
        setupLoadingView()
        observeViewModel()
        // paginationIndex is reset to 0 on every view creation, a recreated view included, before
        // the load is issued.
        viewController.paginationIndex = 0
        viewController.loadAlbums()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && userVisibleHint) {
            val activity = activity
            if (activity != null && activity.isAlive()) {
                PageStatisticReporter.reportCategoryPage(viewController.categoryId.toString())
            }
        }
    }

    private fun fillAlbumItem(view: View, item: Album, position: Int) {
        view.findViewById<TextView>(R.id.tv_album_title).text = item.name

        // When the cover URL is null the result stays null, and the ColorDrawable placeholder
        // colour is what gets passed in its place.
        val cover = item.coverUrl?.let { UrlUtils2.appendSizeSuffix(it, 360, 360) }
        view.findViewById<RoundImageView>(R.id.iv_album_cover).loadWithDrawable(cover, ColorDrawable(getColorCompat(AppContext, R.color.gingerbreadPlaceholder)))

        val author = item.author
        view.findViewById<RoundImageView>(R.id.iv_author_avatar).loadWithDrawable(author?.avatar, ColorDrawable(getColorCompat(AppContext, R.color.gingerbreadPlaceholder)))
        view.findViewById<TextView>(R.id.tv_author_name).text = author?.nickname

        view.findViewById<TextView>(R.id.tv_album_work).apply {
            text = item.statistics?.feedCount.formatCount("0")
            typeface = FontRegistry.dinTypeFace2
        }

        view.findViewById<TextView>(R.id.tv_album_tag).apply {
            // The category tag shows only when isRecommendCategory holds; otherwise it is gone and
            // takes no space.
            setVisibleOrGone(viewController.isRecommendCategory)
            text = item.albumCategory?.name
        }
    }

    private fun bindAlbumItem(view: View, item: Album, position: Int) {
        // A row click opens the album detail screen with the album passed as a Parcelable extra.
        // If the fragment has no context, the click does nothing.
        view.setOnClickListener {
            context?.let {
                val intent = Intent(it, AlbumDetailActivity::class.java)
                intent.putExtra("extra_album_info", item as Parcelable)
                it.startActivity(intent)
            }
        }

        // The avatar and the nickname share one listener, and it does nothing when the album has
        // no author.
        val authorClickListener = View.OnClickListener {
            val author = item.author
            if (author != null) {
                context?.let {
                    val intent = Intent(it, UserProfileActivity::class.java)
                    intent.putExtra("key_user", author as Serializable)
                    it.startActivity(intent)
                }
            }
        }
        view.findViewById<RoundImageView>(R.id.iv_author_avatar).setOnClickListener(authorClickListener)
        view.findViewById<TextView>(R.id.tv_author_name).setOnClickListener(authorClickListener)
    }

    /**
     * While loading and on error, the loading view changes only when the list is empty, so rows
     * already shown stay visible when a later page fails. Success always ends the refresh and
     * shows the empty state or hides the loading view. Null or any other status is ignored.
     */
    fun showStatus(status: Status?) {
        when (status) {
            Status.LOADING -> {
                val isAlbumsEmpty = viewController.isAlbumsEmpty
                if (isAlbumsEmpty) {
                    view?.findViewById<LoadingView>(R.id.album_loading_view)?.showLoading()
                }
            }
            Status.ERROR -> {
                // This ends the pull-to-refresh with false for a failed load; success passes true.
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_category).finishRefresh(0, false)
                val isAlbumsEmpty = viewController.isAlbumsEmpty
                if (isAlbumsEmpty) {
                    view?.findViewById<LoadingView>(R.id.album_loading_view)?.showError()
                }
            }
            Status.SUCCESS -> {
                view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_category).finishRefresh(0, true)
                // This local view hides the fragment's view property for the rest of this branch.
                val view = view?.findViewById<LoadingView>(R.id.album_loading_view)
                if (viewController.isAlbumsEmpty) {
                    view?.showEmpty()
                } else {
                    view?.hideAll()
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        // Observers are removed before super.onDestroyView(), so no result reaches showStatus once
        // the view is being torn down.
        viewController.loadResult.removeObservers(this)
        super.onDestroyView()
    }
}
