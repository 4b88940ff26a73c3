/*
 * Computes evenly spaced frame times and delivers thumbnails through an ImageLoadCallback.
 * generateVideoThumbnails spreads times across a list of clips. It reports frames that FrameLoader
 * already holds at once and batches the rest by clip path into loadFrames calls.
 * generatePlayerThumbnails asks a VideoEditor for bitmaps inside a launched coroutine.
 * getFrameBitmap reads one frame with MediaMetadataRetriever.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import app.frame.cache.DecodeType
import app.frame.cache.FrameLoader
import com.iqiyi.pizza.util.getScreenSize
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.ThumbData
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.videoedit.VideoEditor

object VideoThumbnails {
    /** The callers' name for this object. */
    val instance: VideoThumbnails get() = this

    private const val DEFAULT_THUMB_SIZE_DP : Int = 24

    /**
     * Despite Dp in its name, this holds pixels: 24 dp converted once through dpToPxInt. It is the
     * fallback width for player thumbnails.
     */
    private val thumbSizeDp : Int = DEFAULT_THUMB_SIZE_DP.dpToPxInt()

    /**
     * count must be above zero, because step divides by it. An empty videoList returns before any
     * listener call.
     */
    fun generateVideoThumbnails(context: Context, videoList: List<VideoEditModel>, count: Int, width: Int, height: Int, listener: ImageLoadCallback) {
        if (videoList.isEmpty()) return

        //计算缩略图间隔时长
        val totalDuration = videoList.map { it.duration.toInt() }.sum()
        // Example: clips of 3000 and 2000 with count 10 give totalDuration 5000 and step 500.
        // Durations are truncated to Int before summing.
        val step = totalDuration / count

        //计算缩略图宽高
        var lWidth = width
        var lHeight = height
        // If width or height is zero, the size falls back to 80 wide and a height scaled by the
        // screen's height over width. On a 1080 by 1920 screen that is 80 * 1920 / 1080 = 142.
        if (lWidth * lHeight == 0) {
            lWidth = 80
            lHeight = 80 * getScreenSize(AppContext).y / getScreenSize(AppContext).x
        }

        //生成每个缩略图位置信息
        var time = 0L
        var i = 0
        var index = 0
        var currentVideo = videoList[index]
        var maxDuration = currentVideo.duration
        val thumbList = ArrayList<ThumbData>()
        val callback = ThumbLoadCallback(thumbList, listener)
        while (i < count) {
            // Moves the running time into the clip that contains it by subtracting earlier
            // durations. With clips of 3000 and 2000, time 3500 becomes 500 in the second clip. On
            // the last clip the time is pinned to its end.
            while (time > maxDuration) {
                // past the last video: stay at its end
                if (index >= videoList.size - 1) {
                    time = maxDuration
                    break
                }
                time -= maxDuration
                index++
                currentVideo = videoList[index]
                maxDuration = currentVideo.duration
            }
            var thumbTime = if (time < 0) 0L else time
            // Keeps each frame at least 200 before its clip's end, so time 3000 in a 3000 clip
            // becomes 2800.
            if (thumbTime > currentVideo.duration - 200) thumbTime = currentVideo.duration - 200

            val thumbData = ThumbData()
            thumbData.model = currentVideo
            thumbData.time = thumbTime * 1000
            thumbData.width = lWidth
            thumbData.height = lHeight
            thumbList.add(thumbData)

            time += step
            i++
        }

        //加载原图
        var timeList = mutableListOf<Long>()
        // Uncached times collect per source path, and lastPath names the clip they belong to. Each
        // loadFrames call therefore covers one clip, and a change of path flushes the batch first.
        var lastPath = thumbList[0].model.path

        for (i in 0 until thumbList.size) {
            val thumbData = thumbList[i]
            val thumbSrc = FrameLoader.getInstance(context).getFrame(thumbData.model.path, lWidth, lHeight, thumbData.time)
            thumbData.thumb = thumbSrc

            if (thumbSrc == null) {
                if (thumbData.model.path != lastPath) {
                    val loadTimeList = LongArray(timeList.size)
                    var j = 0
                    while (j < timeList.size) {
                        loadTimeList[j] = timeList[j]
                        j++
                    }
                    FrameLoader.getInstance(context).loadFrames(lastPath, lWidth, lHeight, loadTimeList, DecodeType.DECODE_TYPE_BITMAP, callback)

                    lastPath = thumbData.model.path
                    timeList = mutableListOf(thumbData.time)
                } else {
                    timeList.add(thumbData.time)
                }
            } else {
                // Frames FrameLoader already holds go straight to the listener with their position
                // in thumbList.
                listener.onLoadComplete(i, thumbSrc)
            }
        }

        if (timeList.isNotEmpty()) {
            val loadTimeList = LongArray(timeList.size)
            for (j in 0 until timeList.size) {
                loadTimeList[j] = timeList[j]
            }
            FrameLoader.getInstance(context).loadFrames(lastPath, lWidth, lHeight, loadTimeList, DecodeType.DECODE_TYPE_BITMAP, callback)
            Logger2.debug(VideoThumbnails::class.java, "Images load finish")
        }

        for (thumbData in thumbList) {
            if (thumbData.thumb == null) return
        }

        listener.onLoadFailed()
    }

    fun generatePlayerThumbnails(playerController: VideoEditor, context: Context, count: Int, width: Int = 0, height: Int = 0,
                                 listener: ImageLoadCallback, start: Long = 0L, end: Long = 0L, exact: Boolean = true) {

        val totalDuration = playerController.getDuration()
        if (totalDuration <= 0) {
            Logger2.error(VideoThumbnails::class.java, "current playerController has no material added.");
            return
        }
        val step = totalDuration / count

        var lWidth = width
        var lHeight = height
        if (lWidth * lHeight == 0) {
            lWidth = thumbSizeDp
            lHeight = lWidth * getScreenSize(AppContext).y / getScreenSize(AppContext).x
        }

        val timeList = mutableListOf<Long>()

        var time = start
        var i = 0
        while (i < count) {
            // Clamps each time to at least 100 and at most start + totalDuration - 200. With start
            // 0, duration 5000 and count 5, the times 0, 1000, 2000, 3000 and 4000 are sent as
            // 100, 1000, 2000, 3000 and 4000.
            val reqTime = if (time < 100) 100 else time
            val reqDrTime2 = start + totalDuration - 200
            val reqConvTime = if (reqTime > reqDrTime2) reqDrTime2 else reqTime
            timeList.add(reqConvTime)

            time += step
            i++
        }

        // Bitmaps are fetched inside this coroutine, so the method returns before any listener
        // call.
        launchWithContext {
            for (i in 0 until timeList.size) {
                val img = playerController.getBitmapWithTime(timeList[i], exact)
                // Only images larger in area than the target go through extractThumbnail, which
                // center-crops them to exactly lWidth by lHeight. A null image skips its index.
                val thumb = if (img != null && lWidth > 0 && lHeight > 0 && img.width * img.height > lWidth * lHeight) {
                    ThumbnailUtils.extractThumbnail(img, lWidth, lHeight)
                } else {
                    img
                }
                if (thumb != null) {
                    listener.onLoadComplete(i, thumb)
                }
            }
            listener.onLoadFailed()
        }
    }

    /**
     * Returns null if the file is missing. getFrameAtTime takes microseconds, so the argument is
     * multiplied by 1000. release runs even when setDataSource throws.
     */
    fun getFrameBitmap(videoPath: String, timeInMicro: Long): Bitmap? {
        if (!MediaFileUtils.isFileExists(videoPath)) return null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            return retriever.getFrameAtTime(timeInMicro * 1000)
        } finally {
            retriever.release()
        }
    }

    /**
     * Runs getFrameBitmap inside asyncWithContext; an exception thrown there resurfaces from
     * await.
     */
    suspend fun getFrameBitmapSuspend(videoPath: String, timeInMicro: Long): Bitmap? {
        val deferred = asyncWithContext {
            getFrameBitmap(videoPath, timeInMicro)
        }
        return deferred.await()
    }

}
