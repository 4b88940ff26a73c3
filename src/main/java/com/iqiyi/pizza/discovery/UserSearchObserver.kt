/*
 * Reacts to album search results for AlbumSearchResultFragment, paging them into the fragment's
 * albums list. The fragment's lastAlbumId acts as the count already loaded: zero or less marks a
 * first page, which replaces the list, and each successful page adds its size afterwards. Statuses
 * other than ERROR and SUCCESS, including a null resource, are ignored.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.ToastUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class UserSearchObserver(private val fragment: AlbumSearchResultFragment) : Observer<Resource<SearchResult>> {

    override fun onChanged(resource: Resource<SearchResult>?) {
        when (resource?.status) {
            Status.ERROR -> {
                fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)
                        .d()
                fragment.context?.let {
                    ToastUtils.show(it, fragment.resources.getString(R.string.search_user_fail))
                }
                // Shows loading only when nothing has been loaded yet, then sets load state 2 on
                // the adapter.
                fragment.setLoading(fragment.albums.isNullOrEmpty())
                fragment.adapter?.setLoadState(2)
            }

            Status.SUCCESS -> {
                fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)
                        .d()
                // A success without albumContent changes nothing beyond the refresh layout call
                // above.
                resource?.data?.albumContent?.let {
                    if (it.list.isNullOrEmpty()) {
                        // An empty page shows the empty state only on a first page; on later pages
                        // the albums already loaded stay.
                        fragment.setEmptyState(fragment.lastAlbumId <= 0)
                    } else {
                        fragment.setEmptyState(false)
                        // A first page also resets scroll position and selections so nothing from
                        // earlier results remains.
                        if (fragment.lastAlbumId <= 0) {
                            fragment.albums.clear()
                            fragment.view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                                    .scrollToPosition(0)
                            fragment.selectedPositions.clear()
                        }
                        // This compares against the count with this page. For example, resultSize
                        // 40 with lastAlbumId 20 and 20 new gives state 3, and with 10 new it gives 0.
                        fragment.adapter?.setLoadState(if (it.resultSize <= fragment.lastAlbumId + it.list.size) 3 else 0)
                        fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)
                                ?.c()
                        val recyclerView = fragment.view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                        // On the final page of a later load, when the list is scrolled past its
                        // first item, it is nudged up by 48dp.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                                && fragment.lastAlbumId > 0
                                && fragment.albums.isNotEmpty()
                                && it.resultSize <= fragment.lastAlbumId + it.list.size) {
                            recyclerView?.smoothScrollBy(0, (-48).dpToPxInt())
                        }
                        // lastAlbumId is advanced only after the checks above, which need the
                        // count before this page; for example, 20 loaded plus 10 new becomes 30.
                        fragment.albums.addAll(it.list)
                        fragment.adapter?.notifyDataSetChanged()
                        fragment.lastAlbumId += it.list.size
                    }
                }
            }
        }
    }

}
