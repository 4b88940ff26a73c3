/*
 * Binds one thumbnail cell: it sets the image width to the dialog's thumbnailWidth, loads the
 * bitmap, and shows a mask over thumbnails outside the selected range.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.util.loadBitmap
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal class ThumbnailItemBinder(private val videoCutDialog: MultiVideoCutDialog) : (View, VideoCutThumbnail, Int) -> Unit {

    override fun invoke(view: View, thumbData: VideoCutThumbnail, index: Int) {
        val lp = view.findViewById<ImageView>(ViewIds.iv_thumbnail).layoutParams
        lp.width = videoCutDialog.thumbnailWidth
        view.findViewById<ImageView>(ViewIds.iv_thumbnail).layoutParams = lp
        view.findViewById<ImageView>(ViewIds.iv_thumbnail).loadBitmap(thumbData.thumb)
        // The mask is shown exactly when inRange is false, so thumbnails in range appear unshaded.
        view.findViewById<ImageView>(ViewIds.iv_thumbnail_mask).setVisibleOrInvisible(!thumbData.inRange)
    }
}
