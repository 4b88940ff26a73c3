/*
 * Builds a SmartRefreshLayout load-more footer in code, with no XML, as a single line of
 * minor-colour text. The text starts as the footer_no_more string. onMoving blanks it while the
 * user drags and noMoreData is false, and onFinish puts the string back. setNoMoreData decides
 * whether a drag may blank it. Every other RefreshFooter callback is left empty.
 */
package com.iqiyi.pizza.app.view.smartrefresh

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CommonRefreshFooter : LinearLayout, RefreshFooter {
    private var textView: TextView? = null
    /**
     * Written only by setNoMoreData. While it is true, dragging leaves the no-more text in view.
     */
    private var noMoreData = false

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        initView(context)
    }
    
    private fun initView(context: Context) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        // These params belong to the footer itself: full width and a fixed height of 48 passed
        // through dpToPxInt. The local val declared next shadows this property and is applied only
        // to the TextView.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48.dpToPxInt())

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        textView = TextView(context).apply {
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.gingerbreadTextMinor))
            text = context.getString(R.string.footer_no_more)
        }

        addView(textView, layoutParams)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer slide in together with the content instead of being
        // stretched.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
        // Clear the hint while dragging, unless there is no more data to load
        if (isDragging && !noMoreData) {
            textView?.text = ""
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(layout: RefreshLayout, headerHeight: Int, maxDragHeight: Int) {

    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Runs after every load, whether or not it succeeded, so a hint blanked by a drag shows
        // the message again. The 0 result asks the layout for no extra delay before it closes the
        // footer.
        textView?.text = context.getString(R.string.footer_no_more)
        return 0
    }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when(newState) {

            else -> {}
        }
    }

    override fun getView(): View = this

    override fun setNoMoreData(canRefresh: Boolean): Boolean {
        // The argument is stored exactly as passed. True keeps the text visible on later drags,
        // and false lets the next drag blank it again. Returning true reports the call as handled.
        noMoreData = canRefresh
        return true
    }

    override fun onInitialized(kernel: RefreshKernel, footerHeight: Int, extendHeight: Int) {

    }

    override fun onHorizontalDrag(percent: Float, offset: Int, extendHeight: Int) {

    }

    override fun onReleased(layout: RefreshLayout, footerHeight: Int, extendHeight: Int) {

    }
}
