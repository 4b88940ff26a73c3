/*
 * Holds the main URL, optional CDN and IP alternatives that can be reassigned, and an H.265 flag.
 */
package com.iqiyi.pizza.player.core

data class VideoUrl(
    val url: String,
    var cdnUrl: String?,
    var ipUrl: String?,
    val isH265: Boolean
) {
    /**
     * A URL counts as missing only when url is empty and cdnUrl is null or blank. ipUrl is not
     * checked, and isEmpty gives the same answer.
     */
    fun isUrlMissing() = url.isEmpty() && cdnUrl.isNullOrBlank()

    /**
     * This constructor leaves ipUrl null and isH265 false.
     */
    constructor(url: String, cdnUrl: String?) : this(url, cdnUrl, null, false)

    fun isEmpty() = isUrlMissing()
}
