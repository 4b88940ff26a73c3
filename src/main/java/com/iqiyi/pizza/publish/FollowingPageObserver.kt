/*
 * Handles each paged result of followed users for AtActivity. On error, it shows the loading state
 * if nothing has loaded yet, resets the footer load state, shows a failure toast and ends the
 * refresh layout's load-more as failed. On success, it stores the next cursor and whether more
 * pages exist, adds the page to the activity's followings, gives the whole list to the adapter and
 * sets the footer state. It then shows the result state or the empty state. The activity's
 * followings list grows with each page and is never cleared here.
 */
package com.iqiyi.pizza.publish

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class FollowingPageObserver(private val activity: AtActivity) : Observer<Resource<PaginationResult<Following>>> {

    override fun onChanged(paginationData: Resource<PaginationResult<Following>>?) {
        Logger2.debug(activity::class.java, "paginationData change")
        // A null Resource, or any status other than ERROR and SUCCESS, matches neither branch and
        // changes nothing.
        if (paginationData?.status == Status.ERROR) {
            activity.showLoadingState(activity.followings.isNullOrEmpty())
            activity.adapter?.setLoadState(0)
            val toast = activity.resources.getString(R.string.album_load_more_failure)
            activity.showToast(toast)
            // In SmartRefreshLayout this ends load-more at once, marked as failed, without
            // switching the footer to no-more-data.
            activity.findViewById<SmartRefreshLayout>(R.id.srl_at)?.finishLoadMore(0, false, false)
        } else if (paginationData?.status == Status.SUCCESS) {
            paginationData?.data?.let { followingPagination ->
                activity.cursor = followingPagination.index
                activity.canLoadMore = followingPagination.hasMore
                activity.findViewById<SmartRefreshLayout>(R.id.srl_at)?.finishLoadMore()

                // A null list adds nothing, but the cursor, the flags and the adapter are still
                // updated.
                followingPagination.list?.let {
                    activity.followings.addAll(it)
                }

                activity.adapter?.let { adapter ->
                    adapter.setItems(activity.followings)
                    // The footer load state is 0 while more pages remain and 3 once the last page
                    // has arrived.
                    adapter.setLoadState(if (activity.canLoadMore) 0 else 3)

                    // An empty page after scrolling: pull the list back up a bit
                    (activity.findViewById<RecyclerView>(R.id.rv_at_list)?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition().takeIf {
                        // The scroll happens only when the list is past its first item and the
                        // page is empty. For example, with last visible position 12 and 0 new
                        // items, the list scrolls up by 48dp.
                        it > 0 && followingPagination.list?.size == 0
                    }?.let {
                        activity.findViewById<RecyclerView>(R.id.rv_at_list)?.smoothScrollBy(0, dpToPxInt(-48))
                    }

                }
            }

            // This runs after every success, even when data is null. An empty followings list
            // gives the empty result state.
            activity.showResultState(activity.followings.isNullOrEmpty())
            // hasMore is set to false after any successful page and is never set to true here.
            if (activity.hasMore) {
                activity.hasMore = false
            }
        }
    }

}
