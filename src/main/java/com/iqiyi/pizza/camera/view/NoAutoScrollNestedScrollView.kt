/*
 * Scroll container whose focus handling leaves the scroll position unchanged.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.Rect
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

/**
 * 不会自动滚动到获得焦点的子View的NestedScrollView。
 */
class NoAutoScrollNestedScrollView: NestedScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning 0 makes every requested scroll toward a child rectangle zero, so focus and
     * rectangle requests keep the current offset.
     */
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?) = 0
}
