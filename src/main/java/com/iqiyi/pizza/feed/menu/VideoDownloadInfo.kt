package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.data.model.Status

/**
 * VideoDownloadInfo 对应的是视频下载的进度条和状态
 */
data class VideoDownloadInfo(val status: Status, private val feedId: Long, private val url: String, val progress: Int)
