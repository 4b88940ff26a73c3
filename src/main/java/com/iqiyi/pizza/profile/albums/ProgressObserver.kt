/*
 * Reacts to feed-loading results for the profile video grid by passing the status to the fragment
 * and refreshing the adapter. On success the data pair gives a position range to refresh, and
 * viewModel.hasMore picks the adapter load state and ends the load-more animation; on error the
 * load state becomes 2.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class ProgressObserver(private val fragment: ProfileVideoFragment) : Observer<Resource<Pair<Int, Int>>> {

    override fun onChanged(resource: Resource<Pair<Int, Int>>?) {
        if (resource?.status == Status.SUCCESS) {
            // A success with no data does nothing, not even a status change.
            val pair = resource.data ?: return
            // 如果发现Pair(0, 0)，那么直接刷新界面
            if (pair.first == 0 && pair.second == 0) {
                fragment.onStatusChanged(Status.SUCCESS)
                fragment.adapter?.notifyDataSetChanged()
                return
            }
            fragment.onStatusChanged(Status.SUCCESS)
            fragment.adapter?.run {
                // The pair is read as start and end, so Pair(10, 20) refreshes ten items from
                // position 10.
                notifyItemRangeChanged(pair.first, pair.second - pair.first)
                // 根据是否还有更多设置上拉加载更多状态
                if (fragment.viewModel!!.hasMore) {
                    setLoadState(0)
                    fragment.view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_video)?.finishLoadMore()
                } else {
                    setLoadState(3)
                    fragment.view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_video)?.finishLoadMore()
                    val recyclerView = fragment.view?.findViewById<RecyclerView>(ViewIds.rv_video_grid)
                    val gridLayoutManager = recyclerView?.layoutManager as GridLayoutManager
                    // With nothing more to load, feeds empty and the list not at its top, the grid
                    // scrolls up by 48 dp.
                    if (gridLayoutManager.findFirstVisibleItemPosition() > 0 && fragment.viewModel!!.isFeedsEmpty) {
                        fragment.view?.findViewById<RecyclerView>(ViewIds.rv_video_grid)?.smoothScrollBy(0, (-48).dpToPxInt())
                    } else {
                    }
                }
            }
        } else if (resource?.status == Status.ERROR) {
            fragment.onStatusChanged(Status.ERROR)
            fragment.adapter?.setLoadState(2)
        }
    }
}
