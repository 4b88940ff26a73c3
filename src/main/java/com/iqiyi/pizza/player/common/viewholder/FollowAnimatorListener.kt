package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import com.iqiyi.pizza.app.base.BaseAnimatorListener

class FollowAnimatorListener(internal val holder: PlayerFeedViewHolder) : BaseAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        // The callback runs at most once per assignment; later ends find null.
        holder.followCallback?.invoke()
        holder.followCallback = null
    }
}
