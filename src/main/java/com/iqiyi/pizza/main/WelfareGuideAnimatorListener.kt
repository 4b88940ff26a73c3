/*
 * Listener that cancels the welfare-guide Lottie animation and hides its view when the animation
 * ends. Repeat, cancel and start are no-ops.
 */
package com.iqiyi.pizza.main

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

class WelfareGuideAnimatorListener(private val activity: MainActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) = Unit

    override fun onAnimationEnd(animation: Animator?) {
        // The view is looked up by id on each call, so the listener holds only the activity.
        activity.findViewById<LottieAnimationView>(ViewIds.lav_welfare_guide).cancelAnimation()
        activity.findViewById<LottieAnimationView>(ViewIds.lav_welfare_guide).setVisibleOrGone(false)
    }

    override fun onAnimationCancel(animation: Animator?) = Unit

    override fun onAnimationStart(animation: Animator?) = Unit
}
