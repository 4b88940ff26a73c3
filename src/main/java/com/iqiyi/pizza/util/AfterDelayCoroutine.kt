/*
 * Suspends for delayMillis milliseconds, then runs block in the same scope.
 */
package com.iqiyi.pizza.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.after(delayMillis: Long, block: suspend CoroutineScope.() -> Unit) {
    delay(delayMillis)
    block()
}
