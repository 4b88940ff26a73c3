/*
 * Top-level logging helpers that share one tag; debug and info print only when DEBUG is set, while
 * err and warn always print.
 */
package com.velreren.qptimize.util

import android.util.Log

import com.velreren.qptimize.constant.DEBUG

/**
 * describe: Logger
 **/
private val TAG = "Qptimize"

fun debug(log: String) {
    if (DEBUG) {
        Log.d(TAG, log)
    }
}

fun err(log: String) {
    Log.e(TAG, log)
}

fun info(log: String) {
    if (DEBUG) {
        Log.i(TAG, log)
    }
}

fun warn(log: String) {
    Log.w(TAG, log)
}
