/*
 * Handles a click on one bottom tab. It reports the click, then either switches to the tab or,
 * when that tab is already showing, passes defaultTab to the view model.
 */
package com.iqiyi.pizza.main

import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.NoScrollViewPager

/**
 * 主页按钮点击监听器
 *
 * @property tabIndex 当前点击按钮的index
 */
internal class TabClickListener(private val tabIndex: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Runs for every index, including repeat clicks on the current tab.
        activity.reportTabClick(tabIndex)

        when (tabIndex) {
            0 -> {
                // On another page, defaultTab becomes 1 and the home tab is shown. A repeat click
                // while defaultTab is not 0 sets it to 2 and passes 2 to setFeedIndex.
                if (activity.findViewById<NoScrollViewPager>(ViewIds.vp_main_fragment).currentItem != 0) {
                    activity.defaultTab = 1
                    activity.switchTab(MainActivity.TAB_HOME)
                } else if (activity.defaultTab != 0) {
                    activity.defaultTab = 2
                    activity.mainViewModel.setFeedIndex(activity.defaultTab)
                }
            }
            // Same pattern for TAB_HOME, except a repeat click passes 2 to setAlbumPage.
            MainActivity.TAB_HOME -> {
                if (activity.findViewById<NoScrollViewPager>(ViewIds.vp_main_fragment).currentItem != MainActivity.TAB_HOME) {
                    activity.defaultTab = 1
                    activity.switchTab(MainActivity.TAB_HOME)
                } else if (activity.defaultTab != 0) {
                    activity.defaultTab = 2
                    activity.mainViewModel.setAlbumPage(activity.defaultTab)
                }
            }
            else -> {
                // Any other index switches straight to that tab and leaves defaultTab untouched.
                activity.switchTab(tabIndex)
            }
        }
    }
}
