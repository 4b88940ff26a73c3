/*
 * On each signal, moves the home fragment from page 0 to page 1; any other page stays as it is.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer

internal class LoadOnEmptyObserver(private val fragment: HomeFragment) : Observer<Void> {
    override fun onChanged(p0: Void?) {
        if (fragment.currentPage == 0) fragment.setCurrentPage(1)
    }
}
