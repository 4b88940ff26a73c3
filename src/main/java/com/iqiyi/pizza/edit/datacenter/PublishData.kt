/*
 * Holds publish-stage state: output and first-frame paths, cover time, an optional model, bitmap
 * frames and a published flag.
 */
package com.iqiyi.pizza.edit.datacenter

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
