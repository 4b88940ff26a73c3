/*
 * Resolves time overlaps among stacked visual effects, throttles seek requests, and picks an
 * output video bitrate. handleOverlap walks the effects from last to first and trims each one
 * recursively, through trimOverlap, against every piece already kept, so later effects win where
 * they overlap. allowSeek and calcAppropriateVideoOutputBitrate are pure functions of their
 * arguments, and the bitrate result is logged before it is returned.
 */
package com.iqiyi.pizza.utils

import com.iqiyi.share.sdk.videoedit.model.VisualEffect

object VideoUtils {

    /**
     * 处理视觉特效叠加问题，后放上去的特效会覆盖先放上去的特效
     */
    fun handleOverlap(originList: List<VisualEffect>): List<VisualEffect> {
        if (originList.isEmpty()) {
            return emptyList()
        }

        val result = ArrayList<VisualEffect>()
        // Walking from the last effect backwards means result always holds the effects that win
        // over the current one, so each effect is cut against all of them; the output is in
        // reverse insertion order.
        for (i in originList.size - 1 downTo 0) {
            // Example: A [0,100] then B [50,150]. B is kept whole, and A is cut against B down to
            // [0,50], giving [B, A[0,50]].
            result.addAll(trimOverlap(listOf(originList[i].copy()), result, result.size - 1))
        }
        return result
    }

    private fun trimOverlap(list: List<VisualEffect>, compareList: List<VisualEffect>, index: Int): List<VisualEffect> {
        // Recursion stops once every entry of compareList, from the last down to index 0, has been
        // applied.
        if (index < 0) {
            return list
        }

        val tempList: MutableList<VisualEffect> = ArrayList()
        list.forEach {
            // Strict comparisons mean that touching intervals, such as end 50 and start 50, are
            // not treated as overlapping.
            if (it.startTime < compareList[index].endTime && it.endTime > compareList[index].startTime) {
                val cutStartTime = maxOf(compareList[index].startTime, it.startTime)
                val cutEndTime = minOf(compareList[index].endTime, it.endTime)

                // A piece can split in two: [0,100] cut by [40,60] leaves [0,40] and [60,100]; a
                // piece fully covered adds nothing and disappears.
                if (cutStartTime > it.startTime) {
                    tempList.add(it.copy().apply { endTime = cutStartTime })
                }

                if (cutEndTime < it.endTime) {
                    tempList.add(it.copy().apply { startTime = cutEndTime })
                }
            } else {
                tempList.add(it)
            }
        }

        return trimOverlap(tempList, compareList, index - 1)
    }

    /**
     * 判断是否应该seek
     * @param lastVideoTime 上一次视频播放进度时间
     * @param currentVideoTime 当前视频播放进度时间
     * @param lastSeekTime 上一次设置seek的事件发生系统时间
     * @param currentSeekTime 本次seek系统事件发生时间
     */
    fun allowSeek(lastVideoTime: Long, currentVideoTime: Long, lastSeekTime: Long, currentSeekTime: Long): Boolean {
        // Example: a video time going from 1000 to 1030, 30 ahead, needs 100 since the last seek;
        // going from 1000 to 1010, or going backwards, needs 200.
        val allowSeek = if (currentVideoTime >= lastVideoTime && currentVideoTime - lastVideoTime > 20) {
            // 当前播放时间超前超出了20ms，快速的进行seek操作
            currentSeekTime - lastSeekTime >= 100
        } else {
            // 否则为了能够更保证效果，尽量降低seek的速度
            currentSeekTime - lastSeekTime >= 200
        }
        return allowSeek
    }

    fun calcAppropriateVideoOutputBitrate(originalWidth: Int, originalHeight: Int, originalBitrate: Int,
                                          duration: Long, onlyIntraFrame: Boolean) :Int {
        // A non-positive dimension returns 0 before any division by width or height.
        if (originalWidth <= 0 || originalHeight <= 0) {
            return 0
        }

        // The branches are chosen by pixel count: width*height*2 below 960*960, above 960*1920, or
        // else the middle band; the chosen value is doubled afterwards when onlyIntraFrame is
        // true.
        val outputBitrateBps = when(true) {
            originalWidth * originalHeight * 2 < 960 * 960 -> {
                // Scales the bitrate by 960*960 over the pixel count; for 480x640 at 800,000 this
                // gives 1920*800,000/640 = 2,400,000, which is at most 3,000,000 and is kept.
                val outputBitrate = (921600.0 / originalWidth * originalBitrate / originalHeight).toInt()
                if (outputBitrate > toBitrate(3f)) {
                    toBitrate(5f) - (if (onlyIntraFrame) 0 else duration.toInt() * 50)
                } else {
                    outputBitrate
                }
            }
            // The duration deduction here, duration*200/3, is skipped when onlyIntraFrame is true.
            originalWidth * originalHeight > 960 * 1920 -> {
                if (originalBitrate < toBitrate(3f)) {
                    2 * originalBitrate
                } else {
                    toBitrate(8f) - (if (onlyIntraFrame) 0 else duration.toInt() * 200 / 3)
                }
            }
            else -> { // 960 * 1920
                // Example: 540x960 lands in this middle band; at 2,000,000 it gives 2,400,000 +
                // 400,000 = 2,800,000, or 5,600,000 when onlyIntraFrame is true.
                if (originalBitrate < toBitrate(3f)) {
                    (1.2 * originalBitrate).toInt() + toBitrate(0.4f)
                } else {
                    toBitrate(8f) - (if (onlyIntraFrame) 0 else duration.toInt() * 200 / 3)
                }
            }
        }.let { if (onlyIntraFrame) it * 2 else it }
        info(javaClass, "edit bitrate: $outputBitrateBps")
        return outputBitrateBps
    }

    private fun toBitrate(mega: Float): Int {
        // Converts megabits to bits per second, e.g. 3f gives 3,000,000.
        return (1000_000 * mega).toInt()
    }
}
