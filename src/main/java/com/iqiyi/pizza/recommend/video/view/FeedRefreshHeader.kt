/*
 * Supplies the pull-down header for a SmartRefreshLayout feed: a white hint text above a small
 * looping Lottie spinner, both built once in initView. The refresh layout then drives it through
 * callbacks. Entering PullDownToRefresh resets the hint and starts the spinner, onStartAnimator
 * starts it as well, and RefreshFinish cancels it. A failed refresh leaves a retry hint that stays
 * until the next pull resets the text.
 */
package com.iqiyi.pizza.recommend.video.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.dpToPxInt
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class FeedRefreshHeader : LinearLayout, RefreshHeader {

    private var animationView: LottieAnimationView? = null

    private var hintView: TextView? = null

    override fun getView(): View = this

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * The shorter constructors delegate here, so initView runs exactly once for every way the
     * header is created.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.orientation = LinearLayout.VERTICAL
        this.gravity = Gravity.CENTER
        // The header sets its own height to a fixed 88dp, so the space it takes does not depend on
        // the layout params a parent might supply.
        this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 88.dpToPxInt())

        val textViewParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textViewParams.bottomMargin = 8.dpToPxInt()
        hintView = TextView(context).apply {
            textSize = 15f
            setTextColor(ContextCompat.getColor(context, R.color.white))
            text = AppContext.sharedInstance.getString(R.string.recommendation_public_feed_hint_pull_refresh)
        }
        addView(hintView, textViewParams)

        // The spinner is a fixed 24dp square that sits under the hint, whose 8dp bottom margin
        // separates the two.
        val animationViewParams = LinearLayout.LayoutParams(24.dpToPxInt(), 24.dpToPxInt())
        animationView = LottieAnimationView(context).apply {
                setAnimation("refresh.json")
                repeatMode = LottieDrawable.RESTART
                // The animation loops with no end, so it stops only when cancelAnimation runs on
                // RefreshFinish.
                repeatCount = LottieDrawable.INFINITE
            }
        addView(animationView, animationViewParams)
    }

    override fun getSpinnerStyle() = SpinnerStyle.Translate

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                hintView?.text = AppContext.sharedInstance.getString(R.string.recommendation_public_feed_hint_pull_refresh)
                animationView?.playAnimation()
            }
            RefreshState.RefreshFinish -> animationView?.cancelAnimation()
            else -> {
            }
        }
    }

    /**
     * Theme colors from the refresh layout are ignored, so the hint keeps the white set in
     * initView.
     */
    override fun setPrimaryColors(vararg colors: Int) {}

    override fun isSupportHorizontalDrag() = false

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    /**
     * This is a second place that starts the spinner, besides the PullDownToRefresh state.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animationView?.playAnimation()
    }

    /**
     * Only a failure changes the hint. The value 300 is returned to the refresh layout as the
     * delay, in milliseconds, before the header closes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (!success) {
            hintView?.text = AppContext.sharedInstance.getString(R.string.refresh_failed_retry)
        }
        return 300
    }
}
