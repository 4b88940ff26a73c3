/*
 * Clears the adapter's expand-animator reference whenever an expand animation stops. On a normal
 * finish it also runs the supplied end action and marks a resume as pending on the adapter.
 */
package com.iqiyi.pizza.following

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.RectF
import android.widget.ImageView

class ExpandImageAnimatorListener(val adapter: FollowingDynamicAdapter,
                                  val imageView: ImageView,
                                  val fromRect: RectF,
                                  val toRect: RectF,
                                  val scale: Float,
                                  val onEndAction: () -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        FollowingDynamicAdapter.setExpandAnimator(adapter, null)
        onEndAction.invoke()
        FollowingDynamicAdapter.setResumePending(adapter, true)
    }

    /**
     * The framework also calls onAnimationEnd after a cancel, so this only drops the reference
     * early.
     */
    override fun onAnimationCancel(animation: Animator) {
        FollowingDynamicAdapter.setExpandAnimator(adapter, null)
    }
}
