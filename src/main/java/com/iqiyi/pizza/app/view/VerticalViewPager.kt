package com.iqiyi.pizza.app.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A ViewPager that pages vertically: each page is moved from its horizontal slot to the vertical
 * one, and touches are handed to the pager with x and y swapped. A transformer set by the caller
 * runs after that move, and the translationY it sets is added on top.
 */
open class VerticalViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
        setPageTransformer(false, null)
    }

    override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?) {
        super.setPageTransformer(reverseDrawingOrder, VerticalTransformer(transformer))
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        if (width > 0 && height > 0) {
            ev.setLocation(ev.y / height * width, ev.x / width * height)
        }
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))

    private class VerticalTransformer(private val outer: PageTransformer?) : PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.translationX = page.width * -position
            page.translationY = 0f
            outer?.transformPage(page, position)
            page.translationY += page.height * position
        }
    }
}
