/*
 * Loads a new fade-in Animation for the recommended album on each call, and attaches a listener
 * that reveals the album background and hint text once the animation ends.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

class RecommendAlbumAnimationFactory(val itemView: View) : () -> Animation {
    override fun invoke() = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_next_recomm_album_fade_in).apply {
        setAnimationListener(RecommendAlbumAnimationListener(this@RecommendAlbumAnimationFactory))
    }
}
