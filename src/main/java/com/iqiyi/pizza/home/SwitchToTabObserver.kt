package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer
import android.support.v4.view.ViewPager
import com.iqiyi.pizza.ViewIds

private class SwitchToTabObserver(private val fragment: HomeFragment) : Observer<Void> {
    override fun onChanged(t: Void?) {
        // Smoothly switches the pager to index 3; requireView throws if the fragment has no view.
        fragment.requireView().findViewById<ViewPager>(ViewIds.vp_home)
                .setCurrentItem(3, true)
    }
}
