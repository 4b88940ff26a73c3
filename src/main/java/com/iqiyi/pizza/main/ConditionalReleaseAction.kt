/*
 * Callback that cancels the controller's download by its id; it does nothing when no download is
 * running.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.download.FileDownloader

internal class ConditionalReleaseAction(
    private val controller: AppUpdateController) : Function0<Unit> {

    override fun invoke() {

        if (controller.downloading) {
            FileDownloader.cancel(controller.downloadId)
        }
    }
}
