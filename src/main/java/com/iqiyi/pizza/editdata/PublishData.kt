/*
 * Holds mutable publish-stage state. Every field starts empty, zero, null or false and can be
 * reassigned, including the list of frame Bitmaps.
 */
package com.iqiyi.pizza.editdata

import android.graphics.Bitmap
import com.iqiyi.pizza.data.model.PublishModel

data class PublishData(
        var outputVideoPath: String = "",
        var coverTime: Int = 0,
        var firstFramePath: String = "",
        var publishModel: PublishModel? = null,
        var publishFrames: MutableList<Bitmap> = mutableListOf(),
        var published: Boolean = false
)
