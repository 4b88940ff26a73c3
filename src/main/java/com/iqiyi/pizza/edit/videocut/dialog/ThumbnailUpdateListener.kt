/*
 * Image load callback for the single-video dialog. It writes each finished bitmap into thumbnails
 * at its index, marked in range, and redraws the whole adapter; indices past the list end are
 * dropped.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.graphics.Bitmap
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.data.model.VideoCutThumbnail

internal class ThumbnailUpdateListener(private val videoCutDialog: SingleVideoCutDialog) : ImageLoadCallback {
    override fun onLoadStart() {}

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        if (index >= videoCutDialog.thumbnails.size) {
            return
        }
        videoCutDialog.thumbnails[index] = VideoCutThumbnail(bitmap, true)
        videoCutDialog.thumbnailAdapter?.let { adapter ->
            adapter.notifyDataSetChanged()
        }
    }

    override fun onLoadFailed() {}
}
