/*
 * Applies user search responses to UserSearchResultFragment2. An error stops the refresh and shows
 * a toast, then sets load state 2 if users are already listed. A success either shows the empty
 * state or appends the page to the fragment's users list. The fragment's cursor counts the users
 * received so far, and 0 marks the first page. The adapter's load state becomes 3 once resultSize
 * is covered and 0 while more remain; a load-more that returns nothing also sets 3.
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
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class SearchResultObserver<in T>(private val fragment: UserSearchResultFragment2) : Observer<Resource<SearchResult>> {

    override fun onChanged(searchResult: Resource<SearchResult>?) {
        if (searchResult?.status == Status.ERROR) {
            fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main).finishRefresh()
            fragment.context?.let {
                AndroidUtils.showToastWithGravity(it, fragment.resources.getString(R.string.search_user_fail))
            }
            // The loading view shows only when nothing has been loaded; otherwise the list stays
            // and the footer shows state 2.
            fragment.showLoading(fragment.users.isNullOrEmpty())
            if (!fragment.users.isNullOrEmpty()) fragment.adapter?.setLoadState(2)
        } else if (searchResult?.status == Status.SUCCESS) {
            fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main).finishRefresh()
            searchResult?.data?.apply {
                userContent?.apply {
                    // An empty page with cursor 0 means no results at all; with cursor above 0 it
                    // means earlier pages were the end.
                    if (list.isNullOrEmpty()) {
                        fragment.showEmptyState(fragment.cursor <= 0)
                        if (fragment.cursor > 0) {
                            fragment.adapter?.setLoadState(3)
                            fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)?.finishLoadMore()
                            // Nudge the list back up when a load-more brought nothing new
                            val rv = fragment.view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                            // Scrolls back by 48 dp only when the first fully visible row is past
                            // 0 and the cursor already covers resultSize.
                            if (((rv?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0) > 0 &&
                                resultSize <= fragment.cursor) {
                                rv?.smoothScrollBy(0, (-48).dpToPxInt())
                            }
                        }
                    } else {
                        fragment.showEmptyState(false)
                        if (fragment.cursor <= 0) {
                            // Cursor 0 is a fresh search, so the old users and exposed positions
                            // are dropped and the list returns to the top.
                            fragment.users.clear()
                            fragment.exposedPositions.clear()
                            fragment.view!!.findViewById<RecyclerView>(ViewIds.rv_search_user_result)
                                .scrollToPosition(0)
                        }
                        // The cursor still excludes this page here, so the page's size is added:
                        // resultSize 40 with cursor 20 gives 3 when 20 users arrive now, and 0
                        // when 10 do.
                        fragment.adapter?.setLoadState(
                            if (resultSize <= fragment.cursor + list.size) 3
                            else 0)
                        fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)?.finishLoadMore()

                        fragment.users.addAll(list)
                        fragment.adapter?.notifyDataSetChanged()
                        // The cursor moves only after the load state above is worked out, so the
                        // next request starts after this page.
                        fragment.cursor += list.size
                    }
                }
            }
        }
    }
}
