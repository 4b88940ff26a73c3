/*
 * Binds one VideoCutThumbnail into a list item. It sizes the image to the dialog's thumbnailWidth,
 * loads the thumb, and drives the mask's visibility from the negation of inRange.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Bind video cut thumbnail data into view
 */
internal class ThumbnailBinder(private val dialog: SingleVideoCutDialog) :
        (View, VideoCutThumbnail, Int) -> Unit {
    override fun invoke(view: View, thumbData: VideoCutThumbnail, pos: Int) {
        val layoutParams = view.findViewById<ImageView>(R.id.iv_thumbnail).layoutParams
        with (layoutParams) {
            width = dialog.thumbnailWidth
        }
        // Assigning layoutParams back makes the view request a new layout, so the changed width
        // takes effect.
        view.findViewById<ImageView>(R.id.iv_thumbnail).layoutParams = layoutParams

        view.findViewById<ImageView>(R.id.iv_thumbnail).loadImage(thumbData.thumb)
        view.findViewById<ImageView>(R.id.iv_thumbnail_mask).setVisibleOrInvisible(!thumbData.inRange)
    }
}
