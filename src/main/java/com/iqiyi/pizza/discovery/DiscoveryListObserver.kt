/*
 * Applies each discovery list result to DiscoveryFragment. On error it shows the loading view's
 * error only when nothing is listed yet. For a later page it also marks the footer, then resets it
 * after a second. On data it hides the loader, sets the footer from hasMore, and replaces or
 * appends the list. pageIndex, hasMore, discoveryList and the adapter state are shared with
 * DiscoveryScrollListener, which asks for the next page.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.os.Handler
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.DiscoveryResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

internal class DiscoveryListObserver(val fragment: DiscoveryFragment) : Observer<Resource<DiscoveryResult>> {
    override fun onChanged(t: Resource<DiscoveryResult>?) {
        Logger2.debug(fragment::class.java, "observableDiscoveryList status: ${t?.status}, data: ${t?.data}")
        if (t?.status == Status.ERROR) {
            if (fragment.discoveryList.isEmpty()) {
                fragment.view?.findViewById<LoadingView>(ViewIds.lv_disc_loading)?.showError()
            }
            // pageIndex stays 0 until a page with items arrives, so a failed first load only shows
            // the error view. A later failure puts the footer in state 2, and
            // LoadStateResetRunnable sets it back to 0 after 1000 ms.
            if (fragment.pageIndex != 0) {
                fragment.discoveryAdapter?.setState(2)
                Handler().postDelayed(LoadStateResetRunnable(this), 1000)
            }
        } else if (t != null) {
            t.data?.also {
                fragment.view?.findViewById<LoadingView>(ViewIds.lv_disc_loading)?.hideAll()
                fragment.view?.findViewById<RecyclerView>(ViewIds.rv_topic_list)?.setVisibleOrInvisible(true)
                // The first page (index still 0), or the page a load-more waits for, sets the footer.
                if (fragment.pageIndex == 0 || fragment.discoveryAdapter?.isLoading() == true) {
                    // 如果是有更多内容，则显示为加载更多
                    if (it.hasMore) {
                        fragment.discoveryAdapter?.setState(0)
                    } else {
                        fragment.discoveryAdapter?.setState(3)
                    }
                }
                if (!it.list.isNullOrEmpty()) {
                    val list = it.list!!
                    // Each topic keeps at most its first 9 feeds (12 become 9); a null feedList
                    // stays null.
                    list.forEach { dto -> dto.feedList = dto.feedList?.take(9) }
                    // A pageIndex of 0 means a fresh first load, so old entries are dropped before
                    // adding; later pages append.
                    if (fragment.pageIndex == 0) {
                        fragment.discoveryList.clear()
                    }
                    fragment.discoveryList.addAll(list)
                    fragment.discoveryAdapter?.notifyDataSetChanged()
                    fragment.hasMore = it.hasMore
                    // Only updated when the page has items, so an empty page leaves pageIndex and
                    // hasMore where they were.
                    fragment.pageIndex = it.index
                }
            }
        }
    }
}
