/*
 * Handles a failed update download by showing an error toast when a context is available, then
 * cancelling the update dialog.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showToastWithGravity

internal fun AppUpdateController.onDownloadFailure() {
    appContext?.let { context2 ->
        context2.showToastWithGravity(AppContext.getString(
                R.string.music_download_error))
    }
    updateDialog?.cancel()
}
