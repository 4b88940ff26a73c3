/*
 * Runnable that reapplies the home fragment's status bar style when run.
 */
package com.iqiyi.pizza.main

internal class MainStateRefreshTask(private val stateHolder: MainPagerAdapter) : Runnable {
    override fun run() {
        stateHolder.homeFragment.updateStatusBarStyle()
    }
}
