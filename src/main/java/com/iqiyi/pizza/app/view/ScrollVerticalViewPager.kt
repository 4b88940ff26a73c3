package com.iqiyi.pizza.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A [VerticalViewPager] whose paging by touch can be switched off, as [ScrollViewPager] does for
 * the horizontal pager. setCurrentItem still pages while scrolling is off.
 */
class ScrollVerticalViewPager : VerticalViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var scrollEnabled = true

    fun setScrollEnabled(enable: Boolean) {
        this.scrollEnabled = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onTouchEvent(ev)
}
