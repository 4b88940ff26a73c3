/*
 * Callback that sets the activity's defaultTab to 2 when invoked.
 */
package com.iqiyi.pizza.main

class TabSwitchAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.defaultTab = 2
    }

}
