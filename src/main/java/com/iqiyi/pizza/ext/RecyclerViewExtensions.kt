/*
 * Passes a RecyclerView's scroll-state changes, and nothing else, to a callback.
 */
package com.iqiyi.pizza.ext

import android.os.Build
import android.support.v7.widget.RecyclerView

/**
 * RecyclerViewExtensions
 */
fun RecyclerView.setOnScrollStateListener(block: (Int) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

    }
    // onScrolled is not overridden, so scroll offsets are not reported; block only receives the
    // new SCROLL_STATE value.
    setOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            block.invoke(newState)
        }
    })
}
