/*
 * Builds the looping animation for the loading bar: the bar grows from zero to full width while it
 * fades in and out, and both parts repeat forever. A LoadingAnimatorListener restores the bar when
 * the set ends.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.iqiyi.pizza.ViewIds

class LoadingAnimatorFactory(val itemView: View) : () -> AnimatorSet {
    override fun invoke(): AnimatorSet {
        // 加载进度条动画
        val animatorX = ObjectAnimator.ofFloat(itemView.findViewById<View>(ViewIds.v_video_loading), View.SCALE_X,
                0f,
                1f)
        // Because both children repeat forever, the set never finishes on its own, and the end
        // listener runs only when the set is ended or cancelled from outside.
        animatorX.repeatCount = ValueAnimator.INFINITE
        animatorX.repeatMode = ValueAnimator.RESTART
        val animatorA = ObjectAnimator.ofFloat(itemView.findViewById<View>(ViewIds.v_video_loading), View.ALPHA,
                0f,
                1f,
                0f)
        animatorA.repeatCount = ValueAnimator.INFINITE
        animatorA.repeatMode = ValueAnimator.RESTART
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorX, animatorA)
        // A duration set on an AnimatorSet applies to each child, so one cycle of both parts lasts
        // 800 ms.
        animatorSet.duration = 800
        animatorSet.interpolator = LinearInterpolator()
        // 动画结束时还原进度条状态
        animatorSet.addListener(LoadingAnimatorListener(this))
        return animatorSet
    }
}
