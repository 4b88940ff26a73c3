package com.iqiyi.pizza.camera.view

import android.view.ViewTreeObserver

/**
 * Keeps the scroll position of the [ShapeIndicatorView] in sync with its
 * horizontal scroll view.
 */
internal class IndicatorScrollSyncListener(private val indicator: ShapeIndicatorView)
    : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // Scrolls only when the offsets differ, avoiding a redundant scroll. scrollView must be
        // set before this runs, or !! throws.
        if (indicator.scrollView!!.scrollX != indicator.scrollX) {
            indicator.scrollTo(indicator.scrollView!!.scrollX, indicator.scrollView!!.scrollY)
        }
    }
}
