package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Updates the record list from the controller's load results. The Pair holds a changed range as
 * (start, end). A null resource or any status other than SUCCESS or ERROR is ignored.
 */
class WithdrawRecordStateObserver<T>(private val activity: WithdrawRecordListActivity) : Observer<Resource<Pair<Int, Int>>> {
    override fun onChanged(resource: Resource<Pair<Int, Int>>?) {
        if (resource?.status == Status.SUCCESS) {
            resource.data?.let {
                // The pair (0, 0) means the whole list is redrawn. Any other pair redraws only the
                // range that changed.
                if (it.first == 0 && it.second == 0) {
                    activity.bindStatus(Status.SUCCESS)
                    activity.adapter?.notifyDataSetChanged()
                } else {
                    activity.bindStatus(Status.SUCCESS)
                    activity.adapter?.apply {
                        // The item count is end minus start. For example, (20, 35) redraws 15
                        // items starting at position 20.
                        this.notifyItemRangeChanged(it.first, it.second - it.first)
                        // needsRefresh chooses the footer state. When it is true, the footer is
                        // set to 0. When it is false, the footer is set to 3. Both paths end the
                        // refresh layout's load-more animation.
                        if (activity.controller.needsRefresh) {
                            this.setLoadState(0)
                            activity.findViewById<SmartRefreshLayout>(ViewIds.srl_gold_record)?.finishLoadMore()
                        } else {
                            this.setLoadState(3)
                            activity.findViewById<SmartRefreshLayout>(ViewIds.srl_gold_record)?.finishLoadMore()
                            
                            // This cast throws if the list has no LinearLayoutManager or if
                            // rv_record is missing.
                            val layoutManager: LinearLayoutManager = activity.findViewById<RecyclerView>(ViewIds.rv_record)?.layoutManager as LinearLayoutManager
                            // The 48 dp upward scroll runs only when H() is above zero and some
                            // trades are loaded.
                            if (layoutManager.findFirstVisibleItemPosition() > 0 && activity.controller.trades.isNotEmpty()) activity.findViewById<RecyclerView>(ViewIds.rv_record)?.smoothScrollBy(0, (-48).dpToPxInt())
                        }
                    }
                }
            }
        } else if (resource?.status == Status.ERROR) {
            // On error, the page status shows the error and the footer is set to state 2.
            activity.bindStatus(Status.ERROR)
            activity.adapter?.setLoadState(2)
        }
    }

}
