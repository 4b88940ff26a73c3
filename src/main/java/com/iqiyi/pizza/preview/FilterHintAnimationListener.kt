/*
 * Animation listener whose only effect comes at the end of the animation, when it looks up the
 * filter hint TextView by id and passes false to setVisibleOrInvisible; start and repeat events do
 * nothing.
 */
package com.iqiyi.pizza.preview

import android.view.animation.Animation
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class FilterHintAnimationListener(private val activity: EditPreviewActivity) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        // The view is found again on every end event, so no reference to it is kept between
        // animations.
        val view = activity.findViewById<TextView>(ViewIds.tv_edit_filter_hint)
        view.setVisibleOrInvisible(false)
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
