/*
 * Passes each non-null user id to the pager adapter's setProfileUser; null ids and a missing
 * adapter are ignored.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer

internal class UidObserver(private val fragment: HomeFragment) : Observer<Long> {
    override fun onChanged(uid: Long?) {
        uid?.let {
            fragment.pagerAdapter?.setProfileUser(it)
        }
    }
}
