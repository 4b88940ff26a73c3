/*
 * Builds a fresh scale-out Animation for the follow button on each call. When it ends, the
 * listener hides the follow view, resets its speed and progress, and clears isFollowLoading.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 关注按钮缩小动画
 */
internal class ScaleOutAnimationFactory(
        private val viewHolder: PlayerPagerViewHolder,
        private val itemView: View
) : () -> Animation {

    /**
     * 生成动画
     */
    override fun invoke(): Animation {
        // Loaded anew per call, so every Animation gets its own listener bound to this holder and
        // itemView.
        val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_scale_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // The view is made not visible only after the scale-out has finished, and the
                // resets below ready it for its next showing.
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).setVisibleOrInvisible(false)
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).clearAnimation()
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).speed = 1.0f
                itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).progress = 0.0f
                viewHolder.isFollowLoading = false
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        return animation
    }
}
