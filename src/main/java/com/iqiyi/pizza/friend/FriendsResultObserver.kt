/*
 * Applies each friend-list load result to the activity's screen. On success it ends the
 * pull-to-refresh, then either shows the empty state, or refreshes the changed adapter range, sets
 * the footer state from hasMore, ends load-more and nudges the list up. On error it ends the
 * refresh as unsuccessful and sets the adapter load state to 2. It shows the loading state only
 * when no friends are cached.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FriendsResultObserver(private val viewModel: ContactFriendsViewController, private val activity: ContactFriendsActivity) : Observer<Resource<Pair<Int, Int>>> {
    override fun onChanged(resource: Resource<Pair<Int, Int>>?) {
        if (resource?.status == Status.SUCCESS) {
            activity.findViewById<SmartRefreshLayout>(ViewIds.ptr_contact).finishRefresh(0, true)
            resource?.data?.apply {
                // data is a (start, end) index pair, and (0, 0) is treated as nothing loaded.
                if (first == 0 && second == 0) {
                    activity.invokeShowEmptyState()
                } else {
                    activity.invokeShowContentState()
                    activity.getAdapter().apply {
                        // For example, (20, 35) refreshes 15 items starting at index 20.
                        notifyItemRangeChanged(first, second - first)
                        // The load state is 0 while the view model reports more pages, otherwise
                        // 3.
                        setLoadState(if (viewModel.hasMore) 0 else 3)
                    }
                    activity.findViewById<SmartRefreshLayout>(ViewIds.ptr_contact)?.apply {
                        finishLoadMore()
                    }

                    // The cast throws if the RecyclerView is not found or uses another layout
                    // manager, because null cannot be cast to a non-null LinearLayoutManager.
                    val layoutManager = activity.findViewById<RecyclerView>(ViewIds.rv_find_friends)?.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() > 0) {
                        activity.findViewById<RecyclerView>(ViewIds.rv_find_friends)?.apply {
                            // Only when the list is scrolled past its first item, it scrolls up by
                            // 48dp converted to pixels.
                            smoothScrollBy(0, (-48).dpToPxInt())
                        }
                    }

                }
            }
        } else if (resource?.status == Status.ERROR) {
            activity.findViewById<SmartRefreshLayout>(ViewIds.ptr_contact).finishRefresh(0, false)
            // Rows already shown stay visible on error; the loading state replaces the list only
            // when nothing is cached.
            if (activity.getActivityViewModel().friends.isNullOrEmpty()) {
                activity.invokeShowLoadingState()
            }
            activity.getAdapter().setLoadState(2)
        }
    }

}
