/*
 * Builds evenly spaced thumbnails across a sequence of video clips, or across the timeline of an
 * editor player, and reports each bitmap, and then completion or error, through an
 * OnFrameLoadListener. Each extraction method first turns the total duration and frame count into
 * a list of sample positions, clamping each position away from the clip edges. Frames are then
 * fetched in one of two ways: directly from MediaDataController, with the misses batched per file,
 * or through the editor player's getFramePicture. The getVideoThumb functions instead read a
 * single frame with MediaMetadataRetriever.
 */
package com.iqiyi.pizza.data

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.iqiyi.pizza.app.listener.OnFrameLoadListener
import com.iqiyi.pizza.data.constants.Cons
import com.iqiyi.pizza.data.model.ThumbData
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.err
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.iqiyi.pizza.videoedit.IEditorFrameListener
import com.iqiyi.pizza.videoedit.IEditorPlayerController
import com.iqiyi.share.sdk.videoedit.controller.mediadata.IVideoFrameLoadListener
import com.iqiyi.share.sdk.videoedit.controller.mediadata.MediaDataController
import com.iqiyi.share.sdk.videoedit.controller.mediadata.MediaDecodeType
import java.util.concurrent.atomic.AtomicInteger

object EditRepo {

    /**
     * Default thumbnail width for both extractFramesByNle overloads: 24 passed through dip2Pix.
     * The height is derived from it using the screen aspect ratio.
     */
    private val defaultThumbSize = 24.dip2Pix()

