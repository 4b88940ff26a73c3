/*
 * Reports a music download error by posting the download-error string resource to the controller's
 * toast LiveData.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.R

internal class DownloadErrorCoroutine(private val listener: MusicDownloadListener) {

    fun run() {
        //Show error tips
        listener.controller.toastLiveData.value = R.string.music_download_error
    }

}
