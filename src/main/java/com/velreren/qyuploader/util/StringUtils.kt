package com.velreren.qyuploader.util

object StringUtils {
    fun appendUrlParams(originUrl: String, params: Map<String, String>): String {
        var first = true
        val urlBuilder = StringBuilder(originUrl)
        // A separator ("?", or "&" when originUrl already has a query) is always appended, so an empty map yields originUrl followed by a trailing separator.
        urlBuilder.append(if (originUrl.contains("?")) "&" else "?")
        for ((key, value) in params) {
            if (!first) {
                urlBuilder.append("&")
            }
            urlBuilder.append(key.urlEncode())
                .append("=")
                .append(value?.let { it.urlEncode() })
            first = false
        }
        return urlBuilder.toString()
    }
}
