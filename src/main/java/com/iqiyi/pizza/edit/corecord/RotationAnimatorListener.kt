package com.iqiyi.pizza.edit.corecord

import android.animation.ValueAnimator
import com.iqiyi.pizza.util.dpToPxInt

internal class RotationAnimatorListener(
    private val activity: CoRecordEditActivity,
    private val reverse: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Maps progress 0..100 to 0..180 dp (180..0 when not reversed), with integer division:
     * progress=50 gives 90, progress=33 gives 59. The animator must produce Int values or the cast
     * throws.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Int
        val value = if (reverse) {
            (progress * 180).div(100)
        } else {
            ((100 - progress) * 180).div(100)
        }
        activity.transitionFromUi = dpToPxInt(value)
    }
}
