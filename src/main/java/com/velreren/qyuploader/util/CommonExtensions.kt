/*
 * Small precondition helpers that throw IllegalArgumentException or NullPointerException with a
 * given message, plus a private wrapper that logs and swallows a block's exception.
 */
package com.velreren.qyuploader.util

import android.util.Log

public fun checkArgument(value: Boolean, errorMessage: Any) {
    if (!value) {
        throw IllegalArgumentException(errorMessage.toString())
    }
}

/**
 * Returns the receiver typed as non-null, so the check can be used inside an expression.
 */
public fun <T> T?.checkNotNull(errorMessage: Any?): T {
    if (this == null) {
        throw NullPointerException(errorMessage.toString())
    } else {
        return this
    }
}

fun <T> T.isNotNull(errorMsg: String) {
    if (this == null) {
        throw NullPointerException(errorMsg)
    }
}

/**
 * Runs the block with runCatching, logs any failure's message under the tag tryOrNull, and returns
 * null in that case.
 */
private inline fun<T, R> T.tryOrNull(block: T.() -> R): R? {
    val result = runCatching(block)
    result.exceptionOrNull()?.let { Log.e("tryOrNull", it.localizedMessage) }
    return result.getOrNull()
}
