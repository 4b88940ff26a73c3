package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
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

/**
 * Shows user search results. A cursor of 0 with currentPage -1 means the next load starts from the
 * beginning.
 */
class UserSearchResultFragment2 : Fragment() {

    companion object {
        /**
         * The view model is set as a field, not in arguments; a fragment recreated by the system
         * takes the activity's one in onViewCreated. Every use goes through ?.
         */
        fun newInstance(model: SearchViewModel): UserSearchResultFragment2 {
            return UserSearchResultFragment2()
                    .also { it.viewModel = model }
        }
    }

    internal var viewModel: SearchViewModel? = null
    internal var adapter: LoadMoreAdapter<UserProfile>? = null

    internal var cursor: Long = 0L
    internal var currentPage: Int = -1
    private var firstLoad = true
    internal val users = mutableListOf<UserProfile>()
    internal val exposedPositions: MutableSet<Int> = mutableSetOf()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_search_result, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Exposure is reported once, by whichever of onResume or setUserVisibleHint first sees the
        // page visible.
        if (firstLoad && isVisible) {
            (view?.findViewById<RecyclerView>(ViewIds.rv_search_user_result)?.layoutManager as? LinearLayoutManager)?.let {
                reportExposure(it)
                firstLoad = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = viewModel ?: activity?.let { ViewModelProviders.of(it).get(SearchViewModel::class.java) }
        // Views and the observer are set up only while a context is attached.
        context?.let {
            initViews()
            observeViewModel()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (firstLoad && isVisibleToUser) {
            (view?.findViewById<RecyclerView>(ViewIds.rv_search_user_result)?.layoutManager as? LinearLayoutManager)?.let {
                reportExposure(it)
                firstLoad = false
            }
        }
    }

    fun search(key: String) {
        // Empty keys are ignored and keep the previous results.
        if (TextUtils.isEmpty(key)) return
        // && binds tighter than ||. A new key always resets, and the same key resets only when
        // nothing is loaded and the network is up.
        if (users.isNullOrEmpty() && NetworkUtils2.isNetworkAvailable(context) || viewModel?.userKey != key) {
            cursor = 0L
            currentPage = -1
            users.clear()
            // The key is stored before the offset, because UserSearchSource reads userKey when it
            // builds the request.
            viewModel?.userKey = key
            viewModel?.setUserId(cursor)
        }
    }

    private fun initViews() {
        view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Pull-to-refresh restarts from offset 0 without clearing users here.
                cursor = 0L
                currentPage = -1
                viewModel?.setUserId(cursor)
            }
        })
        view!!.findViewById<LoadingView>(ViewIds.lv_loading).setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                // Retry restarts from the first page, and it always reports that a retry may
                // proceed.
                cursor = 0
                currentPage = -1
                viewModel?.setUserId(cursor)
                return true
            }
        })

        adapter = LoadMoreAdapter(layoutId = R.layout.item_search_user, items = users, itemBinder = UserResultBinder(this))
        val layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result).apply {
            this.layoutManager = layoutManager
            adapter = this@UserSearchResultFragment2.adapter
            setOnScrollListener(LoadMoreScrollListener2(this@UserSearchResultFragment2, layoutManager))
        }
    }


    private fun observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        viewModel?.userResults?.observe(this, SearchResultObserver<Any>(this))
    }

    internal fun showEmptyState(empty: Boolean) {
        var loadingView = view!!.findViewById<LoadingView>(ViewIds.lv_loading)
        loadingView.setVisibleOrInvisible(false)
        view!!.findViewById<ConstraintLayout>(ViewIds.cl_search_result_empty)
                .setVisibleOrInvisible(empty)
        view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                .setVisibleOrInvisible(!empty)
    }

    internal fun showLoading(loading: Boolean) {
        var loadingView = view!!.findViewById<LoadingView>(ViewIds.lv_loading)
        loadingView.setVisibleOrInvisible(loading)
        if (loading) {
            // While loading is shown, the view is put in its error state, so the retry listener
            // above applies.
            loadingView.showError()
        }
        view!!.findViewById<ConstraintLayout>(ViewIds.cl_search_result_empty)
                .setVisibleOrInvisible(false)
        view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                .setVisibleOrInvisible(!loading)
    }

    internal fun reportExposure(layoutManager: LinearLayoutManager) {
        activity?.let {
            // Any failure in exposure reporting is logged and never propagates to the page.
            runCatching {
                BlockStatisticHelper.statisticVisibleBlocks(it, layoutManager, 1,
                        users, exposedPositions, ExposureReporter2)
            }.exceptionOrNull()?.let { e ->
                Logger2.error(UserSearchResultFragment2::class.java, "runSafe", e)
            }
        }
    }

    override fun onDestroyView() {
        viewModel?.userResults?.removeObservers(this)
        super.onDestroyView()
    }
}
