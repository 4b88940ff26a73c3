/*
 * Builds the pull-to-refresh header: a centred Lottie animation from the pullrefresh.json asset,
 * set to repeat without end. While the user pulls, onMoving scales the whole header with the pull
 * percentage. Once refreshing starts, onStartAnimator plays the loop. onStateChanged stops the
 * loop when refreshing finishes, rewinding it to the first frame, and also stops it when a new
 * pull-down begins. The remaining RefreshHeader callbacks do nothing.
 */
package com.iqiyi.pizza.app.view.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class CommonRefreshHeader : RelativeLayout, RefreshHeader {
    private var animationView: LottieAnimationView? = null

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        gravity = Gravity.CENTER
        // These params size the header view itself. The local val on the next line shadows the
        // property and goes only to the animation child, which CENTER_IN_PARENT keeps centred.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        animationView = LottieAnimationView(context).apply {
            setAnimation("pullrefresh.json")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }

        addView(animationView, layoutParams)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        // Grow the header with the pull distance, capped at full size
        if (isDragging) {
            // Percent grows with the pull distance. A value of 0.5 draws the header at half size,
            // and any value past 1, such as 1.4, holds it at full size.
            if (percent <= 1) {
                scaleX = percent
                scaleY = percent
            } else {
                scaleX = 1f
                scaleY = 1f
            }
            // The animation gets the uncapped percent. At 1.4 it is drawn at 1.4 times its size
            // inside a header held at scale 1.
            animationView?.setScale(percent)
        }
    }

    override fun onStartAnimator(layout: RefreshLayout, headerHeight: Int, maxDragHeight: Int) {
        // The loop started here keeps running until onStateChanged cancels it.
        animationView?.playAnimation()
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Returning 0 asks for no delay before the layout closes the header.
        return 0
    }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when(newState) {
            RefreshState.RefreshFinish -> {
                animationView?.cancelAnimation()
                // Resetting progress to 0 makes the next refresh start from the first frame, not
                // from wherever the loop was stopped.
                animationView?.progress = 0f
            }
            RefreshState.PullDownToRefresh -> {
                // Stops any loop still running when a new pull begins, but without rewinding it.
                animationView?.cancelAnimation()
            }
            else -> {}
        }
    }

    override fun getView(): View = this

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, headerHeight: Int, extendHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, extendHeight: Int) {
    }

    override fun onReleased(layout: RefreshLayout, headerHeight: Int, extendHeight: Int) {
    }
}
