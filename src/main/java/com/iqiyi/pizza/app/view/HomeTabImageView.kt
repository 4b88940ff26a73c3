/*
 * Gives an image view a one-shot pop. playBounceAnimation scales both axes together from 1.4 down
 * to 1.0 and builds a new AnimatorSet on each call.
 */
package com.iqiyi.pizza.app.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class HomeTabImageView : ImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun playBounceAnimation() {
        val scaleX =  ObjectAnimator.ofFloat(this, "scaleX", 1.4f, 1.0f)
        val scaleY =  ObjectAnimator.ofFloat(this, "scaleY", 1.4f, 1.0f)
        AnimatorSet().run {
            // Duration and interpolator set on the AnimatorSet apply to both child animators.
            duration = 500
            interpolator = ElasticInterpolator(0.5f)
            playTogether(scaleX, scaleY)
            start()
        }
    }
}
