/*
 * Holds the shooting page's UI state: the feature level of the shoot mode, the selected tab, and
 * whether the advanced tab is shown first. The companion constants give the values, but nothing
 * here enforces them.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.arch.viewcontroller.ViewController

class CoShootViewController: ViewController() {
    // 拍摄模式中显示什么样级别的功能
    var shootModeLevel = SHOOT_MODE_LEVEL_PRIME

    // 选中的 tab 索引
    var selectedShootTab = SHOOT_TAB_SELECTED_COSHOOT

    // 拍摄页面是否默认显示进阶 tab
    var defaultDisplayAdvanced = false

    companion object {
        /**
         * 拍摄模式的功能等级
         */

        /**
         * 一级
         */
        const val SHOOT_MODE_LEVEL_PRIME  = 1

        /**
         * 二级
         */
        const val SHOOT_MODE_LEVEL_ADVANCED = 2

        /**
         * 页面选中tab 索引
         */
        const val SHOOT_TAB_SELECTED_COSHOOT  = 0
        const val SHOOT_TAB_SELECTED_NORMAL_SHOOT = 1
    }


}
