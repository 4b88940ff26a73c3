/*
 * Sets the fragment's visibleFlag to true whenever the observed event fires.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer

internal class ShowFlagObserver(private val fragment: HomeFragment) : Observer<Void> {
    override fun onChanged(t: Void?) {
        fragment.visibleFlag = true
    }

}
