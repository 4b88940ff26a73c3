/*
 * Counts one more message per signal: it increments the home view controller's currentIndex,
 * pushes the new total to the app badge and, on pages 1 and 2, to the message badge view, then
 * marks the controller visible.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setBadgeCount

internal class MessagePointObserver(private val fragment: HomeFragment) : Observer<Void> {
    override fun onChanged(t: Void?) {
        val homeViewController = fragment.homeViewController
        // MessageCountObserver overwrites this same field with an absolute count, so increments
        // here build on the last count set there.
        homeViewController.currentIndex ++
        val newMessageCount = homeViewController.currentIndex
        fragment.activity?.let {
            AndroidUtils.updateBadge(it, newMessageCount)
        }
        if (fragment.currentPage == 1 || fragment.currentPage == 2) {
            val messagePoint = fragment.view!!.findViewById<TextView>(ViewIds.tv_message_point)
            messagePoint.setBadgeCount(newMessageCount)
        }
        fragment.homeViewController.isVisible = true
    }
}
