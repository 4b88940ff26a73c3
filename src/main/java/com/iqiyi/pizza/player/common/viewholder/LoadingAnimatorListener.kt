/*
 * Restores the loading bar when its animator ends: alpha and scaleX go back to 1, and in full
 * display screen mode the bar is also made invisible.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 加载动画监听器
 */
class LoadingAnimatorListener(private val owner: LoadingAnimatorFactory) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator?) {
        // 还原属性
        owner.itemView.findViewById<View>(ViewIds.v_video_loading).alpha = 1f
        owner.itemView.findViewById<View>(ViewIds.v_video_loading).scaleX = 1f
        // 全屏显示时, 动画结束后隐藏
        if (PrefSettings.FULL_DISPLAY_SCREEN) {
            owner.itemView.findViewById<View>(ViewIds.v_video_loading).setVisibleOrInvisible(false)
        }
    }

    override fun onAnimationRepeat(animator: Animator?) {}
    override fun onAnimationCancel(animator: Animator?) {}
    override fun onAnimationStart(animator: Animator?) {}
}
