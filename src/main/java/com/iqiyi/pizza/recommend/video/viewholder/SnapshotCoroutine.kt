/*
 * Shows a snapshot bitmap in the thumbnail, or removes the thumbnail and cover from layout and
 * frees the thumbnail.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.graphics.Bitmap
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

internal fun PlayerPagerViewHolder.applySnapshot(showThumb: Boolean, bitmap: Bitmap) {
    if (showThumb) {
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setImageBitmap(bitmap)
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(true)
    } else {
        // Both views become GONE, not just invisible, before the thumbnail is released.
        itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(false)
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrGone(false)
        releaseThumb()
    }
}
