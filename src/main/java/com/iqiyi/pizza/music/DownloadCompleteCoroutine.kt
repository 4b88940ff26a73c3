/*
 * Marks a finished music download by setting the controller's collect-state flag to true.
 */
package com.iqiyi.pizza.music

internal class DownloadCompleteCoroutine(private val listener: MusicDownloadListener) {

    fun run() {
        listener.controller.collectStateLiveData.value = true
    }
}
