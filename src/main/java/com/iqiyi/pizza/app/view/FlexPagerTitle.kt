/*
 * Horizontal RecyclerView used as a title strip. When currentItem changes, it smoothly scrolls the
 * selected item toward the center of the screen. Every call to setLayoutManager, and the
 * constructor, installs the same horizontal LinearLayoutManager.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.iqiyi.pizza.ext.screenSize

class FlexPagerTitle : RecyclerView {

    val horizontalLayoutManager: LinearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initLayoutManager(context)
    }

    var currentItem: Int = 0
        set(value) {
            val currentItem = field
            field = value
            // Scrolls only when the value actually changes, so assigning the same index again does
            // nothing.
            if (currentItem != value) {
                scrollToItem(value)
            }
        }

    private fun initLayoutManager(context: Context) {
        super.setLayoutManager(horizontalLayoutManager)
    }

    private val halfScreenWidth = context.screenSize().x / 2

    // Always keeps the horizontal layout manager, whatever is passed in
    @Deprecated(message = "not support", replaceWith = ReplaceWith("nothing"))
    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(horizontalLayoutManager)
    }

    private fun scrollToItem(item: Int) {
        val view = horizontalLayoutManager.findViewByPosition(item)
        if (view != null) {
            // The offset moves the item's center to half the screen width. With halfScreenWidth
            // 540, view.x 700 and a width of 200, it scrolls by 700 - 540 + 100 = 260. If the item
            // has no laid-out view, nothing scrolls.
            val del: Float = view.x - halfScreenWidth
            smoothScrollBy((del + view.measuredWidth / 2).toInt(), 0)
        }
    }

}
