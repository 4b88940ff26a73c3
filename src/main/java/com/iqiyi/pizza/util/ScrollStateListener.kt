/*
 * Forwards every scroll-state change of the RecyclerView to the callback as the raw state integer.
 */
package com.iqiyi.pizza.util

import android.support.v7.widget.RecyclerView

class ScrollStateListener(private val callback: (Int) -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        callback(newState)
    }
}
