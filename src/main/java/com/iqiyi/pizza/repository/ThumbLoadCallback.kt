package com.iqiyi.pizza.repository

import android.graphics.Bitmap
import app.frame.cache.FrameListener
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.data.model.ThumbData

/**
 * Receives the frames FrameLoader decodes for VideoThumbnails: each frame fills the thumbs asked
 * for at its time stamp and is reported by the thumb's index; when decoding ends with a thumb
 * still empty, the load has failed.
 */
internal class ThumbLoadCallback(private val thumbList: List<ThumbData>,
                                 val listener: ImageLoadCallback) : FrameListener {

    override fun onFrame(bitmap: Bitmap?, width: Int, height: Int, stamp: Long) {
        if (bitmap == null) return
        thumbList.forEachIndexed { index, thumbData ->
            if (thumbData.thumb == null && thumbData.time == stamp) {
                thumbData.thumb = bitmap
                listener.onLoadComplete(index, bitmap)
            }
        }
    }

    override fun onPixels(pixels: IntArray?, width: Int, height: Int, realWidth: Int, realHeight: Int, stamp: Long) {
    }

    override fun onComplete() {
        if (thumbList.any { it.thumb == null }) {
            listener.onLoadFailed()
        }
    }
}
