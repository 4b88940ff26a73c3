/*
 * Logs the loading animation's start, repeat and end with the view model's current position. On
 * end, it restores the loading view's alpha and horizontal scale to 1 so the next run starts from
 * full size. In full-display mode the view is also hidden once the animation ends.
 */
package com.iqiyi.pizza.recommend.video

import android.animation.Animator
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

class LoadingAnimatorListener internal constructor(private val owner: LoadingAnimatorFactory) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator?) {
        Logger2.d(RecommendFragment::class.java, "${owner.holder.viewModel?.currentPosition}.onAnimationRepeat")
    }

    override fun onAnimationEnd(animator: Animator?) {
        Logger2.d(RecommendFragment::class.java, "${owner.holder.viewModel?.currentPosition}.onAnimationEnd")
        // Each of these lines looks up v_video_loading again by its id on the holder's view.
        owner.holder.view!!.findViewById<View>(ViewIds.v_video_loading).alpha = 1f
        owner.holder.view!!.findViewById<View>(ViewIds.v_video_loading).scaleX = 1f
        if(PrefSettings.FULL_DISPLAY_SCREEN){
            owner.holder.view!!.findViewById<View>(ViewIds.v_video_loading).setVisibleOrInvisible(false)
        }
    }

    override fun onAnimationCancel(animator: Animator?) {
    }

    override fun onAnimationStart(animator: Animator?) {
        Logger2.d(RecommendFragment::class.java, "${owner.holder.viewModel?.currentPosition}.onAnimationStart")
    }
}
