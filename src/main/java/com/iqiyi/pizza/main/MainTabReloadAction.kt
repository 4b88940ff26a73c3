/*
 * Refreshes user data on the activity, then switches to the stored tab, passing the refresh flag
 * through.
 */
package com.iqiyi.pizza.main

internal class MainTabReloadAction(private val activity: MainActivity,
                                   private val tabIndex: Int,
                                   private val refresh: Boolean) : Function0<Unit> {

    override fun invoke() {
        activity.refreshUserData()
        activity.switchTab(tabIndex, refresh)
    }
}
