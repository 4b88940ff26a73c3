/*
 * Callback that sets the activity's defaultTab to 0 when invoked.
 */
package com.iqiyi.pizza.main

class TabHomeAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.defaultTab = 0
    }

}
