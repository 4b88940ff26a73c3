package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.constants.DisplayConstants
import com.iqiyi.pizza.util.toPx
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.ReactParams
import com.iqiyi.pizza.welfare.react.WelfareCenterFragment

internal class BonusPanelProvider(val owner: MainPagerAdapter) : () -> WelfareCenterFragment {
    override fun invoke(): WelfareCenterFragment {
        val panel = WelfareCenterFragment()
        val launchOptions = ReactParams.buildLaunchOptions()
        val topOffset = DisplayConstants.topBarHeight.toPx().toInt()
        Logger2.d(WelfareCenterFragment::class.java, "topOffset: $topOffset")
        panel.configure(launchOptions, topOffset, BonusPanelCallback(panel, this))
        return panel
    }
}
