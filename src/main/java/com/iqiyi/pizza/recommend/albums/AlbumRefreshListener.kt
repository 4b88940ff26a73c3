/*
 * Handles pull-to-refresh on the album content screen. With a network, it sets paginationIndex to
 * 0 so that loadAlbums clears and refetches the list. Without one, it shows a toast and ends the
 * refresh as failed.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class AlbumRefreshListener(private val controller: AlbumCategoryContentFragment) : com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        if (NetworkUtils.isNetworkAvailable(AppContext.sharedInstance)) {
            with(controller.viewController) {
                paginationIndex = 0L
                loadAlbums()
            }
        } else {
            controller.context?.run {
                AndroidUtils.showToastWithGravity(this,
                        controller.getString(R.string.network_disconnect))
            }
            // Ends the refresh at once and marks it unsuccessful, since no load was started. The
            // view must exist here or the !! throws.
            controller.view!!.findViewById<SmartRefreshLayout>(ViewIds.srl_album_category).finishRefresh(0, false)
        }
    }
}
