/*
 * A horizontal scroll view that reports each scroll change to one registered listener after the
 * base class has handled it. It ignores fling, so movement stops when the finger lifts.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 可监听滚动事件的横向滚动[View]
 */
class ObservableHorizontalScrollView : HorizontalScrollView {

    private var scrollListener: ScrollChangeListener? = null

    private var lastScrollX = 0

    constructor(context: Context) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
        lastScrollX = l
    }

    override fun fling(velocityY: Int) {
        //禁用惯性滑动
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setScrollViewListener(scrollViewListener: ScrollChangeListener) {
        scrollListener = scrollViewListener
    }
}
