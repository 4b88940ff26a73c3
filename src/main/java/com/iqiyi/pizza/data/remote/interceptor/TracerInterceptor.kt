/*
 * Adds two headers to every request and keeps its method and body. One is r_id, a newly generated
 * trace id, and the other is de, the device environment string from StatisticsRepo.
 */
package com.iqiyi.pizza.data.remote.interceptor

import com.iqiyi.pizza.repository.StatisticsRepo
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Random

class TracerInterceptor : Interceptor {

    companion object {
        private const val HEADER_KEY_RID = "r_id"
        private const val HEADER_KEY_DE = "de"

        /**
         * rid1 holds the current Unix seconds in its high 32 bits and a random unsigned int in its
         * low 32. With seconds 2 and random 7, rid1 is 8589934599. rid2 is a nonzero signed value,
         * so it may add a minus sign. The two are joined as decimal text with no separator.
         */
        private fun getNextTraceId(): String {
            val random = Random()
            val rid1 = (random.nextInt().toLong() and 0xffffffffL) or
                    ((java.lang.System.currentTimeMillis() / 1000 and 0xffffffffL) shl 32)
            var rid2 = random.nextInt().toLong()
            while (rid2 == 0L) {
                rid2 = random.nextLong()
            }
            return "$rid1$rid2"
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder()
                .method(request.method(), request.body())
                .addHeader(HEADER_KEY_RID, getNextTraceId())
                .addHeader(HEADER_KEY_DE, StatisticsRepo.instance.getDeviceEnv())
                .build())
    }

}
