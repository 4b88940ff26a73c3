/*
 * Observes rank-list Resource updates for a GoldRankFragment. On SUCCESS it reports the status to
 * the fragment, sets the adapter load state to 3 and finishes the refresh layout's load-more. On
 * ERROR it reports the status and sets load state 2. A null resource or any other status changes
 * nothing.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RankStatusObserver<T>(private val fragment: GoldRankFragment) : Observer<Resource<List<GoldRank>>> {
    override fun onChanged(t: Resource<List<GoldRank>>?) {
        if(t?.status == Status.SUCCESS){
            fragment.onStatusChanged(Status.SUCCESS)
            fragment.adapter?.setLoadState(3)
            (fragment.view?.findViewById<android.view.View>(ViewIds.srl_gold_rank) as SmartRefreshLayout?)?.finishLoadMore()
            // When the list is scrolled past its first item and the controller holds no ranks, it
            // scrolls back by 48dp; the negative dy moves content toward the top.
            if(((fragment.view?.findViewById<android.view.View>(ViewIds.rv_rank) as RecyclerView?)?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()>0 &&
                fragment.rankController.ranks.isEmpty()) {
                (fragment.view?.findViewById<android.view.View>(ViewIds.rv_rank) as RecyclerView?)?.smoothScrollBy(0, (-48).dpToPxInt())
            }
        } else if(t?.status == Status.ERROR){
            fragment.onStatusChanged(Status.ERROR)
            fragment.adapter?.setLoadState(2)
        }
    }
}
