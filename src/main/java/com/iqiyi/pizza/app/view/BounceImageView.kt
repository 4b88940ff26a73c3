/*
 * Plays a shrinking squash-and-stretch bounce on an image by scaling both axes. Every constructor
 * calls createAnimators, which turns three matching companion tables (scale pairs, Bezier control
 * points, durations) into one ObjectAnimator per step for scaleX and one for scaleY, and builds
 * that sequence twice. playBounce chains each list in its own AnimatorSet and starts both sets
 * together, so the X and Y passes run side by side with identical timing.
 */
package com.iqiyi.pizza.app.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.view.animation.PathInterpolatorCompat
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A special view parameterized by [android.view.animation.Interpolator].
 */
class BounceImageView : ImageView {

    constructor(context: Context) : super(context) {
        createAnimators()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        createAnimators()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        createAnimators()
    }

    companion object {

        /**
         * Each pair is the start and end scale of one step, and each end equals the next start, so
         * the scale runs 1 → 0.8 → 1.15 → 0.9 → 1.07 → 0.96 → 1.02 → 1 without jumps, each swing
         * smaller than the one before.
         */
        private val scaleKeyframes = listOf(
                1f to 0.8f, 0.8f to 1.15f, 1.15f to 0.9f, 0.9f to 1.07f, 1.07f to 0.96f,
                0.96f to 1.02f, 1.02f to 1f
        )

        /**
         * Curve for step i of scaleKeyframes; this list and durations are read at the same index,
         * so all three lists must keep seven entries or createAnimators throws
         * IndexOutOfBoundsException.
         */
        private val interpolatorParams = listOf(
                ControlParam(0.75f, 0f, 0.79f, 1f), ControlParam(0.43f, 0f, 0.66f, 1f),
                ControlParam(0.34f, 0f, 0.66f, 1f), ControlParam(0.34f, 0f, 0.66f, 1f),
                ControlParam(0.34f, 0f, 0.66f, 1f), ControlParam(0.39f, 0f, 0.63f, 1f),
                ControlParam(0.29f, 0f, 0.07f, 1f)
        )

        /**
         * Milliseconds per step; one pass lasts 330+170+170+120+130+100+150 = 1170 ms.
         */
        private val durations = listOf(
                330L, 170L, 170L, 120L, 130L, 100L, 150L
        )
    }

    /**
     * The two control points of the cubic Bezier curve passed to [PathInterpolatorCompat].
     */
    data class ControlParam(val controlX1: Float, val controlY1: Float,
                            val controlX2: Float, val controlY2: Float)

    /**
     * Holds 14 animators once construction ends, because the seven steps are built twice.
     */
    private val scaleXAnimators = mutableListOf<Animator>()

    private val scaleYAnimators = mutableListOf<Animator>()

    private fun createAnimators() {
        /**
         * Building the steps twice makes the bounce play two times back to back, about 2340 ms in
         * all.
         */
        repeat(2) {
            (0 until scaleKeyframes.size).forEach { i ->
                val scaleValue = scaleKeyframes[i]
                val params = interpolatorParams[i]
                val duration = durations[i]

                // The X and Y animators of a step share start, end, duration and curve, so both
                // axes have the same scale on every frame.
                val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX",
                        scaleValue.first, scaleValue.second).apply {
                    this.duration = duration
                    interpolator = PathInterpolatorCompat.create(params.controlX1, params.controlY1,
                            params.controlX2, params.controlY2)
                }

                val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY",
                        scaleValue.first, scaleValue.second).apply {
                    this.duration = duration
                    interpolator = PathInterpolatorCompat.create(params.controlX1, params.controlY1,
                            params.controlX2, params.controlY2)
                }

                scaleXAnimators.add(scaleXAnimator)
                scaleYAnimators.add(scaleYAnimator)
            }
        }
    }

    /**
     * Each call wraps the same stored animators in new AnimatorSets, and playSequentially starts
     * each step only after the previous one ends.
     */
    fun playBounce() {
        val scaleXAnimatorSet = AnimatorSet().apply {
            playSequentially(scaleXAnimators)
        }

        val scaleYAnimatorSet = AnimatorSet().apply {
            playSequentially(scaleYAnimators)
        }

        scaleXAnimatorSet.start()
        scaleYAnimatorSet.start()
    }

}
