/*
 * Restores the list item's full opacity and hides the flying image when a fade-out animation ends
 * or is cancelled, then clears the adapter's expand-animator reference.
 */
package com.iqiyi.pizza.following

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class FadeOutAnimatorListener(private val holder: ImageFlyAnimation) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        holder.itemView.alpha = 1f
        holder.imageView.visibility = View.GONE
        FollowingDynamicAdapter.setExpandAnimator(holder.adapter, null)
    }

    /**
     * Cancel repeats the same cleanup as a normal end.
     */
    override fun onAnimationCancel(animation: Animator) {
        holder.itemView.alpha = 1f
        holder.imageView.visibility = View.GONE
        FollowingDynamicAdapter.setExpandAnimator(holder.adapter, null)
    }

}
