/*
 * Holds a video thumbnail bitmap with its index and in-range flag.
 */
package com.iqiyi.pizza.data.model

import android.graphics.Bitmap

data class VideoCutThumbnail(
        internal var thumb: Bitmap? = null,
        internal var inRange: Boolean = true,
        var index: Int = 0)
