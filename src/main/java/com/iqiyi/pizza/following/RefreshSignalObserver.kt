/*
 * Sets the fragment's isFirstLoad to true when the signal equals 1; null and all other values
 * leave it unchanged.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer

class RefreshSignalObserver(private val fragment: FollowingFeedFragment) : Observer<Int> {

    override fun onChanged(signal: Int?) {
        if (signal != null) {
            signal?.let {
                if (it == 1) {
                    fragment.isFirstLoad = true
                }
            }
        }
    }
}
