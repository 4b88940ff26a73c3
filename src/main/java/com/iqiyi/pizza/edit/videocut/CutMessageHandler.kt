/*
 * Handles cut-screen messages by their what code: 0 attaches a new Surface over player_view's
 * texture to the player, 1 detaches it, 2 dismisses the progress dialog and 3 shows encoding
 * progress taken from arg1.
 */
package com.iqiyi.pizza.edit.videocut

import android.os.Handler
import android.os.Message
import android.view.Surface
import com.iqiyi.pizza.camera.view.EncodeStatus
import kotlinx.android.synthetic.main.activity_cut_local_video.*

class CutMessageHandler(private val activity: CutLocalVideoActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // attach the player view's surface
            0 -> {
                // player_view's surfaceTexture must already be available when message 0 is
                // handled.
                activity.editorPlayerController.setVideoWindow(Surface(activity.player_view.surfaceTexture))
            }
            // detach the surface
            1 -> {
                activity.editorPlayerController.setVideoWindow(null)
            }
            // close the progress dialog
            2 -> {
                activity.progressDialog?.dismissAllowingStateLoss()
            }
            // update the encoding progress
            3 -> {
                activity.progressDialog?.setStatus2(EncodeStatus.ENCODING, msg.arg1)
            }
        }
        // Every code, unknown ones included, is reported as handled.
        return true
    }
}
