/*
 * Builds a looping loading-bar animator for the v_video_loading child of the given view. The bar
 * widens from nothing while it fades in and out. The view's scale and alpha are restored when the
 * set ends. Each call returns a new set, which the caller must start and stop.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.ext.setVisible

private class LoadingAnimation(val view: View) : () -> AnimatorSet {

    override fun invoke(): AnimatorSet {
        return createLoadingAnimator()
    }

    private fun createLoadingAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Scale X runs 0 to 1 and restarts, so every cycle sweeps from zero width to full width.
        val animatorX: ObjectAnimator = ObjectAnimator.ofFloat(view.findViewById<View>(R.id.v_video_loading), View.SCALE_X, 0f, 1f)
        animatorX.setRepeatCount(ObjectAnimator.INFINITE)
        animatorX.setRepeatMode(ObjectAnimator.RESTART)
        // Alpha goes 0 to 1 to 0 in each cycle, so with the linear interpolator it peaks halfway,
        // at 400 ms.
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(view.findViewById<View>(R.id.v_video_loading), View.ALPHA, 0f, 1f, 0f)
        animatorAlpha.setRepeatCount(ObjectAnimator.INFINITE)
        animatorAlpha.setRepeatMode(ObjectAnimator.RESTART)
        animatorSet.playTogether(animatorX, animatorAlpha)
        // The set's duration applies to both children, which keeps scale and alpha in step.
        animatorSet.setDuration(800L)
        animatorSet.setInterpolator(LinearInterpolator())
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Both children repeat forever, so this runs only when the set is ended or cancelled
            // from outside. It leaves the bar opaque and at full width, and hides it when
            // PrefSettings.FULL_DISPLAY_SCREEN is set.
            override fun onAnimationEnd(animation: Animator?) {
                view.findViewById<View>(R.id.v_video_loading).setAlpha(1f)
                view.findViewById<View>(R.id.v_video_loading).setScaleX(1f)
                if (PrefSettings.FULL_DISPLAY_SCREEN) {
                    view.findViewById<View>(R.id.v_video_loading).setVisible(false)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

        })
        return animatorSet
    }

}
