/*
 * Holds video-edit helpers: splitting overlapping visual effects into non-overlapping pieces,
 * choosing an edit bitrate from size, frameRate, duration and a doubling flag, and checking
 * whether a frame report is due.
 */
package com.iqiyi.pizza.util2

import com.iqiyi.share.sdk.videoedit.model.VisualEffect

object VideoEditUtils {

    /**
     * 将重叠的 Effect 拆分成不重叠的 Effect 的集合
     */
    fun splitOverlappingEffects(originList: List<VisualEffect>): List<VisualEffect> {
        if (originList.isEmpty()) {
            return emptyList()
        }
        var list = mutableListOf<VisualEffect>()
        // 从后往前分解覆盖
        for (index in originList.size - 1 downTo 0) {
            // Effects are taken from last to first, and each is clipped against every piece kept
            // so far, so a later effect wins wherever two overlap; the result lists the last
            // effect's pieces first.
            list.addAll(splitAgainstPrevious(listOf(originList[index].copy()), list, list.size - 1))
        }
        return list
    }

    /**
     * previous 代表当前 index 之前的 Effect 列表
     * list 是指要与 previous[index] 比较的 Effect 列表，它的范围不完全能覆盖 previous[index]，
     * 所有比较完成后内部进行了拆分，最终可能由一个元素拆分成多个元素
     */
    private fun splitAgainstPrevious(list: List<VisualEffect>, previous: List<VisualEffect>, index: Int): List<VisualEffect> {
        // Recurses once per kept piece, from the newest index down to 0; when index drops below 0
        // the surviving pieces are returned.
        if (index < 0) {
            return list
        }
        var effectList = mutableListOf<VisualEffect>()
        for (item in list) {
            // list 中的元素与 previous 中的元素 overlap
            if ((item.startTime < previous[index].endTime) && (item.endTime > previous[index].startTime)) {
                var overlaysStartTime = Math.max(previous[index].startTime, item.startTime)
                var overlaysEndTime = Math.min(previous[index].endTime, item.endTime)
                if ((overlaysStartTime > item.startTime)) {
                    var newItem = item.copy()
                    newItem.endTime = overlaysStartTime
                    effectList.add(newItem)
                }
                if ((overlaysEndTime < item.endTime)) {
                    var newItem = item.copy()
                    newItem.startTime = overlaysEndTime
                    effectList.add(newItem)
                }
            } else {
                // 不重叠直接添加
                effectList.add(item)
            }
        }
        // 递归调用，与 index - 1 部分的元素进行比较
        return splitAgainstPrevious(effectList, previous, index - 1)
    }

    /**
     * 计算编辑视频时的码率
     * @param doubleBitrate 为 true 时码率不按时长递减，且最终码率翻倍
     */
    fun calculateEditBitrate(width: Int, height: Int, frameRate: Int, duration: Long, doubleBitrate: Boolean): Int {
        var bitrate = 0

        // A zero or negative width or height returns 0 unlogged, and an unreadable frameRate
        // returns 5,000,000 before any doubling.
        if (width > 0 && height > 0) {
            if (frameRate <= 0) {
                // 读不出来默认5Mbps,使用经验值
                return toBitrate(5f)
            }
            val _720BitRate = toBitrate(2f)
            val p1080BitRate = toBitrate(3f)

            if (width * height * 2 < 1280 * 720) {
                // 像素数小于 720P 一半时按比例计算码率
                bitrate = (1280.0 * 720 / width * frameRate / height).toInt()
                if (bitrate > p1080BitRate) {
                    bitrate = if (doubleBitrate) {
                        toBitrate(5f)
                    } else {
                        toBitrate(5f) - duration.toInt() * 50
                    }
                }
            } else if (width * height > 1280 * 720 * 2) {
                // 像素数超过 720P 两倍
                if (frameRate < toBitrate(3f)) {
                    // 原码率小于3Mb 码率翻倍
                    bitrate = frameRate * 2
                } else {
                    // 原码率大于3Mb 码率最大不超过 8Mb
                    bitrate = if (doubleBitrate) {
                        toBitrate(8f)
                    } else {
                        // Integer math multiplies before dividing: a duration of 3000 takes off
                        // 200,000, giving 7,800,000.
                        toBitrate(8f) - duration.toInt() * 200 / 3
                    }
                }
            } else {
                // 介于两者之间
                if (frameRate < toBitrate(3f)) {
                    // 原码率小于 3Mb 码率增加 20% 再加 0.4Mb
                    bitrate = (frameRate * 1.2).toInt() + _720BitRate / 5
                } else {
                    // 原码率大于3Mb 码率最大不超过 8Mb
                    bitrate = if (doubleBitrate) {
                        toBitrate(8f)
                    } else {
                        toBitrate(8f) - duration.toInt() * 200 / 3
                    }
                }
            }

            // This doubles even the capped 5,000,000 or 8,000,000 values, so the small-frame cap
            // reaches 10,000,000.
            if (doubleBitrate) {
                bitrate *= 2
            }

            info(VideoEditUtils::class.java, "edit bitrate: $bitrate")
        }

        return bitrate
    }

    private fun toBitrate(value: Float): Int {
        return (value * 1000000).toInt()
    }

    fun isFrameIntervalReached(startStampAtLastRecordRelease: Long, currentRecordRealTime: Long, lastFrameReportTime: Long, currentRealTime: Long): Boolean {
        // Once the recording time is more than 20 past the start stamp, reports are due every 100
        // of real time; before that, or if it runs behind the stamp, every 200.
        return if (currentRecordRealTime >= startStampAtLastRecordRelease && currentRecordRealTime - startStampAtLastRecordRelease > 20) {
            currentRealTime - lastFrameReportTime >= 100
        } else {
            currentRealTime - lastFrameReportTime >= 200
        }
    }

}