    /**
     * 提取视频帧缩略图
     *
     * @param context 应用上下文
     * @param videoList 需要提取的视频片段列表
     * @param frameCount 需要的帧数
     * @param width 每帧的宽度，若为0则使用默认值
     * @param height 每帧的高度，若为0则使用默认值
     * @param listener 帧加载完毕后的回调
     */
    fun extractFrames(context: Context, videoList: List<VideoEditModel>, frameCount: Int,
                      width: Int = 0, height: Int = 0, listener: OnFrameLoadListener) {
        // An empty clip list does nothing and never calls the listener.
        if (videoList.isNotEmpty()) {
            var totalDuration = 0
            videoList.forEach {
                totalDuration += it.duration.toInt()
            }
            // Integer spacing between samples, taken over the whole sequence. For clips of 3000
            // and 2000 with frameCount 5, totalDuration is 5000 and interval is 1000.
            val interval: Int = totalDuration / frameCount

            val thumbWidth: Int
            val thumbHeight: Int
            // If either dimension is zero, a fixed 80-pixel width is used with a height in the
            // screen's aspect ratio. For a 1080x1920 screen the height is 80*1920/1080 = 142,
            // since multiplying first keeps integer precision.
            if (width * height == 0) {
                thumbWidth = 80
                thumbHeight = 80 * Cons.screenHeight / Cons.screenWidth
            } else {
                thumbWidth = width
                thumbHeight = height
            }

            var thumbs = arrayListOf<ThumbData>()
            var currentVideoIndex = 0
            // Walks the clips in order while tempPos stays relative to the start of the current
            // clip.
            var currentVideo = videoList[currentVideoIndex]
            var currentVideoLength = currentVideo.duration
            // 相对于当前视频起点的位置
            var tempPos = 0L
            for (i in 0 until frameCount) {
                // 找到该位置的缩略图所在视频
                while (tempPos > currentVideoLength) {
                    // When the position passes the end of the current clip, its length is
                    // subtracted and the next clip is used. Continuing the example, position 4000
                    // becomes 1000 in the second clip.
                    if (currentVideoIndex < videoList.size - 1) {
                        tempPos -= currentVideoLength
                        currentVideoIndex++
                        currentVideo = videoList[currentVideoIndex]
                        currentVideoLength = videoList[currentVideoIndex].duration
                    } else {
                        // Past the last clip, the position is pinned to that clip's end; the clamp
                        // below then pulls it back.
                        tempPos = currentVideoLength
                        break
                    }
                }

                var curTime = tempPos
                if (curTime < 0L) {
                    curTime = 0L
                }
                // Keeps each sample at least 200 before its clip's end. Position 3000 in the
                // 3000-long first clip is not past its end, so it stays in that clip and becomes
                // 2800.
                if (curTime > currentVideo.duration - 200) {
                    curTime = currentVideo.duration - 200
                }

                val thumb = ThumbData()
                thumb.model = currentVideo
                // Stored times 1000. This is the unit passed to loadVideoFrames and compared with
                // callback timestamps.
                thumb.time = curTime * 1000
                thumb.width = thumbWidth
                thumb.height = thumbHeight
                thumbs.add(thumb)

                tempPos += interval
            }

            // Misses are grouped by file path: timeList collects the times of consecutive missing
            // frames from currentPath.
            var currentPath = thumbs[0].model.path
            /**
             * 需要加载帧的时间列表
             */
            var timeList: MutableList<Long> = arrayListOf()
            // Shared by every batched load. Errors are reported on the UI dispatcher via
            // launch(UI); frame results are reported from whatever thread calls this listener.
            val loadListener = object : IVideoFrameLoadListener {
                override fun onFrameErr() {
                    launch(UI) {
                        listener.onLoadErr()
                    }
                }

                override fun onVideoFrameLoad(bitmap: Bitmap?, requestWidth: Int, requestHeight: Int, timeStamp: Long) {
                    for (thumb in thumbs) {
                        // A null bitmap ends the callback, so neither a thumb nor the completion
                        // check is updated.
                        val it = bitmap ?: return
                        // Matches on exact time and fills only an empty slot, so two thumbs
                        // clamped to the same time are filled one per delivered bitmap.
                        if (thumb.time == timeStamp && thumb.thumb == null) {
                            debug(this::class.java, "timeStamp: $timeStamp")
                            debug(this::class.java, "bitmap width: ${it.width}, height: ${it.height}")
                            thumb.thumb = it
                            listener.onFrameLoad(thumbs.indexOf(thumb), it)
                            break
                        }
                    }
                    // Completion is reported only when no thumb is left without a bitmap.
                    for (thumb in thumbs) {
                        if (thumb.thumb == null) {
                            return
                        }
                    }
                    listener.onFrameLoadAll()
                }

                override fun onVideoFrameDataLoad(data: IntArray?, lastWidth: Int, lastHeight: Int, requestWidth: Int, requestHeight: Int, timeStamp: Long) {
                }

                override fun onPicFrameLoad(bitmap: Bitmap?, lastWidth: Int, lastHeight: Int, requestWidth: Int, requestHeight: Int) {
                }

                override fun onPicFrameDataLoad(data: IntArray?, lastWidth: Int, lastHeight: Int, requestWidth: Int, requestHeight: Int) {
                }
            }

            // First pass: each frame is tried synchronously, and only frames that fail are queued
            // for a batch load.
            for (i in 0 until thumbs.size) {
                val thumb = thumbs[i]

                // 先尝试直接读取帧
                thumb.thumb = MediaDataController.getInstance(context).loadVideoFrames(thumb.model.path, thumbWidth, thumbHeight, thumb.time)
                // Frames found directly are reported at once with their index in thumbs.
                if (thumb.thumb != null) {
                    listener.onFrameLoad(i, thumb.thumb!!)
                } else {
                    // 如果该帧不在当前视频中，则加载上一个视频的所有帧
                    if (thumb.model.path != currentPath) {
                        // The path has changed, so the batch collected for the previous path is
                        // sent before a new batch is started for this frame.
                        MediaDataController.getInstance(context).loadVideoFixWidthFrames(
                            currentPath, thumbWidth, thumbHeight, timeList.toLongArray(),
                            MediaDecodeType.DECODE_TYPE_BITMAP, loadListener
                        )

                        // The new batch starts with this frame's time.
                        currentPath = thumb.model.path
                        timeList = arrayListOf(thumb.time)
                    } else {
                        timeList.add(thumb.time)
                    }
                }
            }
            // 剩下最后一组，补足
            if (timeList.isNotEmpty()) {
                // Sends the final batch, which the loop never flushes because no later path change
                // occurs.
                MediaDataController.getInstance(context).loadVideoFixWidthFrames(
                    currentPath, thumbWidth, thumbHeight, timeList.toLongArray(),
                    MediaDecodeType.DECODE_TYPE_BITMAP, loadListener
                )
                debug(this::class.java, "Images load finish")
            }

            // Covers the case where every frame loaded directly. Otherwise completion is left to
            // loadListener once the last empty thumb is filled.
            for (thumb in thumbs) {
                if (thumb.thumb == null) {
                    return
                }
            }
            listener.onFrameLoadAll()
        }
    }

