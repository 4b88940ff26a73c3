package com.iqiyi.pizza.util2

import kotlinx.coroutines.CoroutineScope

// coroutine block that reports a failed scene download to the callback
internal fun SceneFailureNotifyContinuation(task: SceneDownloadTask): suspend CoroutineScope.() -> Unit = {
    task.callback?.onFailure()
}
