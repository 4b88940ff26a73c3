/*
 * Thin wrappers over android.util.Log that write every message under the single TAG, prefixed by
 * the caller's class simple name or a given tag. debug, info and warn print nothing when printOn
 * is false, but err always logs.
 */
package com.iqiyi.pizza.utils

import android.util.Log

const val TAG = "pizza"

/**
 * 控制是否打印日志
 */
var printOn = true

fun debug(clz: Class<*>, log: String) {
    if (printOn)
        Log.d(TAG, clz.simpleName + " " + log)
}

fun info(clz: Class<*>, log: String) {
    if (printOn)
        Log.i(TAG, clz.simpleName + " " + log)
}

/** The tag form some callers use. */
fun warn(tag: String, log: String) {
    if (printOn)
        // The tag argument only becomes message text; the Log tag stays TAG.
        Log.w(TAG, "$tag $log")
}

fun warn(clz: Class<*>, log: String, tr: Throwable? = null) {
    if (printOn) {
        if (tr == null)
            Log.w(TAG, clz.simpleName + " " + log)
        else
            Log.w(TAG, clz.simpleName + " " + log, tr)
    }
}

fun err(clz: Class<*>, log: String, tr: Throwable? = null) {
    if (tr == null)
        Log.e(TAG, clz.simpleName + " " + log)
    else
        Log.e(TAG, clz.simpleName + " " + log, tr)
}
