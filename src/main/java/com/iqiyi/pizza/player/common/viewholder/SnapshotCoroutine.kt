/*
 * Shows a video snapshot over the player or removes it. When visible, the bitmap is set on the
 * thumbnail view and shown; otherwise the view becomes gone and the holder's recycleThumbnailOf is
 * called.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.graphics.Bitmap
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

class SnapshotCoroutine(private val viewHolder: PlayerViewHolder,
                        private val visible: Boolean,
                        private val snapshot: Bitmap?) {

    suspend fun run() {
        if (visible) {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setImageBitmap(snapshot)
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(true)
        }else {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_video_thumb).setVisibleOrGone(false)
            viewHolder.recycleThumbnailOf()
        }
    }

}
