/*
 * Suspends until the deferred file is ready, then passes it, possibly null, to callback.
 */
package com.iqiyi.pizza.main

import kotlinx.coroutines.Deferred
import java.io.File

internal suspend fun Deferred<File?>.exportVideoCoroutine(callback: (File?) -> Unit) {
    val file = await()
    callback(file)
}
