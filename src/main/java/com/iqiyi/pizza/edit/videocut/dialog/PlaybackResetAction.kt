package com.iqiyi.pizza.edit.videocut.dialog

internal class PlaybackResetAction(private val videoCutDialog: MultiVideoCutDialog) : () -> Unit {

    /**
     * Lets discardSingleEdit be passed as a () -> Unit callback.
     */
    override fun invoke() {
        videoCutDialog.viewController.discardSingleEdit()
    }
}
