/*
 * Receives decoded frames from the video editor for a FrameExtractionJob and matches each frame's
 * timeStamp against the job's requested timestamps. A matching frame is scaled to the job's width
 * and height and reported with its position in the list. Any other frame, or one whose bitmap
 * could not be built, is reported as a failure.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.videoedit.FrameCallback

class VideoFrameListener internal constructor(private val owner: FrameExtractionJob) : FrameCallback {

    override fun onFrame(imgData: ByteArray, offset: Int, len: Int, timeStamp: Long) {
        if (imgData != null) {
            var loaded = false
            // This is a linear scan using exact equality: with timestamps [0, 500, 1000], a frame
            // at 500 reports index 1, and a frame at 750 ends in onLoadFailed.
            for (time in owner.timestamps) {
                if (time == timeStamp) {
                    Logger2.debug(VideoFrameListener::class.java, "timeStamp: $timeStamp")
                    val bitmap = MediaFileUtils.createScaledBitmap(imgData, offset, len, owner.width, owner.height)
                    if (bitmap != null) {
                        // indexOf returns the first occurrence, so duplicate timestamps always
                        // report the earlier index.
                        owner.frameListener.onLoadComplete(owner.timestamps.indexOf(time), bitmap)
                        loaded = true
                    }
                    // The scan stops at the first match, so each frame is reported at most once.
                    break
                }
            }
            // Called after every delivered frame that was not reported via onLoadComplete
            if (!loaded) {
                owner.frameListener.onLoadFailed()
            }
        }
    }
}
