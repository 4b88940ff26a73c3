package com.iqiyi.pizza.signin

import android.support.v4.view.ViewPager
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Switches the rank pager to this tab's index and highlights that tab. It then sends statistics:
 * index 0 counts as the weekly rank and any other index as the monthly rank.
 */
class RankTabClickListener(private val index: Int, private val activity: GoldRankActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<ViewPager>(ViewIds.vp_rank).setCurrentItem(index)
        activity.highlightTab(index)
        if (index == 0) {
            // The show event is reported only while the activity's pending flag for that rank is
            // set. The tab-select pingback is sent on every click.
            if (activity.wRankPending) {
                DisplayBlockReporter.reportCoinRank("wrank_show")
            }
            PingbackReporter.reportChangeWithdraw("rank_select", "week_rank")
        } else {
            if (activity.mRankPending) {
                DisplayBlockReporter.reportCoinRank("mrank_show")
            }
            PingbackReporter.reportChangeWithdraw("rank_select", "month_rank")
        }
    }
}
