/*
 * Keeps content-type strings for request bodies, plus OkHttp MediaType values parsed from them
 * once when the object is first used. The strings have private setters, so other code can only
 * read them.
 */
package com.iqiyi.pizza.data.remote

import okhttp3.MediaType

object PostType {

    var TYPE_FORM_ENCODE = "application/x-www-form-urlencoded"
        private set

    var TYPE_JSON = "application/json; charset=UTF-8"
        private set

    var TYPE_FILE_STREAM = "application/octet-stream"
        private set

    var TYPE_VIDEO_MP4 = "video/mp4"
        private set

    var TYPE_IMAGE_PNG = "image/png"
        private set

    var TYPE_FILE_ZIP = "application/zip"
        private set

    var TYPE_AUDIO_MP3 = "application/mp3"
        private set

    /**
     * Declared after the strings, so they are set before parsing; parse returns null for a type it
     * cannot read.
     */
    val MEDIA_TYPE_FORM: MediaType? = MediaType.parse(TYPE_FORM_ENCODE)

    val MEDIA_TYPE_JSON: MediaType? = MediaType.parse(TYPE_JSON)

    val MEDIA_TYPE_MP4: MediaType? = MediaType.parse(TYPE_VIDEO_MP4)

    val MEDIA_TYPE_PNG: MediaType? = MediaType.parse(TYPE_IMAGE_PNG)

    // Built from the zip type
    val MEDIA_TYPE_FILE: MediaType? = MediaType.parse(TYPE_FILE_ZIP)

    val MEDIA_TYPE_MP3: MediaType? = MediaType.parse(TYPE_AUDIO_MP3)
}
