/*
 * Holds edit preview state and cuts the shared clip list down to a time range. cutVideoSegments
 * reads clips from MvDataObservable, lays them on one timeline and keeps the cut in pendingEdits.
 * saveEdits then writes that cut back to MvDataObservable and the draft manager, so it does
 * nothing until a cut has succeeded.
 */
package com.iqiyi.pizza.preview

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util2.Logger2

class EditPreviewViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
    }

    private var pendingEdits: List<VideoEditModel>? = null
    private var selectedPosition = 0

    private var currentPositionData = MutableLiveData<Int>().also { it.value = 0 }

    private fun loadEdits(): List<VideoEditModel> =
        MvDataObservable.instance.pendingEdits.toMutableList()

    fun saveEdits(context: Context) {
        pendingEdits?.let {
            MvDataObservable.instance.edits = it.toMutableList()
            VideoEditDraftManager.getInstance().setVideoClipList(context, MvDataObservable.instance.edits)
        }
    }

    fun getCurrentPositionData() = currentPositionData

    fun getSelectedPosition() = selectedPosition

    /**
     * [start] 与 [end] 为百分比形式的进度,按总时长换算为时间
     */
    fun cutVideoSegments(start: Float, end: Float): List<VideoEditModel> {
        val edits = loadEdits()
        val cutVideos = edits.map { v ->
            CutVideo(v, 0L)
        }

        // Sets each clip's startTime to the previous clip's startTime plus its duration, making
        // times cumulative. fold runs in list order and its result is discarded. Example:
        // durations 4000 and 6000 give starts of 0 and 4000.
        cutVideos.fold<CutVideo, CutVideo?>(null) { prev: CutVideo?, video: CutVideo ->
            if (prev != null) {
                video.startTime = prev.startTime + prev.model.duration
            }

            return@fold video
        }

        val totalDuration = edits.sumByDouble { it.duration.toDouble() }
        // start and end are percentages from 0 to 100 of the total. For example, 20 and 70 of
        // 10000 give 2000 and 7000.
        val startTime = start * totalDuration / 100
        val endTime = end * totalDuration / 100

        Logger2.debug(EditPreviewViewModel::class.java,
                "cutPreviewVideo, totalDuration: $totalDuration, start: $start, startTime: $startTime, end: $end, endTime: $endTime")

        // The start clip contains startTime with its end excluded, and the end clip contains
        // endTime with its start excluded. A point exactly on a clip join therefore picks the
        // later clip for start and the earlier clip for end.
        val start = cutVideos.firstOrNull { it.startTime <= startTime && it.end > startTime }
        val end = cutVideos.firstOrNull { it.startTime < endTime && it.end >= endTime }

        // When either point lies outside every clip, an empty list is returned and pendingEdits
        // keeps its previous value.
        return if (start != null && end != null) {
            val segments = if (start == end) {
                arrayListOf(buildSegment(start, startTime.toLong() - start.startTime, (endTime - startTime).toLong()))
            }
            else {
                // Middle clips are kept whole as their original models. In the example above this
                // gives 2000 ms from offset 2000 of the first clip, no middle clips, then 3000 ms
                // from the start of the second clip.
                mutableListOf<VideoEditModel>().apply {
                    add(buildSegment(start, startTime.toLong() - start.startTime, (start.end - startTime).toLong()))
                    addAll(cutVideos.filter { it.startTime > startTime && it.end < endTime }.map { it.model })
                    add(buildSegment(end, 0, endTime.toLong() - end.startTime))
                }
            }
            pendingEdits = segments
            segments
        }
        else mutableListOf()
    }

    /**
     * segmentStartTime is an offset inside the source clip, not a time on the shared timeline. The
     * other fields are copied from the source model.
     */
    private fun buildSegment(start: CutVideo, segmentStartTime: Long, segmentDuration: Long): VideoEditModel {
        return VideoEditModel().apply {
            path = start.model.path
            startTime = segmentStartTime
            type = 1
            width = start.model.width
            height = start.model.height
            duration = segmentDuration
            angel = start.model.angel
            playSpeed = start.model.playSpeed
        }
    }

    private val CutVideo.end: Long
        get() = startTime + model.duration

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    class CutVideo(val model: VideoEditModel, var startTime: Long) {

        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else {
                if (other is CutVideo) {
                    model == other.model && startTime == other.startTime
                }
                else false
            }
        }

        override fun hashCode(): Int {
            var result = model.hashCode()
            result = 31 * result + startTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "CutVideo(model=$model, start=$startTime)"
        }
    }
}
