/*
 * Handles a failed download by setting the collect-state flag to true and then posting the
 * download-error toast resource.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.R

internal class DownloadFailureCoroutine(private val listener: MusicDownloadListener) {

    fun run() {
        listener.controller.collectStateLiveData.value = true
        listener.controller.toastLiveData.value = R.string.music_download_error
    }
}
