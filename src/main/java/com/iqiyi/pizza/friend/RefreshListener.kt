/*
 * Pull-to-refresh handler. When a network is available, it clears the view model's paging cursor
 * and reloads contacts from the start. Otherwise it shows a disconnected toast and ends the
 * refresh as unsuccessful so the spinner stops.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshListener(private val activity: ContactFriendsActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        if (NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)) {
            activity.getActivityViewModel().apply {
                // The cursor must be cleared before getContacts so that the reload starts at the
                // first page and not after the last loaded one.
                cursor = null
                getContacts(this@RefreshListener.activity, cursor)
            }
        } else {
            AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.network_disconnect))
            activity.findViewById<SmartRefreshLayout>(ViewIds.ptr_contact).finishRefresh(0, false)
        }
    }
}
