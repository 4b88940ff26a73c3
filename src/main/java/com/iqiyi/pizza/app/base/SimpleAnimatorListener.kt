/*
 * Implements all four AnimatorListener callbacks as no-ops, so subclasses override only the ones
 * they need.
 */
package com.iqiyi.pizza.app.base

import android.animation.Animator

open class SimpleAnimatorListener: Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}
