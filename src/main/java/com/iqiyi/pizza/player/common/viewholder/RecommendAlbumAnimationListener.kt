/*
 * Reacts only to the end of the recommended-album fade-in: it looks up the background layout and
 * the hint text in the factory's item view and makes both visible.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.support.constraint.ConstraintLayout
import android.view.animation.Animation
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class RecommendAlbumAnimationListener(private val factory: RecommendAlbumAnimationFactory) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    /**
     * Both views turn visible only after the animation has finished, not while it plays.
     */
    override fun onAnimationEnd(animation: Animation?) {
        factory.itemView.findViewById<ConstraintLayout>(ViewIds.cl_recommend_album_bg).setVisibleOrInvisible(true)
        factory.itemView.findViewById<TextView>(ViewIds.tv_click2next_hint).setVisibleOrInvisible(true)
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}
