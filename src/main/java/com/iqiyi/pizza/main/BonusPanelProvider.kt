/*
 * Creates the welfare center fragment and sets up its React page. It passes built launch options,
 * the status bar height as top offset, and a BonusPanelCallback whose actions reach owner's
 * welfare view controller.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.getStatusBarHeight
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.ReactParams
import com.iqiyi.pizza.welfare.react.WelfareCenterFragment

internal class BonusPanelProvider(val owner: MainPagerAdapter) : () -> WelfareCenterFragment {
    override fun invoke(): WelfareCenterFragment {
        val panel = WelfareCenterFragment()
        val launchOptions = ReactParams.buildLaunchOptions()
        val topOffset = getStatusBarHeight(AppContext)
        Logger2.d(WelfareCenterFragment::class.java, "topOffset: $topOffset")
        panel.setupReactPage(launchOptions, topOffset, BonusPanelCallback(panel, this))
        return panel
    }
}
