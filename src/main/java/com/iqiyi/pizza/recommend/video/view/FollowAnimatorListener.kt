/*
 * Resets the follow view's animating flag to false once an animation it listens to ends or is
 * cancelled; start and repeat events leave the flag unchanged.
 */
package com.iqiyi.pizza.recommend.video.view

import android.animation.Animator

class FollowAnimatorListener(
    private val followView: RecommendFollowView,
    private val duration: Long
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator?) {
        // NOP
    }

    override fun onAnimationEnd(animator: Animator?) {
        followView.animating = false
    }

    override fun onAnimationCancel(animator: Animator?) {
        followView.animating = false
    }

    override fun onAnimationStart(animator: Animator?) {
        // NOP
    }
}
