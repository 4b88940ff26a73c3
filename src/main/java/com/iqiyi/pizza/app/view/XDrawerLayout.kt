/*
 * Extends DrawerLayout with a switch that blocks its drag gestures while no drawer is open, plus
 * hideDrawer as another name for closeDrawer.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A DrawerLayout whose swipe to open can be switched off (setAllowScroll), and that hides a drawer
 * by its view.
 */
class XDrawerLayout : DrawerLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var allowScroll = true

    fun setAllowScroll(allow: Boolean) {
        allowScroll = allow
    }

    fun hideDrawer(drawerView: View) {
        closeDrawer(drawerView)
    }

    /**
     * When swiping is off, touches still reach DrawerLayout while a drawer is open, so an open
     * drawer can still be closed by a tap or a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        (allowScroll || isAnyDrawerOpen()) && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        if (allowScroll || isAnyDrawerOpen()) super.onTouchEvent(ev) else false

    private fun isAnyDrawerOpen(): Boolean {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isDrawerView(child) && isDrawerOpen(child)) return true
        }
        return false
    }

    /**
     * A child counts as a drawer when its DrawerLayout.LayoutParams gravity is non-zero; a child
     * with gravity 0 or other params is taken as content.
     */
    private fun isDrawerView(child: View): Boolean =
        (child.layoutParams as? DrawerLayout.LayoutParams)?.gravity?.let { it != 0 } ?: false
}
