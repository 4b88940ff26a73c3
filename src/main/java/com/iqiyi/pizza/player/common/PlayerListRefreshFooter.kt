/*
 * A load-more footer for a SmartRefresh layout, built as an 88dp vertical strip that holds a "no
 * more" text and a looping Lottie spinner, with only one of the two visible at a time. The layout
 * drives it through RefreshFooter callbacks. setNoMoreData records a flag, and onStateChanged
 * reads that flag on each pull-up to either show and start the spinner or show the text. On load
 * finish it decides from the same flag whether to stop the spinner.
 */
package com.iqiyi.pizza.player.common

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setVisibleOrGone
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class PlayerListRefreshFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {

    /**
     * Both views are created in init, so they are non-null after construction even though their
     * types allow null.
     */
    private var emptyText: TextView? = null
    private var animationView: LottieAnimationView? = null

    /**
     * This flag is shared by setNoMoreData and onStateChanged and stays false until
     * setNoMoreData(true) is called.
     */
    private var noMore: Boolean = false

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {

        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // The footer matches its parent's width and is a fixed 88dp tall.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 88.dpToPxInt())

        emptyText = TextView(context).apply {
            textSize = 15f
            setTextColor(ContextCompat.getColor(context, R.color.white))
            text = AppContext.sharedInstance.getString(R.string.player_list_there_is_no_more)
            addView(this,
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = 8.dpToPxInt()
                }
            )
        }

        animationView = LottieAnimationView(context).apply {
            // The animation is loaded by file name, and the repeat settings below make it loop
            // until it is cancelled.
            setAnimation("refresh.json")

            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE

            addView(this,
                LayoutParams(24.dpToPxInt(), 24.dpToPxInt()).apply {
                    topMargin = 8.dpToPxInt()
                }
            )
        }
    }

    /**
     * Starts the spinner whenever the layout begins the loading animation.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animationView?.playAnimation()
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun getView(): View = this

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean,
                          percent: Float,
                          offset: Int,
                          height: Int,
                          maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    /**
     * Translate makes the footer move together with the content while it is revealed.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * The layout holds the finished state for 300 milliseconds before closing the footer, whatever
     * the value of success.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 300
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    /**
     * Returning true tells the layout that this footer shows the no-more state itself.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        noMore = noMoreData
        emptyText?.setVisibleOrGone(noMoreData)
        animationView?.setVisibleOrGone(!noMoreData)
        return true
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // Visibility is reapplied from noMore on each pull-up. For example, with noMore true
            // the text shows and the spinner stays gone and stopped.
            RefreshState.PullUpToLoad -> {
                emptyText?.setVisibleOrGone(noMore)
                animationView?.setVisibleOrGone(!noMore)
                if (!noMore) {
                    animationView?.playAnimation()
                }
            }
            RefreshState.LoadFinish -> {
                // The spinner is cancelled only when the pull-up branch could have started it.
                if (!noMore) {
                    animationView?.cancelAnimation()
                }
            }
            else -> {}
        }
    }
}
