/*
 * Each call looks up the three tab indicator ImageViews in the activity and returns them in a new
 * list, in the order u, a, v of their ids.
 */
package com.iqiyi.pizza.discovery

import android.widget.ImageView
import com.iqiyi.pizza.R

class TabIndicatorViewsFactory(private val activity: SearchActivity) : () -> ArrayList<ImageView> {

    override fun invoke(): ArrayList<ImageView> {
        return arrayListOf(
                activity.findViewById(R.id.tv_tab_uindicator),
                activity.findViewById(R.id.tv_tab_aindicator),
                activity.findViewById(R.id.tv_tab_vindicator)
        )
    }
}
