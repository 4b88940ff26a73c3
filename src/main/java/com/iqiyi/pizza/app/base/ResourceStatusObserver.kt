/*
 * Observer that applies a Resource carrying an index pair to a BaseDetailActivity. On success it
 * reports success, refreshes the feeds adapter and passes the layout manager, if one is set, to
 * onLayoutManagerReady. On error it reports the error, ends load-more on the refresh layout and
 * sets load state 2. Other statuses are ignored.
 */
package com.iqiyi.pizza.app.base

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class ResourceStatusObserver(

        private val fragment: BaseDetailActivity<*, *>
): Observer<Resource<Pair<Int, Int>>> {
    override fun onChanged(value: Resource<Pair<Int, Int>>?) {
        when (value?.status) {
            Status.SUCCESS -> {
                value?.data?.apply {

                    // A (0, 0) pair redraws every row. Any other pair redraws rows from first up
                    // to second, not including second: (20, 30) updates 10 rows starting at 20. It
                    // then sets load state 3 when no more data remains, or 0 otherwise, and ends
                    // load-more.
                    if (first == 0 && second == 0) {

                        fragment.handleStatus(Status.SUCCESS)
                        fragment.feedsAdapter.notifyDataSetChanged()
                    } else {
                        fragment.handleStatus(Status.SUCCESS)
                        fragment.feedsAdapter.notifyItemRangeChanged(
                            first,
                            second - first

                        )
                        fragment.feedsAdapter.setLoadState(
                            if (!fragment.viewController.hasMore) 3 else 0)
                        fragment.findViewById<SmartRefreshLayout>(ViewIds.srl_detail).finishLoadMore()
                    }

                    val layoutManager: LinearLayoutManager? = fragment.layoutManager
                    layoutManager?.let { fragment.onLayoutManagerReady(it) }
                }
            }
            Status.ERROR -> {
                fragment.handleStatus(Status.ERROR)
                fragment.findViewById<SmartRefreshLayout>(ViewIds.srl_detail)
                    ?.finishLoadMore(0, false, false)
                fragment.feedsAdapter.setLoadState(2)
            }
            else -> {}
        }
    }
}
