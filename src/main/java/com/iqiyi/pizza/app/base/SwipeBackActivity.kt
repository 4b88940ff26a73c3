/*
 * Adds a swipe-to-go-back gesture to an activity through BGASwipeBackHelper. The helper is
 * configured before super.onCreate and bound to the previous activity 500 ms later through a
 * Handler. finish, onDestroy and onBackPressed cancel that pending bind, and finish and onDestroy
 * also unbind. Subclasses can switch the gesture, or left-edge-only tracking, at runtime.
 */
package com.iqiyi.pizza.app.base

import android.arch.lifecycle.AndroidViewModel
import android.os.Bundle
import android.os.Handler
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.swipebacklayout.BGASwipeBackHelper

abstract class SwipeBackActivity<T: AndroidViewModel> : BaseLifecycleActivity<T>(), BGASwipeBackHelper.Delegate {

    /**
     * Created on first use in configureSwipeBack, with this activity as both host and delegate.
     */
    private val mSwipeBackHelper: BGASwipeBackHelper by lazy {
        BGASwipeBackHelper(this, this)
    }

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        configureSwipeBack()
        super.onCreate(savedInstanceState)
        // If the activity ends before the delay runs out, the removeCallbacksAndMessages calls
        // drop this pending bind.
        handler.postDelayed({ mSwipeBackHelper.bindPreActivity() }, 500)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        mSwipeBackHelper.unBindPreActivity()
        super.onDestroy()
    }


    override fun onSwipeBackLayoutSlide(slideOffset: Float) {// 滑动时进行的操作
    }

    override fun onSwipeBackLayoutCancel() {// 取消了手势的操作
    }

    /**
     * A completed swipe is handed back to the helper to leave the page.
     */
    override fun onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward()
    }

    override fun isSupportSwipeBack() = true


    private fun configureSwipeBack() {
        mSwipeBackHelper.apply {
            /** 是否开启滑动返回功能*/
            setSwipeBackEnable(true)
            /** 是否只是监听左侧边缘*/
            setIsOnlyTrackingLeftEdge(false)
            /** 是否是微信页面滑动返回效果*/
            setIsWeChatStyle(true)
            /** 是否显示阴影*/
            setIsNeedShowShadow(true)
            //阴影的资源文件
            setShadowResId(R.drawable.activity_back_shadow)
            setIsShadowAlphaGradient(true)
            setSwipeBackThreshold(0.3f)
            setIsNavigationBarOverlap(false)
        }
    }

    fun enableSwipeBack(isEnabled: Boolean) {
        mSwipeBackHelper.setSwipeBackEnable(isEnabled)
    }

    fun enableEdgeOnly(isEdgeOnly: Boolean) {
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(isEdgeOnly)
    }

    override fun finish() {
        handler.removeCallbacksAndMessages(null)
        mSwipeBackHelper.unBindPreActivity()
        super.finish()
    }

    override fun onBackPressed() {
        // Back presses are ignored while a slide is in progress. super.onBackPressed is never
        // called, so leaving goes only through the helper's backward().
        if (!mSwipeBackHelper.isSliding) {
            handler.removeCallbacksAndMessages(null)
            mSwipeBackHelper.backward()
        }
    }
}
