/*
 * Keeps tab text styling in step with the selection by restyling each tab's tv_tab view, and
 * records on the activity whether the first tab is the selected one.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.design.widget.TabLayout
import android.widget.TextView
import com.iqiyi.pizza.R

class CategoryTabListener(private val activity: AlbumCategoryActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tvTab = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
        activity.updateTabStyleFor(tvTab, false)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab gives a null position, so the flag becomes false.
        activity.isFirstTabSelected = (tab?.position == 0)
        val tvTab = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
        activity.updateTabStyleFor(tvTab, true)
    }
}
