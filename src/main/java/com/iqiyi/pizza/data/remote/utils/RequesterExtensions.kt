/*
 * Returns a copy of this HttpUrl with each Bundle entry added as a query parameter, sending null
 * values as empty strings.
 */
package com.iqiyi.pizza.data.remote.utils

import android.os.Bundle
import okhttp3.HttpUrl

fun HttpUrl.addQueryParams(params: Bundle): HttpUrl {
    val builder = this.newBuilder()
    for (key in params.keySet()) {
        val param = params.get(key)?.run {
            toString()
        } ?: ""
        builder.addQueryParameter(key, param)
    }
    return builder.build()
}
