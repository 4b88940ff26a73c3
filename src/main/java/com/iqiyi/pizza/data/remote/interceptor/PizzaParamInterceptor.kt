/*
 * Adds the public parameters and the passport auth cookie to each request URL, then signs that URL
 * and appends the result as the sign query parameter. Each request is also tagged with an e_id
 * header taken from a shared counter. The signature is computed after the public parameters are
 * added, so it covers their values but not the sign parameter itself.
 */
package com.iqiyi.pizza.data.remote.interceptor

import android.os.Bundle
import com.iqiyi.pizza.data.remote.utils.addQueryParams
import com.iqiyi.pizza.util.toBase64String
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import passport.core.PassportUtils
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class PizzaParamInterceptor : ParamInterceptor(), Interceptor {

    companion object {
        private const val KEY_SIGN = "sign"
        const val KEY_AUTHCOOKIE = "auth_cookie"
        private const val HEADER_KEY_EID = "e_id"

        private const val SIGN_KEY_METHOD = "method"
        private const val SIGN_KEY_URI = "uri"

        /**
         * The counter is shared by all instances. incrementAndGet gives the first request 1, then
         * 2 and so on, with no repeats across threads.
         */
        var eventId = AtomicInteger(0)
    }

    /**
     * Keys are sorted before joining, so insertion order has no effect. A GET signs every query
     * name with that name's first value, while other methods sign only app_key and ts. For
     * example, a POST to /v1/feed with app_key=A and ts=5 joins
     * "app_key=A&method=POST&ts=5&uri=/v1/feed". A fixed suffix is then appended and the whole
     * string is passed to toBase64String.
     */
    private fun sign(method: String, url: HttpUrl): String {
        val linkedHashMap = linkedMapOf<String, String>()
        linkedHashMap[SIGN_KEY_METHOD] = method.toUpperCase()
        linkedHashMap[SIGN_KEY_URI] = url.pathSegments().joinToString(separator = "/", prefix = "/")
        if (method.equals("get", true)) {
            val names = url.queryParameterNames()
            for (paraName in names) {
                linkedHashMap[paraName] = url.queryParameter(paraName).orEmpty()
            }
        } else {
            linkedHashMap[KEY_APP_KEY] = url.queryParameter(KEY_APP_KEY).orEmpty()
            linkedHashMap[KEY_TIMESTAMP] = url.queryParameter(KEY_TIMESTAMP).orEmpty()
        }
        val sign = linkedHashMap.keys.sorted().joinToString("&") { "$it=${linkedHashMap[it]}" }
        return "$sign&YOUR_SIGN_SECRET".toBase64String()
    }



    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = getPublicParams()
        params.putString(KEY_AUTHCOOKIE, PassportUtils.getAuthcookie())

        val originUrl = request.url()
        val newUrl = originUrl.addQueryParams(params)

        var newUrlBuilder = newUrl.newBuilder()
        val method = request.method()
        // The signature uses newUrl, which already holds the public parameters and the auth
        // cookie. The sign parameter is added only afterwards.
        val sign = sign(method, newUrl)
        newUrlBuilder.addQueryParameter(KEY_SIGN, sign)
        val eid = eventId.incrementAndGet()
        return chain.proceed(request.newBuilder()
                .method(request.method(), request.body())
                .addHeader(HEADER_KEY_EID, eid.toString())
                .url(newUrlBuilder.build())
                .build())
    }

}
