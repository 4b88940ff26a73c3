/*
 * Reads a single frame from a video file at a time given in milliseconds and returns it as a
 * Bitmap, so a timeMs of 1500 is requested as 1,500,000 microseconds.
 */
package com.iqiyi.pizza.repository

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import kotlinx.coroutines.CoroutineScope

class VideoFrameGrabber(private val scope: CoroutineScope, private val path: String, private val timeMs: Long) {

    suspend fun grab(): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // getFrameAtTime takes microseconds
            return retriever.getFrameAtTime(timeMs * 1000)
        } finally {
            // finally releases the retriever on every path, including when setDataSource throws.
            retriever.release()
        }
    }
}
