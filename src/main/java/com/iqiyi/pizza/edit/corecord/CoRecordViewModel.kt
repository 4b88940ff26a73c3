/*
 * Keeps the co-record editor's clip list in step with the break points, the playback position and
 * the selection. Timeline positions are sums of getCutPlayDuration over clips. Each insert,
 * replace or delete shifts the break points that lie after the edit point, posts the clip index to
 * play to positionLive, clears selectedIndex and saves the list through VideoEditDraftManager.
 * deleteSelected and replaceSelected act only while selectedIndex, normally set by selectItem, is
 * in range.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.edit.corecord.data.toCoRecordVideoEditModelList
import com.iqiyi.pizza.util.getCutPlayDuration
import com.iqiyi.pizza.util2.VideoEditUtils
import java.util.concurrent.CopyOnWriteArrayList

class CoRecordViewModel : ViewController() {
    companion object {
        /**
         * Default frame size and base bitrate that computeBitrate passes to calculateEditBitrate.
         */
        const val WIDTH_DEF = 720
        const val HEIGHT_DEF = 1280
        const val BITRATE_DEF = 8388608
    }

    private var _bitrate = BITRATE_DEF
    val bitrate: Int
        get() = _bitrate

    /**
     * Rises by one per insertModel call and falls by one per deleteSelected that removes a clip;
     * replaceSelected leaves it unchanged.
     */
    private var _revision: Int = 0
    val revision: Int
        get() = _revision

    val playingState = MutableLiveData<Boolean>()           // 播放状态
    val items = CopyOnWriteArrayList<CoRecordItem>()        // 拍摄片段
    val positionLive = MutableLiveData<Int>()               // 当前播放位置
    val selectedLive = MutableLiveData<Int>()               // 当前选中片段
    val cutEditingState = MutableLiveData<Boolean>()        // 裁剪编辑状态

    /**
     * Timeline positions in getCutPlayDuration units; edits shift only the points strictly after
     * the edit position.
     */
    val breakPoints = mutableListOf<Int>()      // 断点

    // -1 未选择
    var selectedIndex: Int = -1
    var pendingIndex = -1

    /**
     * Keeps a single unselected copy of the model and posts position 0; breakPoints, selectedIndex
     * and revision are not touched.
     */
    fun resetWithModel(videoEditModel: VideoEditModel) {
        items.clear()
        items.add(CoRecordItem(videoEditModel.copy(), false, false))
        positionLive.postValue(0)
    }

    /**
     * An out-of-range index clears every flag and leaves selectedIndex as it was, while
     * selectedLive still receives the raw index.
     */
    fun selectItem(index: Int) {
        items.forEachIndexed { i, item ->
            if (index == i) {
                item.selected = true
                selectedIndex = index
            } else if (item.selected) {
                item.selected = false
            }
        }
        selectedLive.postValue(index)
    }

    fun deleteSelected(context: Context) {
        if (selectedIndex < items.size && selectedIndex >= 0) {
            // p is the end of the selected clip, summed over clips 0 through selectedIndex; for
            // example, with durations 3000, 2000 and 4000 and selectedIndex 1, p is 5000 and
            // cutTime is 2000, so a break point at 7000 moves to 5000 and one at 5000 stays.
            var p = 0
            for (i in 0..selectedIndex) {
                p += items[i].videoEditModel?.let { getCutPlayDuration(it).toInt() } ?: 0
            }
            val cutTime = items[selectedIndex].videoEditModel?.let { getCutPlayDuration(it).toInt() } ?: 0

            // The first or last clip has no neighbour on both sides to merge, so it is just
            // removed.
            if (selectedIndex == 0 || selectedIndex + 1 == items.size) {
                // 第一条或最后一条直接删除
                items.removeAt(selectedIndex)
            } else {
                val pre = items[selectedIndex - 1]
                val next = items[selectedIndex + 1]
                // Neighbours with the same uuid whose cuts meet (pre.cutEnd equals next.cutStart),
                // the shape insertModel's split leaves, are joined by stretching pre to next's
                // cutEnd and dropping next.
                if (pre.uuid == next.uuid && pre.videoEditModel?.cutEnd == next.videoEditModel?.cutStart) {
                    // 源视频相同且相邻合并
                    pre.videoEditModel?.stopTime = next.videoEditModel?.cutEnd ?: 0
                    pre.videoEditModel?.cutEnd = next.videoEditModel?.cutEnd ?: 0
                    // Remove the selected index first, then next by value, because next's index
                    // has dropped by one.
                    items.removeAt(selectedIndex)
                    items.remove(next)
                } else {
                    items.removeAt(selectedIndex)
                }
            }

            breakPoints.forEachIndexed { index, breakPoint ->
                if (breakPoint > p) {
                    breakPoints[index] = breakPoint - cutTime
                }
            }

            // After removal this index holds the clip that followed the deleted one, or lies past
            // the end if the last clip was deleted.
            positionLive.postValue(selectedIndex)
            selectedIndex = -1
            _revision--

            VideoEditDraftManager.getInstance().setAdvancedProtoVideoList(context, items.toCoRecordVideoEditModelList())
        }
    }

    fun replaceSelected(context: Context, videoEditModel: VideoEditModel) {
        if (selectedIndex < items.size && selectedIndex >= 0) {
            // p is the end of the selected clip before replacement; later break points move by
            // newCutTime minus oldCutTime, for example +1500 when 2000 becomes 3500.
            var p = 0
            for (i in 0..selectedIndex) {
                p += items[i].videoEditModel?.let { getCutPlayDuration(it).toInt() } ?: 0
            }
            val oldCutTime = items[selectedIndex].videoEditModel?.let { getCutPlayDuration(it).toInt() } ?: 0
            val newCutTime = getCutPlayDuration(videoEditModel).toInt()

            // 替换
            items[selectedIndex].videoEditModel = videoEditModel.copy()
            items[selectedIndex].selected = false

            // 更新断点
            breakPoints.forEachIndexed { index, breakPoint ->
                if (breakPoint > p) {
                    breakPoints[index] = breakPoint + (newCutTime - oldCutTime)
                }
            }

            positionLive.postValue(selectedIndex)
            selectedIndex = -1

            VideoEditDraftManager.getInstance().setAdvancedProtoVideoList(context, items.toCoRecordVideoEditModelList())
        }
    }

    fun insertModel(context: Context, position: Int, videoEditModel: VideoEditModel) {
        var positionToPlay = 0

        // 插入
        if (position < 100) {
            // 开头
            items.add(0, CoRecordItem(videoEditModel.copy(), true, false))
            positionToPlay = 0      // 0
        } else {
            // 中间
            var accumulation = 0
            // items is copy-on-write, so this loop walks the snapshot taken at its start and the
            // adds below do not disturb it; return only moves on to the next item, whose start is
            // already at or past position, so no second insert happens, but every item still gets
            // selected cleared.
            items.forEachIndexed { index, item ->
                item.selected = false
                val accumulationBefore = accumulation
                accumulation += item.videoEditModel?.let { getCutPlayDuration(it).toInt() } ?: 0
                // Finds the clip whose span (accumulationBefore, accumulation] holds position; for
                // example, durations 3000 and 2000 with position 4000 match index 1 with
                // accumulationBefore 3000.
                if (accumulationBefore + 1 <= position && accumulation >= position) {
                    // Within 100 of the clip's start the new clip goes before it, within 100 of
                    // its end it goes after, and otherwise the clip is split; in the 4000 example
                    // both gaps are 1000, so it splits.
                    if (position - accumulationBefore < 100) {
                        // 在起始位置插入
                        items.add(index, CoRecordItem(videoEditModel.copy(), true, false))
                        positionToPlay = index         // index
                    } else if (accumulation - position < 100) {
                        // 再末尾位置插入
                        items.add(index + 1, CoRecordItem(videoEditModel.copy(), true, false))
                        positionToPlay = index + 1     // index + 1
                    } else {
                        val overItem = item.copy()
                        // 前
                        item.videoEditModel?.apply {
                            // delta is the offset of position into the clip: 1000 in the example,
                            // so this part ends at startTime + 1000.
                            val delta = position - accumulationBefore
                            this.stopTime = this.startTime + delta
                            this.cutEnd = this.startTime + delta
                        }
                        // item 为插入位置前的一部分
                        // 后
                        overItem.videoEditModel?.apply {
                            // overItem starts delta later and its cutStart follows the new
                            // startTime, so the two parts meet at position.
                            val delta = position - accumulationBefore
                            this.startTime = this.startTime + delta
                            this.cutStart = this.startTime
                        }
                        // overItem 为插入位置后的一部分
                        items.add(index + 1, CoRecordItem(videoEditModel.copy(), true, false))
                        items.add(index + 2, overItem)

                        positionToPlay = index + 1     // index + 1
                    }
                    return@forEachIndexed
                }
            }
        }


        // Break points after position move later by the new clip's length; inserting 1500 at 4000
        // moves 6000 to 7500.
        breakPoints.forEachIndexed { index, breakPoint ->
            if (breakPoint > position) {
                breakPoints[index] = breakPoint + getCutPlayDuration(videoEditModel).toInt()
            }
        }
        selectedIndex = -1
        _revision++
        positionLive.postValue(positionToPlay)
        VideoEditDraftManager.getInstance().setAdvancedProtoVideoList(context, items.toCoRecordVideoEditModelList())
    }

    /**
     * Recomputes from the defaults and the total cut duration of all clips, and caches the result
     * for bitrate.
     */
    fun computeBitrate(): Int {
        _bitrate = VideoEditUtils.calculateEditBitrate(WIDTH_DEF, HEIGHT_DEF, BITRATE_DEF, items.totalDuration().toLong(), false)
        return _bitrate
    }

    fun hasMultipleItems(): Boolean = items.size > 1

    private fun List<CoRecordItem>.totalDuration(): Int {
        var duration = 0
        forEach { duration += it.videoEditModel?.let { model -> getCutPlayDuration(model).toInt() } ?: 0 }
        return duration
    }

}
