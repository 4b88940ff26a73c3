/*
 * Declares operations for setting or clearing the first-frame path and the position-indexed
 * publish frames, plus registering java.util.Observer instances.
 */
package com.iqiyi.pizza.edit.datacenter

import android.graphics.Bitmap

import java.util.Observer

interface PublishDataController {
    fun setFirstFrame(path : String)

    fun clearFirstFrame()

    fun addPublishFrame(position: Int, bitmap: Bitmap)

    fun clearPublishFrames()

    fun setPublishFrameObserver(observer : Observer)

    fun clearPublishFrameObserver(observer : Observer)
}
