/*
 * When the watched value becomes 2, re-sends the fragment's selected tab to its pager adapter's
 * onPageSelected. Non-null values must be Int, because they are cast.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer

internal class TabSelectObserver<T> (
        private val fragment: FollowingFragment
) : Observer<T> {
    override fun onChanged(t: T?) {
        t?.let {
            if (it as Int == 2) {
                FollowingFragment.getPagerAdapter(fragment)?.onPageSelected(FollowingFragment.getSelectedTab(fragment))
            }
        }
    }
}