    /**
     * Plans the same clip-relative positions as extractFrames, using defaultThumbSize as the
     * default width. Inside async, it then falls back to the editor player for each frame that
     * MediaDataController cannot supply.
     */
    fun extractFramesByNle(playerController: EditorPlayerController, context: Context, videoList: List<VideoEditModel>, frameCount: Int,
                           width: Int = 0, height: Int = 0, listener: OnFrameLoadListener) {
        if (videoList.isNotEmpty()) {
            var totalDuration = 0
            videoList.forEach {
                totalDuration += it.duration.toInt()
            }
            // Same spacing rule as extractFrames: totalDuration / frameCount in integer division.
            val interval: Int = totalDuration / frameCount

            val thumbWidth: Int
            val thumbHeight: Int
            if (width * height == 0) {
                thumbWidth = defaultThumbSize
                thumbHeight = defaultThumbSize * Cons.screenHeight / Cons.screenWidth
            } else {
                thumbWidth = width
                thumbHeight = height
            }

            val thumbs = arrayListOf<ThumbData>()
            var currentVideoIndex = 0
            var currentVideo = videoList[currentVideoIndex]
            var currentVideoLength = currentVideo.duration
            // 相对于当前视频起点的位置
            var tempPos = 0L
            for (i in 0 until frameCount) {
                // 找到该位置的缩略图所在视频
                while (tempPos > currentVideoLength) {
                    if (currentVideoIndex < videoList.size - 1) {
                        tempPos -= currentVideoLength
                        currentVideoIndex++
                        currentVideo = videoList[currentVideoIndex]
                        currentVideoLength = videoList[currentVideoIndex].duration
                    } else {
                        tempPos = currentVideoLength
                        break
                    }
                }

                var curTime = tempPos
                if (curTime < 0L) {
                    curTime = 0L
                }
                if (curTime > currentVideo.duration - 200) {
                    curTime = currentVideo.duration - 200
                }

                val thumb = ThumbData()
                thumb.model = currentVideo
                thumb.time = curTime * 1000
                thumb.width = thumbWidth
                thumb.height = thumbHeight
                thumbs.add(thumb)

                tempPos += interval
            }

            var currentPath = thumbs[0].model.path
            /**
             * 需要加载帧的时间列表
             */
            var timeList: MutableList<Long> = arrayListOf()

            // The whole loading pass runs inside async, so listener calls come from that context
            // or from player callbacks.
            async {
                for (i in 0 until thumbs.size) {
                    val thumb = thumbs[i]

                    // 先尝试直接读取帧
                    thumb.thumb = MediaDataController.getInstance(context).loadVideoFrames(thumb.model.path, thumbWidth, thumbHeight, thumb.time)
                    if (thumb.thumb != null) {
                        listener.onFrameLoad(i, thumb.thumb!!)
                    } else {
                        // 用素材播放器放逐帧继续提取
                        currentPath = thumb.model.path
                        // timeList is replaced by a single-entry list for each missed frame, so
                        // each miss produces exactly one getFramePicture request.
                        timeList = arrayListOf(thumb.time)
                        val itr = timeList.iterator()
                        while (itr.hasNext()) {
                            val next = itr.next()
                            // The player request takes the stored time divided back by 1000 as an
                            // Int, and returns a frame as raw bytes.
                            playerController.getFramePicture((next / 1000).toInt(), true, object : IEditorFrameListener {
                                override fun onFrameLoad(bytes: ByteArray?, width: Int, height: Int, timeStamp: Long) {
                                    bytes?.let {
                                        for (thumb in thumbs) {
                                            // The callback timestamp is compared with the thumb
                                            // time divided by 1000, the same scale as the request.
                                            // The bytes are turned into a bitmap of the requested
                                            // thumb size by rgb2Bitmap.
                                            if (thumb.time / 1000 == timeStamp && thumb.thumb == null) {
                                                debug(this::class.java, "timeStamp: $timeStamp")
                                                val result = FileUtils.rgb2Bitmap(it, width, height, thumbWidth, thumbHeight)
                                                thumb.thumb = result
                                                result?.let {
                                                    listener.onFrameLoad(thumbs.indexOf(thumb), it)
                                                }
                                                break
                                            }
                                        }
                                        for (thumb in thumbs) {
                                            if (thumb.thumb == null) {
                                                return
                                            }
                                        }
                                        listener.onFrameLoadAll()
                                    }
                                }

                                // Any player error is forwarded as a load error. Frames already
                                // reported are kept.
                                override fun onError() {
                                    listener.onLoadErr()
                                }
                            })
                        }

                    }
                }

                // Runs after the loop; with no frame sent to the player, every frame loaded directly.
                if (timeList.isEmpty()) {
                    // timeList is reassigned only on a miss, so it stays empty only if every frame
                    // was loaded directly.
                    listener.onFrameLoadAll()
                }
            }
        } else {
            err(this::class.java, "no video provided.")
        }
    }

