/*
 * Listens to the follow animation. When it ends, the listener resets the Lottie follow view so the
 * next follow can replay it from the start.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.animation.Animation
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * 关注动画生命周期回调
 */
class FeedRepo(internal val followHolder: ScaleOutAnimationFactory) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
        // Do nothing.
    }

    /**
     * Hides the view, clears any running animation and restores speed 1 and progress 0. Clearing
     * followInProgress last lets FollowClickListener start a new follow instead of only replaying
     * the animation.
     */
    override fun onAnimationEnd(animation: Animation?) {
        followHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setVisibleOrGone(false)
        followHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
        followHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).setSpeed(1f)
        followHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow)
            .setProgress(0f)
        followHolder.viewHolder.followInProgress = false
    }

    override fun onAnimationStart(animation: Animation?) {
        // Do nothing.
    }
}
