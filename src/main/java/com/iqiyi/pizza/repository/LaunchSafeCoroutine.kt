package com.iqiyi.pizza.repository

import kotlinx.coroutines.CoroutineScope

/**
 * Runs block at once through runSafe; nothing is launched on this scope.
 */
internal fun CoroutineScope.launchSafe(block: () -> Unit) {
    runSafe(block)
}
