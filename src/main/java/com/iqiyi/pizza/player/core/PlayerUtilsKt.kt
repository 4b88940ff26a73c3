/*
 * Builds the player's movie parameters for one video. The caller gives a remote `VideoUrl` and may
 * also give a local file path. `buildFilenameJson` writes the filename JSON, and `videoSettings`
 * supplies a fresh default stream and audio setting.
 */
@file:JvmName("PlayerUtilsKt")

package com.iqiyi.pizza.player.core

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams

/**
 * @param videoUrl  远程片源地址
 * @param localPath  本地片源地址
 *
 * @return 播放器影片参数实例
 */
fun buildMovieParams(videoUrl: VideoUrl, localPath: String? = null): MctoPlayerMovieParams {
    // Any non-null localPath selects type 6; with no path the type is 12.
    val playerType = if (localPath != null) {
        6
    } else {
        12
    }
    val fileJson = buildFilenameJson(videoUrl, localPath)

    return MctoPlayerMovieParams().apply {
        type = playerType
        filename = fileJson
        if (filename == null) {
            throw NullPointerException("filename cannot be null!")
        }
        player_movie_setting = videoSettings
        cupid_vvid = -1
        extend_info = """{"need_cache":2,"cache_video":1}"""
    }
}

private fun buildFilenameJson(url: VideoUrl, localPath: String?): String {
    // The local path, when present, takes the place of url.url as the main address, and cdnUrl is
    // always listed under spd_urls.
    val playUrl = localPath ?: url.url
    val backUrl = url.cdnUrl
    return """{"filename":"$playUrl","spd_urls":[{"l":"$backUrl"}]}"""
}
