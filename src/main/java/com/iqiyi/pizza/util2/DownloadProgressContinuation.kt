/*
 * Sends percent done: 50 of 200 gives onProgress(25), truncated down.
 */
package com.iqiyi.pizza.util2

fun downloadProgress(listener: DownloadListener2?, progressRef: Int, totalSize: Int) {
    listener?.onProgress((progressRef * 1.0f * 100 / totalSize).toInt())
}
