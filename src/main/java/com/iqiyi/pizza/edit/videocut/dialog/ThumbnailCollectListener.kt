/*
 * Image load callback for the multi-video dialog's thumbnail strip. Each completed bitmap replaces
 * the entry at its index in the dialog's thumbnails list, is appended to the cache list, and
 * triggers a full adapter redraw. Start and failure events are ignored.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.graphics.Bitmap
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.data.model.VideoCutThumbnail

/**
 * Each loaded bitmap is stored under key in the controller's thumbnail cache.
 */
internal class ThumbnailCollectListener(private val videoCutDialog: MultiVideoCutDialog, private val key: String) : ImageLoadCallback {
    override fun onLoadStart() {}

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        // Indices past the current thumbnails list are dropped and are not cached either.
        if (videoCutDialog.thumbnails.size <= index) {
            return
        }
        videoCutDialog.thumbnails[index] = VideoCutThumbnail(bitmap, true, index)
        if (videoCutDialog.viewController.thumbnailCache[key] == null) {
            videoCutDialog.viewController.thumbnailCache[key] = ArrayList()
        }
        (videoCutDialog.viewController.thumbnailCache[key] as? MutableList<VideoCutThumbnail>)?.add(VideoCutThumbnail(bitmap, true, index))
        videoCutDialog.thumbnailAdapter?.notifyDataSetChanged()
    }

    override fun onLoadFailed() {}
}
