/*
 * Builds the pulsing animation for the video loading indicator of a recommend fragment: the view
 * widens from zero to full width while it fades in and out, both repeating forever. Both animators
 * target the view found in the fragment's current view. They share one 800 ms linear timing, and a
 * listener that keeps a reference back to this factory.
 */
package com.iqiyi.pizza.recommend.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.iqiyi.pizza.ViewIds

internal class LoadingAnimatorFactory(internal val holder: RecommendFragment) : () -> AnimatorSet {

    override fun invoke(): AnimatorSet {
        return AnimatorSet().apply {
            // Both animators run at once. The target is null when the fragment has no view yet.
            playTogether(
                ObjectAnimator.ofFloat(
                    holder.view?.findViewById<View>(ViewIds.v_video_loading), View.SCALE_X, 0f, 1f
                ).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                },
                ObjectAnimator.ofFloat(
                    holder.view?.findViewById<View>(ViewIds.v_video_loading), View.ALPHA, 0f, 1f, 0f
                ).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                }
            )
            // The duration set on the whole set applies to each child, so one cycle of scale and
            // of fade takes 800 ms.
            duration = 800
            interpolator = LinearInterpolator()
            addListener(LoadingAnimatorListener(this@LoadingAnimatorFactory))
        }
    }
}
