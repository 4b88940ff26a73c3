/*
 * Requests one frame from the VideoEditor for each timestamp and ties every request to a
 * VideoFrameListener, which reads this job's timestamps, width, height and frameListener to scale
 * and report each frame.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.videoedit.VideoEditor
import kotlinx.coroutines.CoroutineScope

internal class FrameExtractionJob(private val scope: CoroutineScope, val timestamps: List<Long>,
                                  private val extractor: VideoEditor, private val accurate: Boolean,
                                  val width: Int, val height: Int,
                                  val frameListener: ImageLoadCallback) {

    suspend fun run() {
        timestamps.forEach {
            extractor.setFrameCallback(it.toInt(), accurate, VideoFrameListener(this))
        }
    }
}
