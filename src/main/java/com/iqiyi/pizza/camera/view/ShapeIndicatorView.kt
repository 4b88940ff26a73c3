/*
 * Draws its own indicator line under the selected tab of a TabLayout, in place of the tab layout's
 * indicator, which setupWithTabLayout makes transparent. With a ViewPager attached, tab clicks
 * only move the pager, and the pager's scroll callbacks slide the line between tabs. Without a
 * pager, a tab click places the line at once. updateIndicator computes the line's rectangle from
 * tab view bounds and an inset mode, stores it in indicatorRect, and onDraw draws it.
 * setupWithTabLayout must run before any update, because tab views are looked up through
 * tabLayout.
 */
package com.iqiyi.pizza.camera.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.Styleables

class ShapeIndicatorView : View, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Null until the first update, so nothing is drawn before then.
     */
    private var indicatorRect: RectF? = null

    private var indicatorPaint: Paint? = null

    private var viewPager: ViewPager? = null

    internal var tabLayout: TabLayout? = null

    /** The scrolling view the indicator follows: the tab layout itself. */
    internal val scrollView: TabLayout?
        get() = tabLayout

    private var indicatorWidth = 0

    private var indicatorColor = Color.GREEN

    private var strokeWidth = 12f

    /**
     * Overwritten in initAttributes, where the default is 1.
     */
    private var indicatorMode = 0

    private var indicatorPadding = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initAttributes(context, attributeSet, defStyleAttr, 0)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val vp = viewPager
        if (vp != null) {
            // A page change is requested only when it differs, and the pager then reports its
            // scrolling through onPageScrolled, which moves the line.
            if (tab!!.position != vp.currentItem) {
                vp.currentItem = tab.position
            }
        } else {
            updateIndicator(tab!!.position, 0f)
            invalidate()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Do nothing
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Do nothing
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        indicatorRect?.let {
            // The rect sits on the tab bottom and is as tall as the stroke width. The line runs
            // along its vertical centre with the paint's stroke width and round caps.
            canvas.drawLine((it.left), (it.top + it.bottom) / 2f, it.right, (it.top + it.bottom) / 2f, indicatorPaint!!)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        updateIndicator(position, positionOffset)
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    override fun onPageSelected(position: Int) {
        val tl = tabLayout
        // The position check keeps the tab and pager listeners from triggering each other again.
        if (tl == null || tl.selectedTabPosition != position) {
            tl?.getTabAt(position)?.select()
        }
    }

    fun setupWithTabLayout(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        // This view becomes the tab layout's tab-selected listener, and a view-tree scroll
        // listener built on this view is registered. The first-tab task is posted to run later on
        // the tab layout's queue.
        tabLayout.setOnTabSelectedListener(this)
        tabLayout.viewTreeObserver.addOnScrollChangedListener(IndicatorScrollSyncListener(this))
        // Matching elevation keeps this view at the same z level as the tab layout.
        ViewCompat.setElevation(this, ViewCompat.getElevation(tabLayout))
        tabLayout.post(IndicatorSelectFirstTabTask(this))

        //去掉各个tab的背景
        for (index in 0 until tabLayout.tabCount) {
            // Clears each tab view's background.
            getTabView(index)!!.setBackgroundResource(0)
        }
    }

    private fun getTabView(index: Int): View? {
        val tl = tabLayout
        if (tl != null && tl.tabCount > 0) {
            // Tab views are the children of the tab layout's first child. Null is returned when
            // there is no tab layout or it has no tabs.
            return (tl.getChildAt(0) as ViewGroup).getChildAt(index)
        }
        return null
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val array = context.obtainStyledAttributes(attributeSet, Styleables.ShapeIndicatorView, defStyleAttr, defStyleRes)
        // Styleable indexes 0..4 are read into mode, color, width, stroke and padding, and the
        // dimension defaults are raw pixels.
        indicatorWidth = array.getDimension(2, 15f).toInt()
        indicatorColor = array.getColor(1, Color.GREEN)
        strokeWidth = array.getDimension(3, 12f)
        indicatorMode = array.getInt(0, 1)
        indicatorPadding = array.getDimension(4, 0f)
        array.recycle()
        indicatorPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            color = indicatorColor
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ShapeIndicatorView.strokeWidth
        }
    }

    private fun updateIndicator(position: Int, positionOffset: Float) {
        val rect = RectF()
        var left: Int
        var right: Int
        getTabView(position)?.let { tabView ->
            if (positionOffset > 0f && position < (tabLayout?.tabCount ?: 0) - 1) { //滑动中，在当前tab与下一个tab之间插值
                getTabView(position + 1)!!.let { nextTabView ->
                    left = (nextTabView.left * positionOffset + tabView.left * (1 - positionOffset)).toInt()
                    right = (nextTabView.right * positionOffset + tabView.right * (1 - positionOffset)).toInt()
                    when (indicatorMode) {
                        // Mode 0 insets both edges by indicatorWidth plus padding, so 25..125 with
                        // width 15 and no padding becomes 40..110. Mode 1 moves the left edge in
                        // by the current tab's left padding plus padding, and moves the right edge
                        // in by twice indicatorWidth plus the right padding, minus padding. Any
                        // other mode keeps the raw mixed edges in this branch.
                        0 -> {
                            left += indicatorWidth + indicatorPadding.toInt()
                            right -= indicatorWidth + indicatorPadding.toInt()
                        }
                        1 -> {
                            left += tabView.paddingLeft + indicatorPadding.toInt()
                            right -= indicatorWidth * 2 + tabView.paddingRight - indicatorPadding.toInt()
                        }
                    }
                    rect.set(left.toFloat(), (tabView.bottom - strokeWidth.toInt()).toFloat(), right.toFloat(), tabView.bottom.toFloat())
                }
            } else {
                // At rest, or on the last tab, the current tab's own bounds are inset the same
                // way. Any other mode gives an empty rect at x 0.
                when (indicatorMode) {
                    0 -> {
                        left = tabView.left + indicatorWidth + indicatorPadding.toInt()
                        right = tabView.right - indicatorWidth - indicatorPadding.toInt()
                    }

                    1 -> {
                        left = tabView.left + tabView.paddingLeft + indicatorPadding.toInt()
                        right = tabView.right - indicatorWidth * 2 - tabView.paddingRight + indicatorPadding.toInt()
                    }

                    else -> {
                        left = 0
                        right = 0
                    }
                }
                rect.set(left.toFloat(), (tabView.bottom - strokeWidth.toInt()).toFloat(), right.toFloat(), tabView.bottom.toFloat())
            }
            // Reached only when the tab view exists, so an unknown position leaves the previous
            // rect in place.
            indicatorRect = rect
        }
    }

    companion object {

        /**
         * Returns the tabLayout field of the given view.
         */
        fun getTabLayout(shapeIndicatorView: ShapeIndicatorView): TabLayout? {
            return shapeIndicatorView.tabLayout
        }
    }
}
