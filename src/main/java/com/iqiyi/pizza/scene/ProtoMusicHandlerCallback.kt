/*
 * Handles messages for the music-adjust player: 0 attaches a new Surface built from the player
 * TextureView's current texture, 1 detaches the display, and 2 dismisses the loading dialog if one
 * exists.
 */
package com.iqiyi.pizza.scene

import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class ProtoMusicHandlerCallback(private val activity: ProtoMusicAdjustActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                activity.editorPlayerController.setDisplay(
                        Surface(activity.findViewById<TextureView>(ViewIds.gsv_player).surfaceTexture))
            }
            1 -> activity.editorPlayerController.setDisplay(null)
            2 -> activity.loadingDialog?.dismiss()
        }
        // Returns true for every code, including unknown ones, so the Handler's own handleMessage
        // is never reached.
        return true
    }
}
