package com.iqiyi.pizza.discovery

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Shows user search results. A cursor of 0 with currentPage -1 means the next load starts from the
 * beginning.
 */
class UserSearchResultFragment : Fragment() {

    companion object {
        /**
         * The view model is set as a field, not in arguments, so only instances made here have
         * one. Every use goes through ?.
         */
        fun newInstance(model: SearchViewModel): UserSearchResultFragment {
            return UserSearchResultFragment()
                    .also { it.viewModel = model }
        }
    }

    internal var viewModel: SearchViewModel? = null
    private var adapter: LoadMoreAdapter<UserProfile>? = null

    private var cursor: Long = 0L
    private var currentPage: Int = -1
    private var firstLoad = true
    private val users = mutableListOf<UserProfile>()
    private val exposedPositions: MutableSet<Int> = mutableSetOf()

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
            val layoutManager = LinearLayoutManager(context).apply { k(LinearLayoutManager.VERTICAL) }
            reportExposure(layoutManager)
            firstLoad = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the observer are set up only while a context is attached.
        context?.let {
            initViews()
            observeViewModel()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (firstLoad && isVisibleToUser) {
            val layoutManager = LinearLayoutManager(context).apply { k(LinearLayoutManager.VERTICAL) }
            reportExposure(layoutManager)
            firstLoad = false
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
            viewModel?.userId = cursor
        }
    }

    private fun initViews() {
        requireView().findViewById<SmartRefreshLayout>(ViewIds.ptr_main).a(object : com.scwang.smartrefresh.layout.g.d_2 {
            override fun a(it: com.scwang.smartrefresh.layout.a.i_2) {
                // Pull-to-refresh restarts from offset 0 without clearing users here.
                cursor = 0L
                currentPage = -1
                viewModel?.userId = cursor
            }
        })
        requireView().findViewById<LoadingView>(ViewIds.lv_loading).setLoadingListener(object : LoadingView.RetryListener {
            override fun canRetry(): Boolean {
                // Retry restarts from the first page, and it always reports that a retry may
                // proceed.
                cursor = 0
                currentPage = -1
                viewModel?.userId = cursor
                return true
            }
        })

        adapter = LoadMoreAdapter(layoutId = R.layout.item_search_user, items = users, itemBinder = UserResultBinder(this))
        val layoutManager = LinearLayoutManager(context).apply { k(LinearLayoutManager.VERTICAL) }
        requireView().findViewById<RecyclerView>(ViewIds.rv_search_user_result).apply {
            this.layoutManager = layoutManager
            adapter = this@UserSearchResultFragment.adapter
            setOnScrollListener(LoadMoreScrollListener2(this@UserSearchResultFragment, layoutManager))
        }
    }


    private fun observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        viewModel?.userResults?.observe(this, SearchResultObserver(this))
    }

    private fun showEmptyState(empty: Boolean) {
        var loadingView = requireView().findViewById<LoadingView>(ViewIds.lv_loading)
        loadingView.setVisibleOrInvisible(false)
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_search_result_empty)
                .setVisibleOrInvisible(empty)
        requireView().findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                .setVisibleOrInvisible(!empty)
    }

    private fun showLoading(loading: Boolean) {
        var loadingView = requireView().findViewById<LoadingView>(ViewIds.lv_loading)
        loadingView.setVisibleOrInvisible(loading)
        if (loading) {
            // While loading is shown, the view is put in its error state, so the retry listener
            // above applies.
            loadingView.showError()
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_search_result_empty)
                .setVisibleOrInvisible(false)
        requireView().findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                .setVisibleOrInvisible(!loading)
    }

    private fun reportExposure(layoutManager: LinearLayoutManager) {
        activity?.let {
            // Any failure in exposure reporting is logged and never propagates to the page.
            runCatching {
                BlockStatisticHelper.statisticVisibleBlocks(it, layoutManager, 1,
                        users, exposedPositions, ExposureReporter2)
            }.exceptionOrNull()?.let { e ->
                Logger2.error(UserSearchResultFragment::class.java, "runSafe", e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
