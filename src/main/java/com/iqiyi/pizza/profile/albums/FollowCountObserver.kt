/*
 * Passes each non-null Long to the pager adapter's updateUid; null values are skipped.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer

class FollowCountObserver(private val owner: ProfileFragment) : Observer<Long> {
    override fun onChanged(it: Long?) {
        it ?: return
        owner.pagerAdapter?.updateUid(it)
    }

}
