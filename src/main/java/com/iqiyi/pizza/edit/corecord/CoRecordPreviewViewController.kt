/*
 * Keeps the ordered clip timeline for a co-record preview, starting from one sample clip and
 * adding user clips at time positions. onSampleVideo resets the list; onNewUserVideo inserts a
 * user clip, splitting the clip it lands inside; onSelect stores selectedIndex, which
 * onUserVideoChange and onUserVideoDelete then act on and reset to -1. Every edit shifts later
 * pointList positions, posts the affected index on userVideoChangeEvent and pushes the converted
 * list to VideoEditDataObservable.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.data.observable.VideoEditDataObservable
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.edit.corecord.data.toCoRecordVideoEditModelList
import com.iqiyi.pizza.ext.realDuration
import com.iqiyi.pizza.utils.VideoUtils

import java.util.concurrent.CopyOnWriteArrayList

class CoRecordPreviewViewController : ViewController() {
  var addedVideoNum = 0
  var targetBitrate = 8388608
  var addButtonLiveData = MutableLiveData<Boolean>()
  var cutDialogShowLiveData = MutableLiveData<Boolean>()
  val videoList: CopyOnWriteArrayList<CoRecordItem> = CopyOnWriteArrayList<CoRecordItem>()
  var userVideoChangeEvent = MutableLiveData<Int>()
  var userVideoSelectEvent = MutableLiveData<Int>()
  /**
   * Timeline positions, in realDuration units, moved whenever a clip before them is inserted,
   * resized or removed.
   */
  val pointList = mutableListOf<Int>()

  /**
   * -1 means nothing selected; onUserVideoChange and onUserVideoDelete do nothing while the index
   * is outside the list.
   */
  var selectedIndex = -1

  var playingIndex = -1

  fun onSampleVideo(editVideo: VideoEditModel) {
    videoList.clear()
    videoList.add(0, CoRecordItem(editVideo.copy(), false, false))
    userVideoChangeEvent.postValue(0)
  }

  fun onNewUserVideo(context: Context, time: Int, editVideo: VideoEditModel) {
    var index = 0
    // A time under 100 puts the new clip first, and the posted index stays 0.
    if (time < 100) {
      videoList.add(0, CoRecordItem(editVideo.copy(), true, false))
    } else {
      var sum = 0
      // Iterates a snapshot of the list, so inserting while looping is safe
      videoList.forEachIndexed { i, newModel ->
        newModel.selected = false
        val duration = newModel.videoEditModel?.realDuration()?.toInt() ?: 0
        // Matches the clip where sum < time <= sum + duration, so only one clip matches. For
        // example, with clips of 3000 and 2000 and time 4000, the second clip matches with sum
        // 3000.
        if (sum + 1 <= time && sum + duration >= time) {
          // Within 100 of either clip edge the new clip goes before or after it; otherwise the
          // clip is split. With the 4000 example, both gaps are 1000, so it splits.
          if (time - sum < 100) {
            videoList.add(i, CoRecordItem(editVideo.copy(), true, false))
            index = i
          } else {
            if (sum + duration - time < 100) {
              videoList.add(i + 1, CoRecordItem(editVideo.copy(), true, false))
              index = i + 1
            } else {
              // Split the clip at the insertion point and put the new video between both halves
              val model1 = newModel.copy()
              newModel.videoEditModel?.let {
                // The first half ends time - sum after its start, which is 1000 in the example.
                it.stopTime = it.startTime + time - sum
                it.cutEnd = it.startTime + time - sum
              }
              model1.videoEditModel?.let {
                it.startTime = it.startTime + time - sum
                it.cutStart = it.startTime
              }
              videoList.add(i + 1, CoRecordItem(editVideo.copy(), true, false))
              videoList.add(i + 2, model1)
              index = i + 1
            }
          }
        }
        sum += duration
      }
    }
    // Points after the insertion time move later by the new clip's length.
    pointList.forEachIndexed { index, pointTime ->
      if (pointTime > time) {
        pointList[index] = pointTime + editVideo.realDuration().toInt()
      }
    }
    // The loop already cleared every selected flag, so the stored selection is cleared too.
    selectedIndex = -1
    addedVideoNum++
    userVideoChangeEvent.postValue(index)
    VideoEditDataObservable.getInstance().updateAdvancedProtoVideoList(context, videoList.toCoRecordVideoEditModelList())
  }

  /**
   * An index outside the list clears every flag but leaves selectedIndex unchanged, and the index
   * is still posted.
   */
  fun onSelect(index: Int) {
    videoList.forEachIndexed { i: Int, recordCutItem: CoRecordItem ->
      when {
        index == i -> {
          recordCutItem.selected = true
          selectedIndex = index
        }
        recordCutItem.selected -> recordCutItem.selected = false
      }
    }
    userVideoSelectEvent.postValue(index)
  }

  fun onUserVideoChange(context: Context, editVideo: VideoEditModel) {
    if (selectedIndex < videoList.size && selectedIndex >= 0) {
      val videoIndex = selectedIndex
      var time = 0
      // Sums durations up to and including the selected clip, which gives its end position. With
      // clips 3000 and 2000 and index 1, time is 5000.
      for (i in 0..selectedIndex) {
        time += videoList[i].videoEditModel?.realDuration()?.toInt() ?: 0
      }

      val oldDuration = videoList[selectedIndex].videoEditModel?.realDuration()?.toInt() ?: 0
      val newDuration = editVideo.realDuration().toInt()

      videoList[selectedIndex].videoEditModel = editVideo.copy()
      videoList[selectedIndex].selected = false

      pointList.forEachIndexed { index, pointTime ->
        if (pointTime > time) {
          // Replacing the 2000 clip with 2500 moves points after 5000 later by 500.
          pointList[index] = pointTime + (newDuration - oldDuration)
        }
      }
      userVideoChangeEvent.postValue(videoIndex)
      selectedIndex = -1
      VideoEditDataObservable.getInstance().updateAdvancedProtoVideoList(context, videoList.toCoRecordVideoEditModelList())
    }
  }

  fun onUserVideoDelete(context: Context) {
    if (selectedIndex < videoList.size && selectedIndex >= 0) {
      val videoIndex = selectedIndex

      var time = 0
      for (i in 0..selectedIndex) {
        time += videoList[i].videoEditModel?.realDuration()?.toInt() ?: 0
      }
      val oldDuration = videoList[selectedIndex].videoEditModel?.realDuration()?.toInt() ?: 0

      // Rejoining is only possible when the deleted clip has neighbours on both sides.
      if (selectedIndex != 0 && (selectedIndex + 1 != videoList.size)) {
        val item1 = videoList[selectedIndex - 1]
        val item2 = videoList[selectedIndex + 1]
        // Neighbours that are two halves of one split clip get joined again
        if (item1.uuid == item2.uuid && item1.videoEditModel?.cutEnd == item2.videoEditModel?.cutStart) {
          // The left half is stretched to the right half's end. The right half is then removed by
          // identity, because removeAt has already shifted the indices.
          item1.videoEditModel?.let { it.stopTime = (item2.videoEditModel?.cutEnd ?: 0).toLong() }
          item1.videoEditModel?.let { it.cutEnd = item2.videoEditModel?.cutEnd ?: 0L }
          videoList.removeAt(selectedIndex)
          videoList.remove(item2)
        } else {
          videoList.removeAt(selectedIndex)
        }
      } else {
        videoList.removeAt(selectedIndex)
      }

      pointList.forEachIndexed { index, pointTime ->
        if (pointTime > time) {
          // Points after the deleted clip's end move earlier by its length.
          pointList[index] = (pointTime - oldDuration)
        }
      }
      userVideoChangeEvent.postValue(videoIndex)
      selectedIndex = -1

      addedVideoNum--

      VideoEditDataObservable.getInstance().updateAdvancedProtoVideoList(context, videoList.toCoRecordVideoEditModelList())
    }
  }

  fun hasUserRecord(): Boolean {
    // True once anything besides the single sample clip is in the list.
    return videoList.size > 1
  }

  fun updateBitrate(): Int {
    // The cap passed in matches the starting targetBitrate, and the duration is the whole
    // timeline's.
    targetBitrate = VideoUtils.calcAppropriateVideoOutputBitrate(720, 1280, 8388608, videoList.totalDuration().toLong(), false)
    return targetBitrate
  }

  /**
   * A clip without a model counts as 0.
   */
  private fun List<CoRecordItem>.totalDuration() = this.fold(0) { total, newModel ->
    total + (newModel.videoEditModel?.realDuration()?.toInt() ?: 0)
  }

  companion object {
    const val MAX_ADDED_VIDEO_NUM = 5
  }
}
