package com.velreren.qyuploader.util

object StringUtils {
    fun appendUrlParams(originUrl: String, params: Map<String, String>): String {
        var first = true
        val urlBuilder = StringBuilder(originUrl)
        // "?" is always appended, so an empty map yields originUrl followed by a trailing "?".
        urlBuilder.append("?")
        for ((key, value) in params) {
            if (!first) {
                urlBuilder.append("&")
            }
            urlBuilder.append(urlEncode(key))
                .append("=")
                .append(value?.let { urlEncode(it) })
            first = false
        }
        return urlBuilder.toString()
    }
}
