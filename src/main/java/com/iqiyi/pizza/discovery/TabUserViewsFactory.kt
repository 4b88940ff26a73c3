/*
 * Each call looks up the user, album and video tab TextViews in the activity and returns them, in
 * that order, in a new list.
 */
package com.iqiyi.pizza.discovery

import android.widget.TextView
import com.iqiyi.pizza.R

class TabUserViewsFactory(private val activity: SearchActivity) : () -> ArrayList<TextView> {

    override fun invoke(): ArrayList<TextView> {
        return arrayListOf(
                activity.findViewById(R.id.tv_tab_user),
                activity.findViewById(R.id.tv_tab_album),
                activity.findViewById(R.id.tv_tab_video)
        )
    }
}
