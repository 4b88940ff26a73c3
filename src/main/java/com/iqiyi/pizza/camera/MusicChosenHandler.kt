/*
 * Callback for a chosen music string. It ignores the string, notifies the camera activity, then
 * sends a chose_music pingback.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 相机音乐选择事件处理器
 *
 */
internal class MusicChosenHandler(private val activity: CameraActivity) : Function1<String, Unit> {

    override fun invoke(music: String) {
        activity.onMusicChosen()
        PingbackReporter.reportDiscoverTag("chose_music", null)
    }
}
