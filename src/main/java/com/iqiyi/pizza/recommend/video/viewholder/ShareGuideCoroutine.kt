/*
 * Plays the bounce effect on the share icon as a guide.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.BounceImageView

internal fun PlayerPagerViewHolder.showShareGuide() {
    itemView.findViewById<BounceImageView>(ViewIds.iv_share).playBounce()
}
