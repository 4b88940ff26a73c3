/*
 * Receives a lottery wheel's events: its pointer view, each animator update, and a result index
 * with a message id.
 */
package com.iqiyi.pizza.signin.listener

import android.animation.ValueAnimator
import com.iqiyi.pizza.signin.view.WheelPointerView

interface LotteryCallback {
    fun onPointerReady(pointer: WheelPointerView)
    fun onAnimationUpdate(valueAnimator: ValueAnimator)
    fun onResult(index: Int, messageId: String)
}
