/*
 * Handles the activity's main-handler messages by their what code: 0 binds the player to a Surface
 * on the overlay TextureView's texture, 1 unbinds it, and 2 dismisses the progress dialog.
 */
package com.iqiyi.pizza.overlay

import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PlayerMessageCallback(internal val activity: OverlayActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> activity.editorPlayerController
                .setVideoWindow(
                        Surface(
                                activity
                                        .findViewById<TextureView>
                                        (ViewIds.overlay_player_view).surfaceTexture
                        )
                )
            1 -> activity.editorPlayerController.setVideoWindow(null)
            2 -> activity.progressDialog?.dismiss()
        }
        // Returning true marks every message as handled, unknown codes included.
        return true
    }
}
