/*
 * Reads a media file's video metadata through NLEGlobal.GetMediaInfo and copies it into a new
 * PizzaVideoInfo, which keeps its default values when the lookup gives no video info.
 */
package com.iqiyi.pizza.videoedit

import com.iqiyi.nle_editengine.editengine.NLEGlobal

/**
 * 视频编辑工具类
 */
object EditorUtils {

    /**
     * 获取视频信息
     * @param path 视频路径
     * @return 视频信息，时长无效时各项为默认值
     */
    fun getVideoInfo(path: String): PizzaVideoInfo {
        val videoInfo = NLEGlobal.GetMediaInfo(path)?.Video_Info
        val pizzaVideoInfo = PizzaVideoInfo()
        // A zero or negative duration counts as unusable, so no field is copied.
        if (videoInfo != null && videoInfo.Duration > 0) {
            pizzaVideoInfo.supported = videoInfo.Supported
            pizzaVideoInfo.frameRate = videoInfo.FrameRate
            pizzaVideoInfo.width = videoInfo.Width
            pizzaVideoInfo.height = videoInfo.Height
            pizzaVideoInfo.duration = videoInfo.Duration
            pizzaVideoInfo.bitrate = videoInfo.Bitrate
            pizzaVideoInfo.onlyIntraFrame = videoInfo.OnlyIntraFrame
            // Stores the enum's ordinal position, not the enum itself.
            pizzaVideoInfo.scaleMode = videoInfo.ScaleMode.ordinal
        }
        return pizzaVideoInfo
    }
}
