/*
 * Binds one timeline thumbnail item: it sizes the image to the dialog's thumbnailWidth, loads the
 * thumbnail, and shows the mask only when the item lies outside the selected range.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal class ThumbnailBinder(private val popup: VideoCutDialog) : (View, VideoCutThumbnail, Int) -> Unit {

    override fun invoke(view: View, thumbData: VideoCutThumbnail, index: Int) {
        val thumbnail = view.findViewById<ImageView>(ViewIds.iv_thumbnail)
        // The width comes from the dialog, where it is one eighth of the timeline width, so eight
        // thumbnails span the visible timeline.
        thumbnail.layoutParams = thumbnail.layoutParams.apply {
            width = popup.thumbnailWidth
        }

        view.findViewById<ImageView>(ViewIds.iv_thumbnail)
                .loadImage(thumbData.thumb)
        // Making the mask invisible rather than gone keeps its layout space while it is hidden.
        view.findViewById<ImageView>(ViewIds.iv_thumbnail_mask)
                .setVisibleOrInvisible(!thumbData.inRange)
    }
}
