/*
 * ViewPager whose swiping can be switched off and whose one-argument setCurrentItem jumps without
 * animation.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class ScrollViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Starts true. While it is false, both touch handlers return false without calling super, so
     * the pager ignores drags.
     */
    private var scrollEnabled = true

    fun setScrollEnabled(enable: Boolean) {
        this.scrollEnabled = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?) = scrollEnabled && super.onInterceptTouchEvent(ev)

    /**
     * Routes to the two-argument form with smoothScroll false, so index-only page changes never
     * animate.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
            super.setCurrentItem(item, smoothScroll)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent?) = scrollEnabled && super.onTouchEvent(ev)
}
