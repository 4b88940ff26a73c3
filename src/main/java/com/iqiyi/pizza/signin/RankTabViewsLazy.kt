package com.iqiyi.pizza.signin

import android.widget.TextView
import com.iqiyi.pizza.ViewIds

/**
 * Builds the rank tab list with the weekly tab at index 0 and the monthly tab at index 1, in the
 * same order RankTabClickListener uses.
 */
class RankTabViewsLazy(private val activity: GoldRankActivity) : () -> ArrayList<TextView> {
    override fun invoke(): ArrayList<TextView> {
        return arrayListOf(activity.findViewById(ViewIds.tv_tab_weekly), activity.findViewById(ViewIds.tv_tab_monthly))
    }
}
