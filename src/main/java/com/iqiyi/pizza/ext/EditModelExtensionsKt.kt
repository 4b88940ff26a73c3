/*
 * Holds helper functions for video edit models. They map speed levels 1 to 5 to playback speeds
 * and back, and they work out clip durations after a speed change. They also copy clip lists and
 * build a music edit model.
 */
package com.iqiyi.pizza.ext

import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import kotlin.math.abs

/**
 * deep copy
 */
fun List<VideoEditModel>.copy(): List<VideoEditModel> {
    val list = arrayListOf<VideoEditModel>()
    forEach {
        list.add(it.copy())
    }
    return list
}

fun List<VideoEditModel>.totalDuration(): Long {
    var duration = 0.0
    forEach {
        // A zero speed would divide by zero, so that clip counts at its raw duration. For example,
        // 3000 ms at speed 2.0 adds 1500, but at 0.0 it adds 3000.
        if (it.playSpeed != 0.0) {
            duration += it.duration / it.playSpeed
        } else {
            duration += it.duration
        }
    }
    return duration.toLong()
}

fun VideoEditModel.setSpeedLevel(speedLevel: Int) {
    // Level 3 is normal speed. Levels 1 and 2 slow the clip down, levels 4 and 5 speed it up, and
    // any other level falls back to 1.0.
    playSpeed = when (speedLevel) {
        1 -> 1 / 3.0
        2 -> 1 / 2.0
        3 -> 1 / 1.0
        4 -> 2 / 1.0
        5 -> 3 / 1.0
        else -> 1.0
    }
}

fun VideoEditModel.getSpeedLevel(): Int =
    when {
        // Speeds are matched within 0.001 because they are doubles. Any speed that matches none of
        // them reports level 3.
        abs(playSpeed - 1 / 3f) < 0.001 -> 1
        abs(playSpeed - 1 / 2.0) < 0.001 -> 2
        abs(playSpeed - 1 / 1f) < 0.001 -> 3
        abs(playSpeed - 2 / 1f) < 0.001 -> 4
        abs(playSpeed - 3 / 1f) < 0.001 -> 5
        else -> 3
    }

/**
 * 视频时长经过变速处理后的时长
 *
 * 变速后视频变短 | 变速前视频变长
 */
fun VideoEditModel.playDuration(): Long = (duration / playSpeed).toLong()

/**
 * 查看 time 毫秒在变速后的时间, 即IQYVideoEdit持有的时间戳
 */
fun VideoEditModel.toRealDuration(time: Long): Long = (time * playSpeed).toLong()


/**
 * Only the cut span counts here, so a cut from 1000 to 5000 at speed 2.0 gives 2000.
 */
fun VideoEditModel.realDuration(): Long = ((cutEnd - cutStart) / playSpeed).toLong()

/**
 * 将MusicModel, 转化为MusicEditModel
 */
fun MusicModel.toMusicEditModel(): MusicEditModel {
    val editModel = MusicEditModel()
    // A null musicId becomes 0, and the music always starts at time 0.
    editModel.id = musicId ?: 0
    editModel.path = musicPath
    editModel.startTime = 0
    editModel.itemType = 2
    editModel.duration = musicDuration
    editModel.setSpeedLevel(3)
    return editModel
}

/** The call forms EditPreviewActivity uses for copy, totalDuration and the model's type. */
fun copyVideoList(list: List<VideoEditModel>?): MutableList<VideoEditModel> = list.orEmpty().copy().toMutableList()

fun getTotalDuration(list: List<VideoEditModel>): Long = list.totalDuration()

fun getVideoType(model: VideoEditModel): Int = model.type

fun isNullOrEmptyList(list: List<*>?): Boolean = list == null || list.isEmpty()
