package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R

class PositionObserver(private val controller: AlbumHomeFragment) : Observer<Int?> {

    override fun onChanged(t: Int?) {
        t?.let {
            controller.cardAdapter?.notifyItemChanged(it)
            controller.view!!.findViewById<RecyclerView>(R.id.rv_grid_container)!!.scrollToPosition(it)
            // Position 0 resets the seen positions and reports the visible cards again through the
            // card list's own layout manager.
            if (it == 0) {
                controller.seenPositions.clear()
                (controller.view!!.findViewById<RecyclerView>(R.id.rv_grid_container)!!.layoutManager as? LinearLayoutManager)
                        ?.let { lm -> controller.loadAlbumCards(lm) }
            }
        }
    }
}
