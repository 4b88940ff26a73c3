/*
 * Copies edit-model lists, maps playback speed to five levels and back, and computes play time
 * once speed is applied.
 */
package com.iqiyi.pizza.util

import com.iqiyi.pizza.data.model.VideoEditModel

fun List<VideoEditModel>.copyList(): List<VideoEditModel> {
    return mutableListOf<VideoEditModel>().apply {
        this@copyList.forEach {
            this.add(it.copy())
        }
    }
}

fun VideoEditModel.getPlaySpeedLevel(): Int {
    return when {
        // Levels 1–5 mean 1/3x, 0.5x, 1x, 2x and 3x, matched within 0.001; any other speed, such
        // as 1.5, reads as level 3.
        Math.abs(playSpeed - 0.33333334f.toDouble()) < 0.001 -> 1
        Math.abs(playSpeed - 0.5.toDouble()) < 0.001 -> 2
        Math.abs(playSpeed - 1.0f.toDouble()) < 0.001 -> 3
        Math.abs(playSpeed - 2.0f.toDouble()) < 0.001 -> 4
        Math.abs(playSpeed - 3.0f.toDouble()) < 0.001 -> 5
        
        else -> 3
    }
}

fun VideoEditModel.setPlaySpeedLevel(level: Int) {
    playSpeed = when(level) {
        // Unknown levels give 1.0; the stored 1/3 falls within 0.001 of the float constant above.
        1 -> 1 / 3.toDouble()
        2 -> 0.5
        3 -> 1.0
        4 -> 2.0
        5 -> 3.0
        
        else -> 1.0
    }
}

/**
 * List<VideoEditModel> 列表总时长
 * 变速后的实际播放总时长
 */
fun List<VideoEditModel>.getTotalPlayDuration(): Long {
    var duration = 0.0
    forEach {
        val speed = it.playSpeed
        // Zero speed counts as 1x; for example, 3000 at 2.0 adds 1500, and truncation happens
        // once, at the end.
        duration += if (speed != 0.0) it.duration / speed else it.duration.toDouble()
    }
    return duration.toLong()
}

/**
 * VideoEditModel 视频时长
 * 变速后的实际播放时长
 */
fun VideoEditModel.getPlayedDuration(): Long {
    return (duration / playSpeed).toLong()
}

/**
 * VideoEditModel 裁剪后的视频时长
 * 变速后的实际播放时长
 */
fun VideoEditModel.getCutPlayDuration(): Long {
    return ((cutEnd - cutStart) / playSpeed).toLong()
}

/** The name MultiVideoCutDialog calls getPlaySpeedLevel by. */
fun VideoEditModel.playSpeedLevel(): Int = getPlaySpeedLevel()

/**
 * Renamed on the JVM because the extension above compiles to the same static signature.
 */
@JvmName("getCutPlayDurationOf")
fun getCutPlayDuration(model: VideoEditModel): Long = model.getCutPlayDuration()
