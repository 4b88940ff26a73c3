/*
 * Runs the holder's pending action when an animation ends, then clears it so a later end cannot
 * run the same action again.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import com.iqiyi.pizza.app.base.SimpleAnimatorListener

/**
 * 动画监听器
 */
class ActionAnimatorListener(private val holder: NextAlbumViewHolder) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animator: Animator?) {
        // 执行待处理的操作后清空
        holder.pendingAction?.invoke()
        holder.pendingAction = null
    }
}
