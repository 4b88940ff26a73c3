/*
 * Checks whether an HttpUrl is a publish request by comparing it with parallel path and host
 * lists, so the nth host added with addHost pairs with the nth path.
 */
package com.iqiyi.pizza.log

import okhttp3.HttpUrl

/**
 * Recognizes publish requests by matching the encoded path, and the host registered at the same index.
 */
object LogFilter {
    private val paths = mutableListOf<String>("/v1/feed/auth/publish", "/api/video/", "/api/video/image/")
    private val hosts = mutableListOf<String>()

    fun addHost(host: String): LogFilter {
        hosts.add(host)
        return this
    }

    fun addPath(path: String): LogFilter {
        paths.add(path)
        return this
    }

    fun isPublishRequest(request: HttpUrl?): Boolean {
        if (request == null) return false

        var result = false
        val size = paths.size

        for (i in 0 until size) {
            // Paths with no host at the same index are skipped, and the stored host only has to
            // contain the request host, so request host "x.com" matches stored "api.x.com".
            if (i in hosts.indices && paths[i] == request.encodedPath() && hosts[i].contains(request.host())) {
                result = true
                break
            }
        }
        return result
    }
}
