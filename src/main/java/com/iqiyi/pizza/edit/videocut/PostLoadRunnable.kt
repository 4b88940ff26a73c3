/*
 * Opens the single-cut dialog when there is one local video or the multi-cut dialog when there are
 * several, then records that the dialog was shown.
 */
package com.iqiyi.pizza.edit.videocut

class PostLoadRunnable(private val activity: CutLocalVideoActivity) : Runnable {

    override fun run() {
        if (activity.localVideos.size == 1) {
            CutLocalVideoActivity.callShowSingleCutDialog(activity)
        } else if (activity.localVideos.size > 1) {
            CutLocalVideoActivity.callShowMultiCutDialog(activity)
        }
        // This flag is set even when localVideos is empty and no dialog was opened.
        activity.cutDialogShown = true
    }

}
