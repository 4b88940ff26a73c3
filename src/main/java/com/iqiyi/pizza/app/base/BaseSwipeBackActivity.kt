/*
 * Base Activity that adds swipe-to-go-back through a BGASwipeBackHelper built lazily on first use.
 * onCreate configures the helper before calling super, then schedules SwipeBackEnabler to call
 * setupSwipeBack 500 ms later. Back presses, finish and onDestroy all clear the shared Handler so
 * that pending call cannot run afterwards, and finish and onDestroy also release the helper.
 */
package com.iqiyi.pizza.app.base

import android.arch.lifecycle.AndroidViewModel
import android.os.Bundle
import android.os.Handler
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.swipebacklayout.BGASwipeBackHelper

/**
 *
 * 用于    侧滑返回
 */
abstract class BaseSwipeBackActivity<T : AndroidViewModel> : BaseLifecycleActivity<T>(),
    BGASwipeBackHelper.SwipeBackDelegate {

    /**
     * 侧滑辅助类
     */
    private val swipeBackHelperDelegate = lazy(SwipeBackHelperFactory(this))

    /**
     * The first read of this property builds the helper through SwipeBackHelperFactory.
     */
    internal val swipeBackHelper: BGASwipeBackHelper get() = swipeBackHelperDelegate.value

    private val handler = Handler()

    override fun onCancel() {
        swipeBackHelper.cancelSwipe()
    }

    /**
     *
     * 初始化侧滑
     */
    private fun initSwipeBack() {

        swipeBackHelper.apply {

            isEnabled = true
            isEdgeOnly = false
            isDragToFinish = true
            isTranslucentEnabled = true
            setShadowResource(R.drawable.activity_back_shadow)
            isShadowVisible = true
            shadowAlpha = 0.3f
            isAnimationEnabled = false

        }
    }


    fun setSwipeBackEnabled(enabled: Boolean) {
        swipeBackHelper.isEnabled = enabled
    }

    fun setSwipeBackEdge(isEdgeOnly: Boolean) {
        swipeBackHelper.isEdgeOnly = isEdgeOnly
    }


    override fun finish() {
        handler.removeCallbacksAndMessages(null)
        swipeBackHelper.release()
        super.finish()
    }


    override fun onBackPressed() {

        //正在执行回退动画，我们不再向上传递
        if (swipeBackHelper.isBackInProgress) {
            return
        }

        handler.removeCallbacksAndMessages(null)
        // Back is handled by the helper's popBack; super.onBackPressed is not called here.
        swipeBackHelper.popBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initSwipeBack()


        super.onCreate(savedInstanceState)

        // The 500 ms delay runs setupSwipeBack after onCreate has returned.
        handler.postDelayed(SwipeBackEnabler(this), 500)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)

        swipeBackHelper.release()

        super.onDestroy()
    }

    override fun onSlide(slideOffset: Float) {

    }

    override fun onExecuted() {

    }

    /**
     * Swipe back is always allowed here; subclasses can override this.
     */
    override fun canSwipeBack(): Boolean {
        return true
    }


}
