package com.iqiyi.pizza.util2

import kotlinx.coroutines.CoroutineScope

// coroutine block that reports a successful scene download to the callback
internal fun SuccessNotifyContinuation(task: SceneDownloadTask): suspend CoroutineScope.() -> Unit = {
    task.callback?.onSuccess()
}
