/*
 * Couples the player list fragment to its drawer. While the drawer slides, the main content shifts
 * left in step with it. Opening posts a false follow state and disables the activity's swipe-back
 * gesture, and closing posts true and enables it again. Opening also shows a toast when the
 * network is unavailable, and closing first scrolls the drawer list to the view model's current
 * position.
 */
package com.iqiyi.pizza.player.common

import android.support.v4.widget.DrawerLayout
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.XDrawerLayout
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.util2.NetworkUtils2

class DrawerListener(private val presenter: PlayerListFragment) : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        val content = presenter.view!!.findViewById<XDrawerLayout>(ViewIds.drawer_layout).getChildAt(0)
        // slideOffset runs from 0 to 1, so a 300px drawer that is half open moves the content by
        // -150px.
        content.translationX = -slideOffset * drawerView.measuredWidth
        content.invalidate()
    }

    override fun onDrawerOpened(drawerView: View) {
        if (!NetworkUtils2.isNetworkAvailable(presenter.activity!!)) {
            AppContext.toast(presenter.getString(R.string.network_unavailable))
        }
        presenter.viewModel?.postFollowState(false)
        if (presenter.activity is BaseSwipeBackActivity<*>) {
            (presenter.activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(false)
            presenter.swipeBackEnabled = false
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        presenter.viewModel?.let {
            presenter.scrollDrawerToIndex(it.currentPosition)
        }
        presenter.viewModel?.postFollowState(true)
        if (presenter.activity is BaseSwipeBackActivity<*>) {
            (presenter.activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(true)
            presenter.swipeBackEnabled = true
        }
    }
}
