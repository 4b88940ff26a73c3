/*
 * Shows one gold ranking list, picked by currentType, in a RecyclerView whose adapter wraps the
 * controller's ranks list, with a loading view over it. onViewCreated first wires the loading view
 * and adapter, then observes rankListLiveData, shows loading and asks the controller to load the
 * list for currentType. onStatusChanged maps a Status to the loading view and empty text,
 * depending on whether ranks already holds items.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.signin.controller.GoldRankViewController
import com.iqiyi.pizza.util.setVisibleOrInvisible
import kotlinx.android.synthetic.main.fragment_gold_rank.*

class GoldRankFragment : BaseDetailFragment(), View.OnClickListener {

    private val viewController: GoldRankViewController by lazy(RankViewModelLazy(this))
    internal val rankController: GoldRankViewController get() = viewController

    // Null until setupRecyclerView runs; it wraps the controller's ranks list itself, so the
    // status checks and the shown rows read the same data.
    internal var adapter: LoadMoreAdapter<GoldRank>? = null

    // Chooses which list is loaded and which report names RankItemClickListener sends; stays
    // wrankType unless newInstance sets it.
    internal var currentType : Int = wrankType

    private fun setupRecyclerView() {
        adapter = LoadMoreAdapter(R.layout.item_gold_rank, viewController.ranks, itemBinder = RankItemBinder(this))
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        rv_rank.layoutManager = layoutManager
        rv_rank.adapter = adapter
    }

    private fun setupLoadingView() {
        lv_gold_rank.setLoadingListener(GoldRankLoadingCallback(this))
        setupRecyclerView()
    }

    private fun observeViewModel() {
        viewController.rankListLiveData.observe(this, RankStatusObserver<Any>(this))

        // Loading is shown before the request so the page is covered until the first status
        // arrives.
        lv_gold_rank.showLoading()
        viewController.loadRankList(currentType)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs before observeViewModel so the adapter is attached before the first load is
        // requested.
        setupLoadingView()
        observeViewModel()
    }

    fun onStatusChanged(status: Status?) {
        // Null statuses are ignored; views use safe calls because the synthetic lookups yield null
        // once the fragment has no view.
        status ?: return
        with (viewController) {
            when(status) {
                Status.LOADING -> {
                    // The full-page loading state appears only while nothing is listed; with rows
                    // present, the list stays as it is.
                    if (ranks.isEmpty()) {
                        lv_gold_rank?.showLoading()
                        tv_empty?.visibility = View.GONE
                    } else {
                    }
                }

                Status.ERROR -> {
                    if (ranks.isEmpty()) {
                        lv_gold_rank?.showError()
                        tv_empty?.visibility = View.GONE
                    } else {
                    }
                }

                Status.SUCCESS -> {
                    // The loading view is hidden and tv_empty's visibility follows
                    // ranks.isEmpty(), so a load returning zero items is signalled by tv_empty.
                    lv_gold_rank?.hideAll()
                    tv_empty?.setVisibleOrInvisible(ranks.isEmpty())
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentViewDestroyed() {
    }

    companion object {

        val wrankType = 2
        val mrankType = 3

        fun newInstance(type: Int): GoldRankFragment {
            val fragment = GoldRankFragment()
            fragment.currentType = type
            return fragment
        }
    }

}
