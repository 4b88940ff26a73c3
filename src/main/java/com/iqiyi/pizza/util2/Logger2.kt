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

/**
 * The callers' name for the functions above: Logger2.debug(...), and the short forms d, e and
 * logError.
 */
object Logger2 {
    fun setEnabled(enabled: Boolean) = com.iqiyi.pizza.util2.setEnabled(enabled)
    fun info(clz: Class<*>, log: String) = com.iqiyi.pizza.util2.info(clz, log)
    fun debug(clz: Class<*>, log: String) = com.iqiyi.pizza.util2.debug(clz, log)
    fun warn(clz: Class<*>, log: String, e: Throwable? = null) = com.iqiyi.pizza.util2.warn(clz, log, e)
    fun error(clz: Class<*>, log: String, e: Throwable? = null) = com.iqiyi.pizza.util2.error(clz, log, e)
    fun d(clz: Class<*>, log: String) = debug(clz, log)
    fun v(clz: Class<*>, log: String) = debug(clz, log)
    fun w(clz: Class<*>, log: String, e: Throwable? = null) = warn(clz, log, e)
    fun e(clz: Class<*>, log: String, e: Throwable? = null) = error(clz, log, e)
    fun logError(clz: Class<*>, log: String, e: Throwable? = null) = error(clz, log, e)
}

/**
 * The name some callers import for Logger2.
 */
typealias Logger = Logger2

/**
 * Runs block on this, logging and containing any failure; the result is null when block throws.
 * Inline, so a block may return from the function around it.
 */
inline fun <T : Any, R> T.runSafe(block: T.() -> R): R? =
    runCatching { block() }.onFailure { Logger2.error(javaClass, "runSafe", it) }.getOrNull()

/**
 * Like runSafe, with the failure logged as a warning under the tag "tryOrNull".
 */
inline fun <T : Any, R> T.tryOrNull(block: T.() -> R): R? =
    runCatching { block() }.onFailure { Logger2.warn(javaClass, "tryOrNull", it) }.getOrNull()

/** The name ProtoPreviewActivity imports for Logger2. */
typealias PizzaLog = Logger2
