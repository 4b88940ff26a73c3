package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer
import android.support.v4.view.ViewPager
import com.iqiyi.pizza.ViewIds

internal class SwitchToTabObserver(private val fragment: HomeFragment) : Observer<Void> {
    override fun onChanged(t: Void?) {
        // Smoothly switches the pager to index 3; view!! throws if the fragment has no view.
        fragment.view!!.findViewById<ViewPager>(ViewIds.vp_home)
                .setCurrentItem(3, true)
    }
}
