/*
 * Builds the main activity's tab views as pairs of a text label and an image, each looked up by
 * view id.
 */
package com.iqiyi.pizza.main

import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.HomeTabImageView

class TabViewsProvider(private val activity: MainActivity) : () -> ArrayList<Pair<TextView, HomeTabImageView>> {
    override fun invoke(): ArrayList<Pair<TextView, HomeTabImageView>> {
        // The list order is home, follow, task, profile, so each index follows that order. Every
        // call does fresh findViewById lookups and returns a new list.
        return arrayListOf(
                Pair(activity.findViewById(ViewIds.tv_tab_home), activity.findViewById(ViewIds.iv_tab_home)),
                Pair(activity.findViewById(ViewIds.tv_tab_follow), activity.findViewById(ViewIds.iv_tab_follow)),
                Pair(activity.findViewById(ViewIds.tv_tab_task), activity.findViewById(ViewIds.iv_tab_task)),
                Pair(activity.findViewById(ViewIds.tv_tab_profile), activity.findViewById(ViewIds.iv_tab_profile))
        )
    }
}
