/*
 * Turns album-page load results into list updates for the albums fragment. A success marks the
 * page successful and refreshes the adapter, either fully or over a position range, then sets the
 * load state and finishes load-more according to the controller's hasMore. An error marks the page
 * failed and sets load state 2. Null resources and other statuses change nothing.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 当前页的相册数据变更
 *
 * @property fragment 当前页面
 * @constructor
 */
internal class AlbumCountObserver(private val fragment: ProfileAlbumsFragment) : Observer<Resource<Pair<Int, Int>>> {
    /**
     * 0 first
     * 1 last
     */
    override fun onChanged(resource: Resource<Pair<Int, Int>>?) {
        if (resource?.status == Status.SUCCESS) {
            resource.data?.let {
                // A (0, 0) pair redraws the whole list instead of a range.
                if (it.first == 0 && it.second == 0) {
                    fragment.onStatusChanged(Status.SUCCESS)
                    fragment.adapter?.notifyDataSetChanged()
                } else {
                    fragment.onStatusChanged(Status.SUCCESS)
                    // Refreshes second minus first rows starting at first: (10, 30) refreshes 20
                    // rows from position 10.
                    fragment.adapter?.let { adapter ->
                        adapter.notifyItemRangeChanged(it.first, it.second - it.first)
                        // Load state becomes 0 while more pages remain and 3 once none do; both
                        // paths finish load-more on the refresh layout.
                        if (fragment.viewController.hasMore) {
                            adapter.setLoadState(0)

                            fragment.view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_album)?.finishLoadMore()

                        } else {
                            adapter.setLoadState(3)

                            fragment.view?.findViewById<SmartRefreshLayout>(ViewIds.srl_profile_album)?.finishLoadMore()

                            val layoutManager = fragment.view?.findViewById<RecyclerView>(ViewIds.rv_album_list)?.layoutManager as LinearLayoutManager

                            layoutManager.run {
                                // When the list is past its first item and the controller reports
                                // no albums, it scrolls up by 48dp.
                                if (findFirstVisibleItemPosition() > 0 && fragment.viewController.hasNoAlbums()) {
                                    fragment.view?.findViewById<RecyclerView>(ViewIds.rv_album_list)?.smoothScrollBy(0, (-48).dpToPxInt())
                                }
                            }

                        }

                    }
                }

            }

        } else if (resource?.status == Status.ERROR) {
            fragment.onStatusChanged(Status.ERROR)
            fragment.adapter?.setLoadState(2)
        }
    }
}
