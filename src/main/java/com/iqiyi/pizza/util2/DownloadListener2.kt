/*
 * Callbacks a download reports through, with progress as a whole percent.
 */
package com.iqiyi.pizza.util2

interface DownloadListener2 {
    fun onStart()
    fun onSuccess()
    fun onError()
    fun onProgress(progress: Int)
}
