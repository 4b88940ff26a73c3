package com.iqiyi.pizza.player.base

import com.iqiyi.pizza.data.model.Status

/**
 * [VideoDownloadInfo] 视频信息
 */
data class VideoDownloadInfo(var status: Status, var feedId: Long, var url: String, var progress: Int)
