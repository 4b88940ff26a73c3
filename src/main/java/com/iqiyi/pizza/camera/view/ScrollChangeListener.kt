package com.iqiyi.pizza.camera.view

/**
 * Used to indicate that the scroll position has changed.
 */
interface ScrollChangeListener {

    /**
     * Passes the scrolled view, so one listener can serve several scroll views.
     */
    fun onScrollChanged(view: ObservableHorizontalScrollView, dx: Int, dy: Int, oldL: Int, oldT: Int)
}
