/*
 * Switches the bottom tab bar between two looks. Selected gives a near-opaque background with a
 * visible top divider. Otherwise the background is transparent and the divider is hidden. A null
 * value counts as not selected.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 主页底部按钮条状态Observer
 */
internal class TabBarStateObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(isSelected: Boolean?) {
        val selected = isSelected == true

        // Alpha is 0.95 when selected and 0 otherwise, so the background view stays in the layout
        // either way.
        activity.findViewById<View>(ViewIds.v_tab_bar_background).alpha = if (selected) 0.95f else 0f
        activity.findViewById<View>(ViewIds.v_tab_bar_top_divider).setVisibleOrInvisible(selected)

        // Each tab's container and icon view take the same activated state as the bar.
        activity.tabButtons.forEach { (container, iconView) ->
            container.isActivated = selected
            iconView.isActivated = selected

        }
    }
}
