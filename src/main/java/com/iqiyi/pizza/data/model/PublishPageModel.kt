/*
 * Mutable holder for what a publish page works with: an optional Feed, local video and cover
 * paths, draft location, sync flag and encoding defaults (720×1280).
 */
package com.iqiyi.pizza.data.model

import com.iqiyi.pizza.data.local.db.entities.Feed

data class PublishPageModel(
        var feed: Feed?,
        var localVideoUrl: String = "",
        var localCoverUrl: String = "",
        var localCoverTime: Long = 0,
        var audioFileId: String = "",
        var draftPath: String = "",
        var syncEnabled: Int = 1,
        var draftDir: String = "",// 草稿视频所在地址
        var videoWidth: Int = 720,
        var videoHeight: Int = 1280,
        var bitrate: Int = 1024 * 8 * 1024)
