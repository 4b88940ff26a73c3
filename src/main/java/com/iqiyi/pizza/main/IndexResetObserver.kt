/*
 * On every emission, asks the activity's pager adapter, if one exists, to refresh its following
 * page.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer

class IndexResetObserver(private val activity: MainActivity) : Observer<Void> {
    override fun onChanged(value: Void?) {
        activity.pagerAdapter?.refreshFollowing()
    }
}
