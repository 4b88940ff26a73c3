/*
 * Coroutine block whose only step is starting AppUpdateDialog; AppConfigObserver launches it on
 * the main thread.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.AppUpdateDialog
import kotlinx.coroutines.CoroutineScope

internal class ShowUpdateDialogCoroutine : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUpdateDialog.start()
    }
}
