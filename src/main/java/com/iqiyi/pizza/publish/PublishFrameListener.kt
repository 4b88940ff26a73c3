/*
 * Saves each delivered frame as an image file and reports its path to the activity's coverListener
 * when one is set; a null path is reported as an empty string.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.videoedit.FrameCallback

class PublishFrameListener(private val activity: FeedPublishActivity) : FrameCallback {

    override fun onFrame(bytes: ByteArray, width: Int, height: Int, size: Long) {
        if (bytes != null) {
            val path = ImageFileHelper.saveBytesAsImage(activity, bytes, width, height)
            activity.coverListener?.onFilePath(path ?: "")
        }
    }
}
