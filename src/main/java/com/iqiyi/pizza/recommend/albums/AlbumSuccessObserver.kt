/*
 * When a load succeeds, this passes the card list's layout manager to the fragment's
 * loadAlbumCards. It then redraws the card adapter, sets the adapter's load state and ends the
 * pull-to-refresh. Other statuses are ignored.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AlbumSuccessObserver(private val controller: AlbumHomeFragment) : Observer<Resource<Nothing?>> {

    override fun onChanged(resource: Resource<Nothing?>?) {
        // A null resource fails this check, so nothing runs.
        if (resource?.status == Status.SUCCESS) {
            // The statistics read the card list's own layout manager, which knows what is visible.
            (controller.view?.findViewById<RecyclerView>(R.id.rv_grid_container)?.layoutManager as? LinearLayoutManager)
                    ?.let { controller.loadAlbumCards(it) }
            controller.cardAdapter?.notifyDataSetChanged()
            if (controller.viewController.isLoggedIn) {
                controller.cardAdapter?.setLoadState(3)
                // view!! throws if the fragment has no view at this point, so success must arrive
                // while the view exists.
                controller.view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_group)!!.finishRefresh()
            } else {
                controller.cardAdapter?.setLoadState(3)
                controller.view!!.findViewById<SmartRefreshLayout>(R.id.srl_album_group)!!.finishRefresh()
            }
        }
    }
}
