/*
 * Invoked as a plain function, it flies an image into a target rectangle by animating its position
 * and scale together. It first cancels the adapter's current expandAnimator and then stores its
 * own set there, so the adapter holds at most one such animation and the next call can stop this
 * one. Duration comes from the adapter's animDuration, and a FadeOutAnimatorListener built with
 * this instance is attached before start.
 */
package com.iqiyi.pizza.following

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

internal class ImageFlyAnimation(
        val adapter: FollowingDynamicAdapter,
        val imageView: ImageView,
        val targetRect: RectF,
        val targetScale: Float,
        val itemView: View
) : () -> Unit {
    override fun invoke() {
        adapter.expandAnimator?.cancel()
        val animSet = AnimatorSet()
        // X and Y move the view's top-left corner to the rectangle's left and top, while both
        // scale axes go to the same targetScale so the aspect ratio is kept.
        animSet.play(ObjectAnimator.ofFloat(imageView, View.X, targetRect.left)).with(
                ObjectAnimator.ofFloat(imageView, View.Y, targetRect.top)).with(
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, targetScale)).with(
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, targetScale))
        animSet.duration = adapter.animDuration.toLong()
        animSet.interpolator = DecelerateInterpolator()
        animSet.addListener(FadeOutAnimatorListener(this))
        animSet.start()
        adapter.expandAnimator = animSet
    }

}
