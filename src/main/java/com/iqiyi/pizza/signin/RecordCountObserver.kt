/*
 * Reacts to changes in a record range delivered as a pair of positions and updates the record list
 * activity to match. On success it sets the activity's status and notifies the adapter. A (0, 0)
 * pair forces a full refresh. Any other pair notifies only that range, ends the load-more and sets
 * the load state from the controller's hasMore. On error only the status and load state change.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class RecordCountObserver(private val activity: GoldRecordListActivity) : Observer<Resource<Pair<Int, Int>>> {

    override fun onChanged(resource: Resource<Pair<Int, Int>>?) {
        when {
            resource?.status == Status.SUCCESS -> {
                // A success with null data changes nothing, not even the status.
                resource.data?.let forLet@ { data ->
                    if (data.first == 0 && data.second == 0) {
                        // A (0, 0) pair refreshes the whole adapter and skips the load-state and
                        // scroll handling.
                        activity.status = Status.SUCCESS
                        activity.adapter?.notifyDataSetChanged()
                        return@forLet
                    }

                    activity.status = Status.SUCCESS
                    // Without an adapter, the status is already SUCCESS and nothing else happens.
                    val adapter = activity.adapter ?: return@forLet
                    // Example: pair (20, 35) notifies 15 items starting at position 20.
                    adapter.notifyItemRangeChanged(
                            data.first,
                            data.second - data.first)
                    // Both branches end the load-more; they differ only in load state (0 or 3) and
                    // in the possible scroll back.
                    if (activity.controllerOf().hasMore()) {
                        adapter.loadState = 0
                        activity.findViewById<SmartRefreshLayout>(R.id.srl_gold_record)?.finishLoadMore()
                    } else {
                        adapter.loadState = 3
                        activity.findViewById<SmartRefreshLayout>(R.id.srl_gold_record)?.finishLoadMore()

                        // no records: scroll back by 48dp
                        val layoutManager = activity.findViewById<RecyclerView>(R.id.rv_record)?.layoutManager as LinearLayoutManager
                        val lastVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // Scrolls only when the first visible position is past 0 and the
                        // controller holds no records; the negative dy moves the list back toward
                        // the top.
                        if (lastVisibleItem > 0) {
                            if (activity.controllerOf().records.isEmpty()) {
                                activity.findViewById<RecyclerView>(R.id.rv_record)?.smoothScrollBy(0, (-48).dpToPxInt())
                            }
                        }
                    }
                }
            }
            // The adapter is not notified here, so rows already shown stay as they are.
            resource?.status == Status.ERROR -> {
                activity.status = Status.ERROR
                activity.adapter?.loadState = 2
            }
        }
    }
}
