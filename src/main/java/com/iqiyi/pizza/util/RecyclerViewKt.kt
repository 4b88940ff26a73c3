package com.iqiyi.pizza.util

import android.support.v7.widget.RecyclerView

/**
 * 监听RecyclerView的滑动
 *
 * @receiver RecyclerView
 * @param block [Int]   滑动时的回调
 */
fun RecyclerView.setScrollPositionListener(block: (position: Int) -> Unit) {
    // The listener maps scroll events to a position and calls block. setOnScrollListener replaces
    // any listener set the same way before.
    val listener = ScrollStateListener(block)
    setOnScrollListener(listener)
}
