package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AlbumSuccessObserver(private val controller: AlbumHomeFragment) : Observer<Resource<Nothing?>> {

    override fun onChanged(resource: Resource<Nothing?>?) {
        if (resource?.status == Status.SUCCESS) {
            // Each success builds a new vertical layout manager for the card list.
            val layoutManager = LinearLayoutManager(controller.context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            controller.loadAlbumCards(layoutManager)
            // Redraws every card, since the whole list may have changed.
            controller.cardAdapter?.notifyDataSetChanged()
            if (controller.viewController.isLoggedIn) {
                controller.cardAdapter?.setLoadState(3)
                controller.view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_group)!!.finishRefresh()
            } else {
                controller.cardAdapter?.setLoadState(3)
                controller.view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_group)!!.finishRefresh()
            }
        }
    }
}
