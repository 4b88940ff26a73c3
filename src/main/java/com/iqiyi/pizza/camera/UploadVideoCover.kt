/*
 * Waits for the deferred cover path and loads it into the upload thumbnail. Only after that does
 * it make the thumbnail, its background and its label send clicks to the activity.
 */
package com.iqiyi.pizza.camera

import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.loadImage
import kotlinx.coroutines.Deferred

internal suspend fun CameraActivity.bindUploadVideoCover(deferredCover: Deferred<String>) {
    val cover = deferredCover.await()
    findViewById<ImageView>(ViewIds.iv_upload_video).loadImage(cover)
    findViewById<ImageView>(ViewIds.iv_upload_video).setOnClickListener(this)
    findViewById<ImageView>(ViewIds.iv_upload_video_bg).setOnClickListener(this)
    findViewById<TextView>(ViewIds.tv_upload_video).setOnClickListener(this)
}
