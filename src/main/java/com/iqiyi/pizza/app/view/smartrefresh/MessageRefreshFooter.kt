/*
 * Builds a SmartRefreshLayout load-more footer for message lists as one line of minor-colour text,
 * created in code. The text starts as the msg_load_more_none string. onMoving clears it while the
 * user drags, unless noMoreData is set, and onFinish restores it. setNoMoreData is the only place
 * that changes noMoreData. The other RefreshFooter callbacks are left empty.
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

class MessageRefreshFooter : LinearLayout, RefreshFooter {
    private var textView: TextView? = null
    /**
     * Changed only by setNoMoreData. When true, drags no longer clear the message.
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
        // This sets the footer's own size: full width and a height of 48 passed through dpToPxInt.
        // The local val below shadows the property and is used only for the TextView.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48.dpToPxInt())

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        textView = TextView(context).apply {
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.gingerbreadTextMinor))
            text = context.getString(R.string.msg_load_more_none)
        }

        addView(textView, layoutParams)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the footer with the content rather than scaling it.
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
        // Called after each load ends, successful or not, so text emptied during a drag is shown
        // again. The 0 result requests no extra delay before the footer closes.
        textView?.text = context.getString(R.string.msg_load_more_none)
        return 0
    }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when(newState) {

            else -> {}
        }
    }

    override fun getView(): View = this

    override fun setNoMoreData(canRefresh: Boolean): Boolean {
        // The value is kept exactly as received. True keeps the message visible on later drags,
        // and false lets the next drag clear it. The true result reports the call as handled.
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
