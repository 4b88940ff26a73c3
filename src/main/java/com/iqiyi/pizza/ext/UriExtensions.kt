/*
 * Reads a query parameter, turning any failure into null.
 */
package com.iqiyi.pizza.ext

import android.net.Uri
import com.iqiyi.pizza.utils.warn

/**
 * UriExtensions
 */
fun Uri.param(key: String): String? = try {
    // getQueryParameter throws for opaque uris such as mailto: ones. That error is logged through
    // warn.
    getQueryParameter(key)
} catch (e: Throwable) {
    warn(Uri::class.java, "runSafe", e)
    null
}
