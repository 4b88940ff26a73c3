/*
 * Runs block through runSafe directly; no coroutine is started here.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.runSafe
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.launchSafe(block: () -> Unit) {
    runSafe { block() }
}
