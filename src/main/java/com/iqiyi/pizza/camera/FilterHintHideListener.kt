/*
 * Animation listener that hides the filter hint text view in the camera activity once its
 * animation finishes; start and repeat events are ignored.
 */
package com.iqiyi.pizza.camera

import android.view.animation.Animation
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class FilterHintHideListener(private val activity: CameraActivity) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) { }

    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<TextView>(ViewIds.tv_filter_hint).setVisibleOrInvisible(false)
    }

    override fun onAnimationStart(animation: Animation?) { }
}
