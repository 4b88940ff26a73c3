package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RefreshingObserver(private val controller: AlbumHomeFragment) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        // Passes the flag to the refresh layout; null counts as false.
        // The pull-to-refresh ends once the first card page has reloaded.
        if (t != true) controller.view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_group)!!.finishRefresh()
    }
}
