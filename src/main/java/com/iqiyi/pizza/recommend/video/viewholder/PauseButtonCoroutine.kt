package com.iqiyi.pizza.recommend.video.viewholder

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Shows or hides the pause icon. Any running view animation is cleared before a new one starts or
 * the icon is hidden, so two animations never overlap on the icon.
 */
internal fun PlayerPagerViewHolder.setPauseButtonVisible(visible: Boolean, animated: Boolean) {
    if (visible) {
        itemView.findViewById<ImageView>(ViewIds.iv_pause).setVisibleOrInvisible(animated)
        if (animated) {
            itemView.findViewById<ImageView>(ViewIds.iv_pause).clearAnimation()
            itemView.findViewById<ImageView>(ViewIds.iv_pause).startAnimation(pauseBtnShowAnimator3)
        } else {
            itemView.findViewById<ImageView>(ViewIds.iv_pause).clearAnimation()
            itemView.findViewById<ImageView>(ViewIds.iv_pause).startAnimation(pauseBtnHideAnimator3)
        }
    } else {
        itemView.findViewById<ImageView>(ViewIds.iv_pause).clearAnimation()
        itemView.findViewById<ImageView>(ViewIds.iv_pause).setVisibleOrInvisible(animated)
    }
}
