package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

class PlayerPagerViewHolder {

    /**
     * Factory of fade-in animation, invoke-method always returns a new instance of Animation,
     * therefore every time would load from XML.
     */
    internal class PauseFadeInFactory internal constructor(
            private val view: View) : () -> Animation {

        override fun invoke(): Animation = loadFadeInAnimation()

        /**
         * Load animation from XML.
         */
        fun loadFadeInAnimation(): Animation =
                AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_in)

    }

    /**
     * Factory of fade-out animation, invoke-method always returns a new instance of Animation,
     * therefore every time would load from XML.
     */
    internal class PauseFadeOutFactory internal constructor(
            private val view: View) : () -> Animation {

        override fun invoke(): Animation = loadFadeOutAnimation()

        /**
         * Load animation from XML.
         */
        fun loadFadeOutAnimation(): Animation =
                AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_out)

    }

    /**
     * Callback that sets the like animation's frame range from feed.isLiked and then clears the
     * holder's likePending flag.
     */
    internal class LikeStateUpdater internal constructor(private val feed: Feed,
                                                         private val holder: PlayerPagerViewHolder,
                                                         private val feedId: Long,
                                                         private val fromOther: Boolean,
                                                         private val status: Status,
                                                         private val position: PlayerPosition
    )
        : () -> Unit
    {
        // Implementing () -> Unit lets the updater be passed wherever a plain callback is
        // expected.
        override fun invoke() {
            updateLikeState()
        }

        /**
         * Update the like animation frames for the feed's like state
         */
        internal fun updateLikeState() = with(holder) {
            // liked: change frame to 37-81
            if (feed.isLiked) {
                // Both ranges meet at frame 37, so liked uses 37-81 and not liked uses 0-37.
                itemView.findViewById<LottieAnimationView>(R.id.lav_like).setMinAndMaxFrame(37, 81)
            }
            // not liked: change frame to 0-37
            else {
                itemView.findViewById<LottieAnimationView>(R.id.lav_like).setMinAndMaxFrame(0, 37)
            }
            // Progress is relative to the new range, so 0f rests a liked feed on frame 37 and an
            // unliked one on frame 0.
            itemView.findViewById<LottieAnimationView>(R.id.lav_like).progress = 0f
            // The flag is cleared only after the frames are reset, marking the update as applied.
            likePending = false
        }
    }

}
