/*
 * Adapts Animator.AnimatorListener so that only the end of an animation runs the supplied
 * callback. Start, repeat and cancel events are only logged.
 */
package com.iqiyi.pizza.app.view

import android.animation.Animator
import com.iqiyi.pizza.util2.Logger2

class AnimatorEndCallbackListener internal constructor(
        private val endCallback: () -> Unit) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator?) {
        Logger2.debug(AnimatorEndCallbackListener::class.java, "onAnimationCancel")
    }

    override fun onAnimationEnd(animation: Animator?) {
        Logger2.debug(AnimatorEndCallbackListener::class.java, "onAnimationEnd")
        // The callback runs after the debug log, on whatever thread delivers the end event.
        endCallback.invoke()
    }

    override fun onAnimationRepeat(animation: Animator?) {
        Logger2.debug(AnimatorEndCallbackListener::class.java, "onAnimationRepeat")
    }

    override fun onAnimationStart(animation: Animator?) {
        Logger2.debug(AnimatorEndCallbackListener::class.java, "onAnimationStart")
    }
}
