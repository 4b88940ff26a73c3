/*
 * Applies a new message count to the app badge, to the home view controller's currentIndex and
 * visibility, and to the on-screen message badge.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setBadgeCount

internal class MessageCountObserver(private val fragment: HomeFragment) : Observer<Int> {
    override fun onChanged(t: Int?) {
        // A null count becomes zero, which also sets the controller's isVisible to false.
        val count = t?.toInt() ?: 0
        fragment.activity?.let {
            AndroidUtils.updateBadge(it, count)
        }
        val homeViewController = fragment.homeViewController
        homeViewController.currentIndex = count
        homeViewController.isVisible = count > 0

        // The badge view is only updated on pages 1 and 2; view!! throws if the fragment has no
        // view at that point.
        if (fragment.currentPage == 1 || fragment.currentPage == 2) {
            val messagePoint = fragment.view!!.findViewById<TextView>(ViewIds.tv_message_point)
            messagePoint.setBadgeCount(count)
        }
    }

}
