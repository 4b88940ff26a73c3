/*
 * On any update, whatever its value, switches to the tab from checkFilterResources and refreshes
 * the pager adapter if one exists.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer

class RefreshObserver(
        val activity: MainActivity
): Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        activity.switchTab(MainActivity.checkFilterResources())
        activity.getPagerAdapter()?.refresh()
    }
}