    /**
     * Samples the player's own timeline rather than a clip list. Positions start at startPos and
     * are spaced by the player duration divided by frameCount; all frames come from
     * getFramePicture.
     */
    fun extractFramesByNle(playerController: IEditorPlayerController, context: Context,
                           frameCount: Int, width: Int = 0, height: Int = 0, listener: OnFrameLoadListener,
                           startPos: Long = 0L, endPos: Long = 0L) {
        val totalDuration = playerController.getDuration()
        if (totalDuration > 0) {
            // Computed in Long and then narrowed to Int. For a duration of 10000 and frameCount 4,
            // interval is 2500.
            val interval: Int = (totalDuration / frameCount).toInt()

            val thumbWidth: Int
            val thumbHeight: Int
            if (width * height == 0) {
                thumbWidth = defaultThumbSize
                thumbHeight = defaultThumbSize * Cons.screenHeight / Cons.screenWidth
            } else {
                thumbWidth = width
                thumbHeight = height
            }

            val list = arrayListOf<Long>()
            var tempPos = startPos
            for (i in 0 until frameCount) {
                var curTime = tempPos

                // No sample is taken before 100. With startPos 0 the first position 0 becomes 100,
                // and later ones are 2500, 5000 and 7500.
                if (curTime < 100) {
                    curTime = 100L
                }
                // The upper bound is 200 before the end, shifted by startPos. With a duration of
                // 10000 and startPos 0, anything above 9800 is clamped to 9800.
                if (curTime > totalDuration + startPos - 200) {
                    curTime = totalDuration + startPos - 200
                }

                list.add(curTime)

                tempPos += interval
            }

            // Counts callbacks that delivered bytes, whether or not they matched a time, so
            // completion fires once that count reaches the number of requested positions.
            val loadedCount = AtomicInteger(0)
            async {
                list.forEach {
                    playerController.getFramePicture(it.toInt(), true, object : IEditorFrameListener {
                        override fun onFrameLoad(bytes: ByteArray?, width: Int, height: Int, timeStamp: Long) {
                            // Callbacks with null bytes neither produce a frame nor advance
                            // loadedCount.
                            bytes?.let {
                                for (time in list) {
                                    if (time == timeStamp) {
                                        debug(this::class.java, "timeStamp: $timeStamp")
                                        val result = FileUtils.rgb2Bitmap(it, width, height, thumbWidth, thumbHeight)
                                        result?.let {
                                            listener.onFrameLoad(list.indexOf(time), it)
                                        }
                                        break
                                    }
                                }
                                // Called once every requested frame has been delivered.
                                if (loadedCount.incrementAndGet() == list.size) {
                                    // Signals completion when the counted deliveries equal the
                                    // number of requested positions.
                                    listener.onFrameLoadAll()
                                }
                            }
                        }

                        override fun onError() {
                            listener.onLoadErr()
                        }
                    })
                }
            }
        } else {
            err(this::class.java, "current playerController has no material added.")
        }
    }

    /**
     * Returns null without touching the retriever if the file is missing. Otherwise it returns the
     * frame at time*1000, the microsecond unit that getFrameAtTime expects when time is in
     * milliseconds.
     */
    fun getVideoThumb(path: String, time: Long): Bitmap? = if (!FileUtils.isFileExist(path)) {
        null
    } else {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // The try block's value is the frame, and release in finally runs whether or not
            // setDataSource or getFrameAtTime throws.
            retriever.getFrameAtTime(time * 1000)
        } finally {
            retriever.release()
        }
    }

    /**
     * Same retrieval as getVideoThumb, but run in async and awaited, and without the
     * file-existence check. Failures from setDataSource propagate through await.
     */
    suspend fun getVideoThumbAsync(path: String, time: Long): Bitmap = async {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            retriever.getFrameAtTime(time * 1000)
        } finally {
            retriever.release()
        }
    }.await()
}
