/*
 * Forwards download progress to the update dialog, if one is shown.
 */
package com.iqiyi.pizza.main

internal fun AppUpdateController.onDownloading(progress: Int) {
    updateDialog?.setProgress2(progress)
}
