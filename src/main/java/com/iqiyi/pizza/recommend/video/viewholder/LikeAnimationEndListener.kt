/*
 * Restores the like animation's speed when it ends and runs the holder's pending likeCallback
 * once.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.SimpleAnimatorListener

/**
 * 点赞动画结束回调
 */
class LikeAnimationEndListener internal constructor(
        private val viewHolder: PlayerPagerViewHolder,
        private val itemView: View
) : SimpleAnimatorListener() {

    /**
     * 动画结束时的回调
     */
    override fun onAnimationEnd(animation: Animator?) {
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).speed = 1f
        viewHolder.likeCallback?.invoke()
        // Cleared after invoking, so a later animation end does not run it again; a callback
        // assigned during invoke is dropped as well.
        viewHolder.likeCallback = null
    }
}
