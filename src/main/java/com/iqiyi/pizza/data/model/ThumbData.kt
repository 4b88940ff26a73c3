/*
 * Mutable, module-internal holder for one thumbnail: its VideoEditModel, a Rect, width and height,
 * an int array or Bitmap, a time, offset, path and two flags.
 */
package com.iqiyi.pizza.data.model

import android.graphics.Bitmap
import android.graphics.Rect

data class ThumbData(internal var model: VideoEditModel = VideoEditModel(), internal var rect: Rect = Rect(), internal var width: Int = 0, internal var height: Int = 0,
                     internal var data: IntArray? = null, internal var thumb: Bitmap? = null, internal var time: Long = 0L, internal var offset: Int = 0,
                     internal var path: String? = null, internal var isVideo: Boolean = false, internal var isNarrow: Boolean = false)
