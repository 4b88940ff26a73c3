/*
 * Tracks an ordered list of segment files for recording and builds trimmed preview models from a
 * list of clips. Segment paths live in a per-instance directory under the external movie cache,
 * created at construction. getCurrentVideoPath and prepareNextFile append segments by copying the
 * LiveData list and assigning the copy back, so observers receive a new list. cutPreviewVideo maps
 * a start and end percentage onto the clips laid end to end and returns models covering that span,
 * also storing them in cutVideoModels.
 */
package com.iqiyi.pizza.edit.videocut

import android.arch.lifecycle.MutableLiveData

import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.data.model.VideoSegment
import com.iqiyi.pizza.ext.createDirIfNotExist
import com.iqiyi.pizza.ext.getExternalCacheMovieDir
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.debug

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.newSingleThreadContext

class CutLocalVideoViewController : ViewController() {

    private val singleThreadDispatcher = newSingleThreadContext(javaClass.name)
    private val videoSegments = MutableLiveData<List<VideoSegment>>().apply { value = arrayListOf() }

    /**
     * A UUID with dashes removed gives each controller instance its own folder, so segments from
     * different instances never share a directory.
     */
    private val videoDir: String = UUID.randomUUID().toString().let {
        val dirPath = "${PlayerRepo.application.getExternalCacheMovieDir()}/${it.filterNot { it == '-' }}"
        debug(dirPath.javaClass, "videoDir: $dirPath")
        FileUtils.createNomediaIfNotExist(dirPath)
        File(dirPath).createDirIfNotExist()
        dirPath
    }

    /**
     * File names pair this millisecond timestamp with the segment index, e.g. "<timestamp>-2.mp4"
     * for the third segment.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())

    var numOfFrames = 11

    var targetBitrate = 0

    private var cutVideoModels: List<VideoEditModel>? = null // 保存用来预览合成的视频

    fun getObservableVideoSegments() = videoSegments

    fun getCurrentVideoPath(): String {
        // 如果发现视频段为空立刻添加一个段
        if (getVideoSegmentMutableList().isEmpty()) {
            prepareNextFile(DEFAULT_SPEED_LEVEL)
        }
        return getVideoSegmentMutableList().last().path
    }
    /**
     * Returns a copy, so changes to it reach observers only after being assigned to videoSegments.
     * If the value is not a MutableList, for example null, an empty list comes back.
     */
    fun getVideoSegmentMutableList(): MutableList<VideoSegment> =
            (videoSegments.value as? MutableList<VideoSegment>)?.toMutableList() ?: arrayListOf()

    fun prepareNextFile(speedLevel: Int) {
        val list = getVideoSegmentMutableList()
        val index = list.size
        val file = File("$videoDir", "${dateFormat.format(Date())}-$index.mp4")
        list.add(VideoSegment("${file.absolutePath}", "${file.absolutePath}".toReversePath(), speedLevel, false, false))
        videoSegments.value = list
    }

    /**
     * The suffix goes after the whole path, so "a.mp4" becomes "a.mp4-reverse.mp4".
     */
    private fun String?.toReversePath(): String = "$this-reverse.mp4"

    companion object {
        const val DEFAULT_SPEED_LEVEL = 3
    }

    fun cutPreviewVideo(originVideos: List<VideoEditModel>, start: Float, end: Float): List<VideoEditModel>  {
        val videos = originVideos.map { CutVideo(model = it, start = 0L) }
        videos.run {
            // 给拼好的视频计算起始时间
            forEachIndexed({ index, video -> if (index > 0) video.start = this[index - 1].let { it.start + it.model.duration } })

            // 将进度转换为视频的时间
            var total = 0.0
            this.forEach { total += it.model.duration }
            // start and end are percentages of the total: with total 8000, 25 and 75 give 2000 and
            // 6000.
            var startTime = start * total / 100.0
            var endTime = end * total / 100.0
            debug(this@CutLocalVideoViewController.javaClass, "cutPreviewVideo, start: $start, startTime: $startTime, end: $end, endTime: $endTime")

            // The start clip is matched on a half-open [start, end) range and the end clip on
            // (start, end], so a time exactly on a boundary picks the later clip for the start and
            // the earlier one for the end. If either is missing, an empty list is returned and
            // cutVideoModels keeps its old value.
            val startVideo = this.firstOrNull { it.start <= startTime && it.getSegmentEnd() > startTime }
            val endVideo = this.firstOrNull { it.start < endTime && it.getSegmentEnd() >= endTime }
            var draftModels = ArrayList<VideoEditModel>()
            if (startVideo != null && endVideo != null) {
                if (startVideo == endVideo) {
                    draftModels = arrayListOf(buildCutModel(startVideo, startTime.toLong() - startVideo.start, (endTime - startTime).toLong()))
                } else {
                    // With clips at 0–3000 and 3000–8000 and times 2000–6000, this gives offset
                    // 2000 and duration 1000, and the end clip gives offset 0 and duration 3000.
                    draftModels.add(buildCutModel(startVideo, startTime.toLong() - startVideo.start, (startVideo.getSegmentEnd() - startTime).toLong()))
                    // Clips lying wholly inside the span are kept as their original, untrimmed
                    // models.
                    draftModels.addAll(this.filter { it.start > startTime && it.getSegmentEnd() < endTime }.map { it.model })
                    draftModels.add(buildCutModel(endVideo, (0).toLong(), endTime.toLong() - endVideo.start))
                }
                cutVideoModels = draftModels
            }

            return draftModels
        }
    }

    /**
     * startTime is an offset inside the source clip, and duration replaces the clip's own
     * duration.
     */
    private fun buildCutModel(video: CutVideo, startTime: Long, duration: Long): VideoEditModel {
        val model = VideoEditModel()
        model.path = video.model.path
        model.startTime = startTime
        model.type = 1
        model.width = video.model.width
        model.height = video.model.height
        model.duration = duration
        model.angel = video.model.angel
        model.playSpeed = video.model.playSpeed
        return model
    }

    private fun CutVideo.getSegmentEnd(): Long {
        return start + model.duration
    }

    data class CutVideo(val model: VideoEditModel, var start: Long)
}
