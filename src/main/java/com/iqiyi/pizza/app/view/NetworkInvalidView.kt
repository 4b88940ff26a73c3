/*
 * A vertical, centered stack of an icon, a hint line and a retry text view, built in code by every
 * constructor. The three public properties push their values into the child views when those
 * exist, and keep them for buildViews, which reads them while creating the children. Property
 * initializers run before the constructor bodies, so buildViews sees the defaults: the no-network
 * icon, the built-in hint, no click handler and a hidden retry view.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getColor
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * 无网络自定义控件
 */
class NetworkInvalidView : LinearLayout {
    private var imageView: ImageView? = null
    private var hintView: TextView? = null
    private var retryView: TextView? = null

    constructor(context: Context) : super(context) {
        initLayout()
        buildViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout()
        buildViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
        buildViews()
    }

    private fun initLayout() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
    }

    private fun buildViews() {
        imageView = ImageView(context).apply {
            setImageResource(imageRes)
            alpha = 0.3f
            addView(this)
        }
        hintView = TextView(context).apply {
            text = hintInfo
            setTextColor(getColor(R.color.colorNetworkInvalidHint))
            setOnClickListener(onRetryTextClick)
            // The hint takes the full width and height of the parent and is offset 22 dp below the
            // icon.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { topMargin = 22.dpToPxInt() }
            addView(this)
        }
        retryView = TextView(context).apply {
            // The retry view gets no text here; only its visibility is managed, through
            // buttonVisible.
            setVisibleOrGone(buttonVisible)
            addView(this)
        }
    }

    var buttonVisible: Boolean = false
        set(v) {
            // The null checks let the setter run before buildViews has created the view, and the
            // value is still stored for it.
            if (this.retryView != null) {
                var retryView = this.retryView
                val it = retryView
                if (it != null) {
                    it.setVisibleOrGone(v)
                }
            }
            field = v
        }

    var hintInfo: CharSequence
        get() {
            // Built fresh on every read. The setter only changes the TextView, so reading hintInfo
            // always returns this default. The span covers indices 9 to 10, the last two
            // characters after the space.
            val hint = SpannableString("请检查网络连接后 重试")
            hint.setSpan(ForegroundColorSpan(getColor(R.color.colorNetworkInvalidRetry)), 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return hint
        }
        set(hintInfo) {
            if (this.hintView != null) {
                var textView = this.hintView
                val it = textView
                if (it != null) {
                    it.text = hintInfo
                }
            }
        }

    var imageRes = R.mipmap.ic_no_network
        set(imageRes) {
            if (this.imageView != null) {
                var imageView = this.imageView
                val it = imageView
                if (it != null) {
                    it.setImageResource(imageRes)
                }
            }
            field = imageRes
        }

    var onRetryTextClick: ((View) -> Unit)? = null
        set(value) {
            if (this.hintView != null) {
                var textView = this.hintView
                val it = textView
                if (it != null) {
                    it.setOnClickListener(value)
                }
            }
            field = value
        }
}
