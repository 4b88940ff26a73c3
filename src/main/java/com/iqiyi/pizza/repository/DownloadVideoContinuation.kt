/*
 * Private suspend helper that calls onComplete on a DownloadVideoCoroutine's listener.
 */
package com.iqiyi.pizza.repository

private suspend fun DownloadVideoCoroutine.notifyListener() {
    listener.onComplete()
}
