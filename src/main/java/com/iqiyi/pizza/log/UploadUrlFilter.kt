/*
 * Matches a URL when its encoded path equals a known path and the host string added at the same
 * index contains the URL's host.
 */
package com.iqiyi.pizza.log

import okhttp3.HttpUrl

object UploadUrlFilter {
    private val pathList =
        mutableListOf("/v1/feed/auth/publish", "/api/video/", "/api/video/image/")

    private val hostList = mutableListOf<String>()

    fun addHost(host: String): UploadUrlFilter {
        hostList.add(host)
        return this
    }

    fun matchesUrl(url: HttpUrl?): Boolean {
        if (null != url) {
            for (i in 0 until pathList.size) {
                // After one addHost call, only the first path can match.
                if (i in hostList.indices && pathList[i] == url.encodedPath() && hostList[i].contains(url.host())) {
                    return true
                }
            }
        }
        return false
    }
}
