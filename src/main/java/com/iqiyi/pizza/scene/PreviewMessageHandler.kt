/*
 * Attaches or detaches the activity's player display by message code. Code 0 wraps the player
 * TextureView's surface texture in a new Surface, code 1 sets the display to null, and any other
 * code does nothing.
 */
package com.iqiyi.pizza.scene

import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PreviewMessageHandler(private val activity: ProtoPreviewActivity) : Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        // A null message throws here.
        when(msg!!.what) {
            0 -> activity.run {
                editorPlayerController.setDisplay(
                        Surface(findViewById<TextureView>(ViewIds.gsv_player).surfaceTexture))
            }
            1 -> activity.run {
                editorPlayerController.setDisplay(null)
            }
            else -> {
            }
        }
        // Returning true marks every message as handled, so the Handler does not pass it on to its
        // own handleMessage.
        return true
    }
}
