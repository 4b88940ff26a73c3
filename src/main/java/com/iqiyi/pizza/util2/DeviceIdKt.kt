/*
 * Context extensions that each call one DeviceId lookup. Each one logs any thrown Throwable under
 * the tag "tryOrNull" and returns "" when the call throws or yields null.
 */
package com.iqiyi.pizza.util2

import android.content.Context
import org.velreren.video.DeviceId

fun Context.getDeviceIdOrEmpty(): String {
    return runCatching {
        DeviceId.getDeviceId(this)
    }.onFailure {
        Logger2.warn(Context::class.java, "tryOrNull", it)
    }.getOrNull() ?: ""
}

fun Context.getAltDeviceIdOrEmpty(): String {
    return runCatching {
        DeviceId.getCloudId(this)
    }.onFailure {
        Logger2.warn(Context::class.java, "tryOrNull", it)
    }.getOrNull() ?: ""
}

fun Context.getOtherDeviceIdOrEmpty(): String {
    return runCatching {
        DeviceId.getMergedDeviceId(this)
    }.onFailure {
        Logger2.warn(Context::class.java, "tryOrNull", it)
    }.getOrNull() ?: ""
}
