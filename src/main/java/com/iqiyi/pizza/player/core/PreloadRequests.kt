/*
 * Builds preload request parameters for a video url and turns them into player movie parameters.
 * Where asked, it reuses a request cached by PreloadManager. It also drops CDN addresses whose
 * timestamp is too old.
 */
package com.iqiyi.pizza.player.core

import android.net.Uri
import com.iqiyi.pizza.util2.tryOrNull
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams
import java.util.concurrent.TimeUnit

fun VideoParams.toMovieParams() = MctoPlayerMovieParams().apply {
    filename = this@toMovieParams.fileName ?: throw NullPointerException("filename cannot be null!")
    type = this@toMovieParams.type
    extend_info = this@toMovieParams.extendInfo
    player_movie_setting = PlayerSettingsFactory.buildMovieSetting()
    cupid_vvid = -1
}

private fun buildSpdJson(videoUrl: VideoUrl): String {
    var ip = videoUrl.ipUrl
    if (ip == null) {
        ip = videoUrl.cdnUrl
    }
    if (ip == null) {
        ip = ""
    }
    val prio = if (videoUrl.isH265 && !ip.isBlank()) "?prio=265" else ""
    val vurl = "${videoUrl.url}$prio"
    return "{\"filename\":\"$vurl\",\"spd_urls\":[{\"l\":\"$ip\"}]}"
}

/**
 * A given fileName always builds a new type-4 request; without one, a cached request for the url
 * comes first.
 */
fun createRequest(videoUrl: VideoUrl, fileName: String? = null): VideoParams =
        if (fileName != null) {
            createRequest(videoUrl, 4, fileName)
        } else {
            PreloadManager.findRequest(videoUrl.url) ?: createRequest(videoUrl)
        }

fun createRequest(videoUrl: VideoUrl): VideoParams {
    return createRequest(videoUrl, 12, buildSpdJson(videoUrl))
}

fun createRequest(videoUrl: VideoUrl, type: Int, fileName: String): VideoParams {
    // the preload size only applies to H.265 requests that are not of type 4
    val preloadSize = PlayerRepo.h265PreloadSize
            .takeIf { videoUrl.isH265 && type != 4 }
    val ps = preloadSize?.let { ",\"preload_size\":$it" } ?: ""
    val extendInfo = "{\"need_cache\":2,\"cache_video\":1$ps}"
    return VideoParams(videoUrl, type, fileName, extendInfo)
}

fun VideoUrl.expireIfStale(nowMillis: Long): VideoUrl = apply {
    if (nowMillis > 0 && !cdnUrl.isNullOrBlank()) {
        // A missing or unparsable qd_tm reads as 0, which leaves the urls untouched.
        val qdTm = cdnUrl?.let { url -> url.tryOrNull { Uri.parse(url).getQueryParameter("qd_tm")?.toLongOrNull() } } ?: 0L
        if (qdTm > 0 && nowMillis - qdTm >= 21600000 - TimeUnit.HOURS.toMillis(1)) {

            // The delete runs before the urls are cleared, so a request rebuilt for it still
            // carries the old addresses.
            if (!cdnUrl.isNullOrBlank()) PreloadManager.delete(this)
            cdnUrl = null
            ipUrl = null
        }
    }
}
