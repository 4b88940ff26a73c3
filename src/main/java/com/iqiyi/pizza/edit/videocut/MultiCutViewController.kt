/*
 * Keeps the state of a cut screen with several videos: the ordered videoList, one speed applied to
 * all of them, and a temporary session for editing one video. startSingleEdit copies the chosen
 * entry into singleEditModel with its full range. onSpeedChange and applySingleCut then change
 * that copy. confirmSingleEdit writes the copy back at editIndex, while discardSingleEdit removes
 * that entry from the list. Each change of mode posts (singleEditing, editIndex) to
 * editStateLiveData. Speeds are picked by an index from 1 to 5, where 3 is normal speed.
 */
package com.iqiyi.pizza.edit.videocut

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.VideoCutThumbnail
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.setPlaySpeedLevel
import com.iqiyi.pizza.util2.Logger2

class MultiCutViewController : ViewController() {

    /**
     * True from startSingleEdit until confirm, discard or backToMultiEdit. It picks the branch in
     * onSpeedChange and getTotalDuration.
     */
    private var singleEditing: Boolean = false

    /**
     * Position in videoList of the entry being edited. It must still point at that entry when the
     * edit is confirmed or discarded.
     */
    private var editIndex: Int = 0

    val editStateLiveData: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()

    var videoList: MutableList<VideoEditModel> = ArrayList()
    val videoListLiveData: MutableLiveData<List<VideoEditModel>> = MutableLiveData()

    /**
     * Holds the result of copy(), not the list element. Edits reach videoList only through
     * confirmSingleEdit.
     */
    var singleEditModel: VideoEditModel = VideoEditModel()
        private set

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    val thumbnailCache: MutableMap<String, List<VideoCutThumbnail>> = LinkedHashMap()

    var multiSpeed: Float = 1f
        private set

    /**
     * Index 3 matches the default speed of 1f through indexToSpeed.
     */
    var multiSpeedIndex: Int = 3
        private set

    val multiSpeedLiveData = MutableLiveData<Float>()

    private var singleSpeed: Float = 1f

    private var singleSpeedIndex: Int = 3

    val singleSpeedLiveData = MutableLiveData<Float>()

    private val timeRange = ActionTrigger()

    val playingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * value is set directly, not posted, so the controller must be created on the main thread.
     */
    init {
        playingLiveData.value = false
    }


    fun startSingleEdit(index: Int) {
        // Only the upper bound is checked; a negative index throws in videoList[index].
        if (index >= videoList.size) {
            LogFacade.editDebug("MultiCutViewController", "invalid index, out of range.")
            return
        }
        singleEditing = true
        editIndex = index
        // The copy starts with its full range, whatever cut the list entry held.
        singleEditModel = videoList[index].copy()
        singleEditModel.startTime = 0L
        singleEditModel.stopTime = singleEditModel.duration
        editStateLiveData.postValue(Pair(singleEditing, editIndex))
    }

    fun onSpeedChange(speedIndex: Int) {
        Logger2.info(MultiCutViewController::class.java, "onSpeedChange: $speedIndex")
        if (singleEditing) {
            // Changing speed in single mode also resets the range to the full duration, so any cut
            // made with applySingleCut is lost.
            singleSpeed = indexToSpeed(speedIndex)
            singleSpeedIndex = speedIndex
            singleEditModel.startTime = 0L
            singleEditModel.stopTime = singleEditModel.duration
            singleEditModel.setPlaySpeedLevel(speedIndex)
            singleSpeedLiveData.postValue(singleSpeed)
        } else {
            // Only stores the speed. Each video's own playSpeed is left alone, and multiSpeed is
            // applied in getTotalDuration.
            multiSpeed = indexToSpeed(speedIndex)
            multiSpeedIndex = speedIndex
            multiSpeedLiveData.postValue(multiSpeed)
        }
    }

    fun backToMultiEdit() {
        Logger2.info(MultiCutViewController::class.java, "back2MultiEdit")
        singleEditing = false
        editIndex = 0
        editStateLiveData.postValue(Pair(singleEditing, editIndex))
    }

    /**
     * In single mode the full duration is divided by playSpeed, ignoring the cut range: 9000 at
     * speed 3 gives 3000. In multi mode each cut range is divided by its playSpeed and by
     * multiSpeed, truncated, then summed. Example: range 6000 at speed 1 with multiSpeed 2 gives
     * 3000.
     */
    fun getTotalDuration(): Int {
        return if (singleEditing) {
            (singleEditModel.duration.toFloat() / singleEditModel.playSpeed).toInt()
        } else {
            videoList.asSequence().map { videoModel ->
                if (videoModel.playSpeed <= 0) {
                    // Rewrites a zero or negative playSpeed in the list entry itself, so the
                    // division never uses it.
                    videoModel.playSpeed = 1.0
                }
                ((videoModel.stopTime - videoModel.startTime).toFloat() / videoModel.playSpeed / multiSpeed).toInt()
            }.sum()
        }
    }

    fun confirmSingleEdit() {
        Logger2.info(MultiCutViewController::class.java, "confirmSingleEdit")
        // Replaces the entry in place, keeping the order of the list.
        videoList.removeAt(editIndex)
        videoList.add(editIndex, singleEditModel)
        singleEditing = false
        editIndex = 0
        editStateLiveData.postValue(Pair(singleEditing, editIndex))
    }

    fun discardSingleEdit() {
        Logger2.info(MultiCutViewController::class.java, "confirmSingleEdit")
        // The entry at editIndex is removed and nothing is put back.
        videoList.removeAt(editIndex)
        singleEditing = false
        editIndex = 0
        editStateLiveData.postValue(Pair(singleEditing, editIndex))
    }

    fun applySingleCut(startPos: Int, endPos: Int) {
        Logger2.info(MultiCutViewController::class.java, "onSingleVideoCut: $startPos, $endPos")

        // Positions are scaled back to source time: startPos 1000 at playSpeed 2
        // gives startTime 2000.
        singleEditModel.startTime = (startPos * singleEditModel.playSpeed).toLong()
        // No check keeps endPos above startPos.
        singleEditModel.stopTime = (endPos * singleEditModel.playSpeed).toLong()
    }

    /**
     * Any index outside 1 to 5 gives 1.0. Index 1 gives 1/3, about 0.333f.
     */
    fun indexToSpeed(speedIndex: Int): Float {
        val speed = when (speedIndex) {
            1 -> 1.0 / 3
            2 -> 0.5
            3 -> 1.0
            4 -> 2.0
            5 -> 3.0
            else -> 1.0

        }
        return speed.toFloat()
    }

    companion object {

    }
}
