/*
 * Sends a blocking request with the given method and returns an HttpResult2 instead of throwing.
 * Only a 200 status counts as success, and any throwable is captured.
 */
package com.iqiyi.pizza.player.core

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

@Throws(IOException::class)
fun URL.HEAD() = request("HEAD")

@Throws(IOException::class)
fun URL.request(method: String): HttpResult2 = with(openConnection() as HttpURLConnection) {
    try {
        requestMethod = method
        // Reading responseCode sends the request. Any code other than 200, for example 204, is
        // reported through failure with the error body.
        val code = responseCode
        return if (code == HttpURLConnection.HTTP_OK) {
            HttpResult2.success(code, inputStream.use { it.bufferedReader().readText() })
        } else {
            HttpResult2.failure(code, errorStream.use { it.bufferedReader().readText() })
        }
    } catch (t: Throwable) {
        return HttpResult2.fromThrowable(t)
    }
}
