/*
 * Handles pull-to-refresh on the follow view's srl_follow layout. When online with a current user,
 * it calls the helper's onProgress with that user's uid and leaves the refresh running. Otherwise
 * it ends the refresh at once, and when offline it also shows a network-disconnect toast.
 */
package com.iqiyi.pizza.recommend.video.view

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class FollowRefreshListener(private val followView: RecommendFollowView) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        val isConnected = NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)
        if (isConnected) {
            if (followView.currentUser == null) {
                // finishRefresh(0, false) stops the refresh with no delay and marks it
                // unsuccessful, because there is no user to load for.
                followView.findViewById<SmartRefreshLayout>(ViewIds.srl_follow).finishRefresh(0, false)
            } else {
                followView.helper?.onProgress(followView.currentUser?.uid)
            }
        } else {
            AndroidUtils.showToastWithGravity(
                    followView.context,
                    followView.context.getString(R.string.network_disconnect)
            )
            followView.findViewById<SmartRefreshLayout>(ViewIds.srl_follow).finishRefresh(0, false)
        }
    }
}
