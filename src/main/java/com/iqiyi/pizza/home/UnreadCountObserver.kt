/*
 * Scrolls the current page to the top through the pager adapter, only when the observed value
 * equals 2.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer

internal class UnreadCountObserver(private val owner: HomeFragment) : Observer<Int> {
    override fun onChanged(unreadCount: Int?) {
        if (unreadCount == 2) {
            owner.pagerAdapter?.scrollToTop(owner.currentPage)
        }
    }
}
