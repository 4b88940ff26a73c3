/*
 * Applies each search result Resource to SearchResultFragment. On error it ends the pull refresh,
 * shows a toast, sets the failed-load flag and sets load state 2. On success it appends the page's
 * list to fragment.results, advances fragment.cursor by the page size and picks the next load
 * state. A cursor of 0 or less marks a first page, which clears results and userList first. A null
 * value, or any status other than ERROR and SUCCESS, changes nothing.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isNullOrEmpty
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SearchResultObserver2<T>(private val fragment: SearchResultFragment) : Observer<Resource<SearchResult>> {

    override fun onChanged(t: Resource<SearchResult>?) {
        when {
            t?.status == Status.ERROR -> {
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).finishRefresh()
                fragment.context?.run {
                    AndroidUtils.showToastWithGravity(this, fragment.resources.getString(R.string.search_user_fail))
                }
                // The failure flag is true only when results holds nothing, so a failed later page
                // keeps the list it already shows.
                fragment.setLoadFailed(fragment.results.isNullOrEmpty())
                fragment.loadMoreAdapter?.setLoadState(2)
            }
            t?.status == Status.SUCCESS -> {
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).finishRefresh()
                // A success without feedContent returns right after ending the refresh, and leaves
                // the load state and cursor unchanged.
                val data = t?.data?.feedContent ?: return
                // On an empty first page the old results are cleared and hasMore becomes true. An
                // empty later page sets hasMore to false and keeps the list.
                if (data.list.isNullOrEmpty()) {
                    if (fragment.cursor <= 0) {
                        fragment.results.clear()
                        fragment.userList.clear()
                        fragment.loadMoreAdapter?.notifyDataSetChanged()
                    }
                    fragment.setHasMore(fragment.cursor <= 0)
                    return
                }
                // Every non-empty page sets hasMore to false. Further paging then depends on the
                // load state chosen below.
                fragment.setHasMore(false)
                if (fragment.cursor <= 0) {
                    fragment.results.clear()
                    fragment.userList.clear()
                    // A first page also scrolls the list back to its top.
                    val rvSearchUserResult = fragment.view!!.findViewById<RecyclerView>(R.id.rv_search_user_result)
                    rvSearchUserResult.scrollToPosition(0)
                }
                // State 0 while resultSize exceeds the cursor plus this page, else 3; resultSize 40
                // with cursor 20 and a page of 20 gives 3.
                fragment.loadMoreAdapter?.setLoadState(
                        if (data.resultSize > fragment.cursor + data.list.size) 0 else 3)
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.ptr_main).finishLoadMore()
                val rvSearchUserResult = fragment.view!!.findViewById<RecyclerView>(R.id.rv_search_user_result)
                val manager = rvSearchUserResult.layoutManager as GridLayoutManager
                if (manager.findFirstCompletelyVisibleItemPosition() > 0
                        && fragment.cursor > 0
                        && data.list.isEmpty()
                        && data.resultSize <= fragment.cursor) {
                    val rvSearchUserResult = fragment.view!!.findViewById<RecyclerView>(R.id.rv_search_user_result)
                    rvSearchUserResult.smoothScrollBy(0, (-48).dpToPxInt())
                }
                // The items are appended after the load state was computed from the old cursor.
                // The cursor moves last, so the next request starts after these items: a cursor of
                // 20 plus 20 items gives 40.
                fragment.results.addAll(data.list)
                fragment.loadMoreAdapter?.notifyDataSetChanged()
                fragment.cursor += data.list.size
            }
        }
    }

}
