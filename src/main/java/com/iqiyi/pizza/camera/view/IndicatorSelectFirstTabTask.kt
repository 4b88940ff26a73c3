/*
 * Runnable that, when the indicator's tab layout holds any tabs, hands tab 0 to the indicator's
 * onTabSelected.
 */
package com.iqiyi.pizza.camera.view

/**
 * Select the first tab.
 */
internal class IndicatorSelectFirstTabTask(private val indicator: ShapeIndicatorView) : Runnable {

    override fun run() {
        if (indicator.tabLayout!!.tabCount > 0) {
            indicator.onTabSelected(indicator.tabLayout!!.getTabAt(0))
        }
    }
}
