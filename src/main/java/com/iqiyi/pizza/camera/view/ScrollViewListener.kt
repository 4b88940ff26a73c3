/*
 * Callback receiving an ObservableHorizontalScrollView's new and previous scroll offsets.
 */
package com.iqiyi.pizza.camera.view

interface ScrollViewListener {

    fun onScrollChange(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
}
