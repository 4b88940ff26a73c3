/*
 * Switches the given MainActivity to its discovery tab and does nothing else.
 */
package com.iqiyi.pizza.main

internal fun linkParamsTaskCoroutine(activity: MainActivity) {
    //切换Tab
    activity.switchTab(MainActivity.TAB_DISCOVERY)
}
