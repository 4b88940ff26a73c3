/*
 * Handles a refresh from the pull layout. It resets paging to page 0 and asks the fragment's
 * pageCallback for it. It also clears the layout's no-more-data flag, so loading more can resume
 * after a list that had ended. In debug mode it empties the on-screen log.
 */
package com.iqiyi.pizza.album.feed

import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class PullToRefreshListener(private val fragment: AlbumFeedFragment) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 0 reloads from the start, unlike the page 1 requested by LoadMoreScrollListener.
        fragment.page = 0
        fragment.pageCallback?.invoke(fragment.page)
        fragment.view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_frame).setNoMoreData(false)

        Logger2.debug(fragment.javaClass, "onRefreshBegin")

        if (AlbumFeedFragment.isDebugAlbum()) {
            fragment.view?.findViewById<TextView>(ViewIds.tv_logs)?.apply {
                text = ""
            }
        }
    }

}
