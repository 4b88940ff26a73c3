@file:JvmName("Logger2")

package com.iqiyi.pizza.util2

import android.util.Log

private const val TAG = "pizza"
/**
 * This switch covers info, debug and warn. error always logs.
 */
private var enabled = true

fun setEnabled(enabled: Boolean) {
    // The name must be qualified because the parameter shadows the top-level property.
    com.iqiyi.pizza.util2.enabled = enabled
}

fun info(clz: Class<*>, log: String) {
    if (enabled) Log.i(TAG, "${clz.simpleName} $log")
}

fun debug(clz: Class<*>, log: String) {
    if (enabled) Log.d(TAG, "${clz.simpleName} $log")
}

fun warn(clz: Class<*>, log: String, e: Throwable? = null) {
    if (enabled) if (e == null) {
        Log.w(TAG, "${clz.simpleName} $log")
    } else {
        Log.w(TAG, "${clz.simpleName} $log", e)
    }
}

fun error(clz: Class<*>, log: String, e: Throwable? = null) {
    if (e == null) {
        Log.e(TAG, "${clz.simpleName} $log")
    } else {
        Log.e(TAG, "${clz.simpleName} $log", e)
    }
}
