package com.velreren.qyuploader.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Random

/**
 * Adds a trace id header (r_id) to each request: 32 bits of random and the time in seconds,
 * followed by a second non-zero random number.
 */
class TracerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().addHeader(HEADER_KEY_RID, nextTraceId()).build())
    }

    companion object {
        private const val HEADER_KEY_RID = "r_id"

        private fun nextTraceId(): String {
            val random = Random()
            val rid1 = (random.nextInt().toLong() and 0xffffffffL) or
                    ((System.currentTimeMillis() / 1000 and 0xffffffffL) shl 32)
            var rid2 = random.nextInt().toLong()
            while (rid2 == 0L) {
                rid2 = random.nextLong()
            }
            return "$rid1$rid2"
        }
    }
}
