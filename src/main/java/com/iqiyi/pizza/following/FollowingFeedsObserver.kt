/*
 * Applies a page of followed-user feeds to the fragment, and a true Boolean in the pair resets
 * lastRefreshReason to 0. On success it hides the loading view and passes the page to
 * handleListResult with state 1. An empty final page instead triggers one reload or reports state
 * 0. When the last page arrives it switches the adapter tab type, closes load-more and nudges the
 * list up. Errors show the error view and report -1, and other states show loading only while no
 * feeds are held.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.iqiyi.pizza.ext.requireView

class FollowingFeedsObserver(private val fragment: FollowingFeedFragment) : Observer<Pair<Boolean, Resource<PaginationResult<Feed>>>> {

    override fun onChanged(p: Pair<Boolean, Resource<PaginationResult<Feed>>>?) {
        Logger2.info(fragment::class.java, "observableFollowingFeeds, resource: $p")
        p?.let { resourcePair ->
            Logger2.info(fragment::class.java, "updateFollowingFeeds followingFeeds size: ${resourcePair.second.data?.list?.size}")
            // When first is false the previous reason is kept, so a load-more that
            // LoadMoreScrollListener started keeps its reason of 1.
            fragment.lastRefreshReason = if (resourcePair.first) 0 else fragment.lastRefreshReason
            when (resourcePair.second.status) {
                Status.SUCCESS -> {
                    fragment.requireView().findViewById<LoadingView>(ViewIds.lv_net_err).hideAll()
                    resourcePair.second.data?.let {
                        // This is an empty page with no more data. If isShouldRefresh is set,
                        // feeds are cleared and the feed state is reset once, and the flag is
                        // cleared so a second empty result falls to the else branch.
                        if (!it.hasMore && isNullOrEmpty(it.list)) {
                            if (fragment.isShouldRefresh) {
                                Logger2.info(fragment::class.java, "updateFollowingFeeds empty, load again")
                                fragment.feeds.clear()
                                fragment.lastRefreshReason = 0
                                fragment.mainViewModel?.resetFeedState(true)
                                fragment.isShouldRefresh = false
                            } else {
                                // the user state keeps its default
                                fragment.handleListResult(0, list = ArrayList<Feed>())
                            }
                        } else {
                            // The page is copied into a fresh ArrayList so handleListResult gets
                            // its own list, and a null it.list yields an empty one.
                            val temp: ArrayList<Feed> = ArrayList()
                            it.list?.forEach {
                                temp.add(it)
                            }
                            fragment.handleListResult(1, list = temp)
                            if (!it.hasMore) {
                                fragment.adapter?.setTabType(3)
                                val ptrView = fragment.view?.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)
                                ptrView?.finishLoadMoreWithNoMoreData()
                                val rvFollowingUpdates = fragment.view?.findViewById<RecyclerView>(ViewIds.rv_followee_updates)
                                val layoutManager = rvFollowingUpdates?.layoutManager as LinearLayoutManager
                                // The list scrolls up by 48 dp only when the first visible
                                // position is above 0; at position 0 there is no scroll.
                                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                                    fragment.view?.findViewById<RecyclerView>(ViewIds.rv_followee_updates)?.smoothScrollBy(0, (-48).dpToPxInt())
                                }
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    fragment.requireView().findViewById<LoadingView>(ViewIds.lv_net_err).showError()
                    fragment.handleListResult(-1, list = ArrayList<Feed>())
                }
                else -> {
                    // Loading is shown only when the list is empty, so existing feeds stay visible
                    // during a reload.
                    if (fragment.feeds.isEmpty()) {
                        fragment.requireView().findViewById<LoadingView>(ViewIds.lv_net_err).showLoading()
                    } else {
                    }
                }
            }
        }
    }

}
