package com.iqiyi.pizza.util

import com.iqiyi.pizza.util2.runSafe as safeRun
import com.iqiyi.pizza.util2.tryOrNull as safeOrNull

/**
 * The names this package's callers use for com.iqiyi.pizza.util2.runSafe and tryOrNull.
 */
inline fun <T : Any, R> T.runSafe(block: T.() -> R): R? = safeRun(block)

inline fun <T : Any, R> T.tryOrNull(block: T.() -> R): R? = safeOrNull(block)

inline fun <T : Any, R> T.runSafely(block: T.() -> R): R? = safeRun(block)
