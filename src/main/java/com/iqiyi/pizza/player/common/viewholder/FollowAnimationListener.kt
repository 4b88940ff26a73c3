/*
 * Resets the follow Lottie view when the scale-out animation finishes. It hides the view, clears
 * its animation and restores speed 1 and progress 0, then clears the holder's followLoading flag.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.animation.Animation
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 关注动画监听器
 */
class FollowAnimationListener(private val owner: FollowAnimationFactory) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        owner.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setVisibleOrInvisible(false)
        owner.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
        owner.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).speed = 1.0f
        owner.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).progress = 0.0f
        // While this flag is true, FollowClickListener2 only replays the animation and does not
        // start a follow.
        owner.holder.followLoading = false
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}
