/*
 * Listens to the filter hint animation and acts only when it ends, making the hint view invisible.
 */
package com.iqiyi.pizza.scene

import android.view.animation.Animation
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Hides the filter hint once its animation has finished.
 */
class HintFadeListener(private val activity: SceneCameraActivity) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The view is looked up again at each animation end rather than held by this listener.
        val tvFilterHint = activity.findViewById<TextView>(ViewIds.tv_filter_hint)
        tvFilterHint.setVisibleOrInvisible(false)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
