package com.iqiyi.pizza.main

class TabSwitchAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        // Index 2 is the task tab in TabViewsProvider order.
        setDefaultTab(activity, 2)
    }

}
