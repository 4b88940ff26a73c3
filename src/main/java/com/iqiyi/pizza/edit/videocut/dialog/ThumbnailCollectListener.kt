package com.iqiyi.pizza.edit.videocut.dialog

import android.graphics.Bitmap
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import kotlin.jvm.internal.Ref

/**
 * keyRef.element is read on each load, so changing it sends later bitmaps to another cache key.
 */
internal class ThumbnailCollectListener(private val videoCutDialog: MultiVideoCutDialog, private val keyRef: Ref.ObjectRef<String>) : ImageLoadCallback {
    override fun onLoadStart() {}

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        if (videoCutDialog.thumbnails.size <= index) {
            return
        }
        videoCutDialog.thumbnails[index] = VideoCutThumbnail(bitmap, true, index)
        // The list is made on the first load for a key, and later loads append in completion
        // order, not index order.
        if (videoCutDialog.viewController.thumbnailCache()[keyRef.element] == null) {
            videoCutDialog.viewController.thumbnailCache()[keyRef.element] = ArrayList()
        }
        (videoCutDialog.viewController.thumbnailCache()[keyRef.element] as? MutableList)?.add(VideoCutThumbnail(bitmap, true, index))
        videoCutDialog.thumbnailAdapter?.notifyDataSetChanged()
    }

    override fun onLoadFailed() {}
}
