/*
 * Shared OkHttp media types for POST bodies, each parsed once when the object loads.
 */
package com.velreren.qyuploader.common

import okhttp3.MediaType

/**
 * 提供几个固定规则的POST类型
 */
object PostType {
    val MEDIA_TYPE_MP4 = MediaType.parse("video/mp4")
    val MEDIA_TYPE_PNG = MediaType.parse("image/png")
    val MEDIA_TYPE_MP3 = MediaType.parse("application/mp3")
    val MEDIA_TYPE_FILE = MediaType.parse("application/zip")
}
