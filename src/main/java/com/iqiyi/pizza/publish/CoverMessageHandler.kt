/*
 * Switches the editor player's display in response to handler messages. Codes other than 0 and 1
 * do nothing, yet every message is reported as handled.
 */
package com.iqiyi.pizza.publish

import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

class CoverMessageHandler(val activity: CoverChooseActivity) : Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        // 0 attaches the player surface, 1 detaches it
        when (msg!!.what) {
            0 -> activity.getEditorPlayerController().setDisplay(Surface(activity.findViewById<TextureView>(ViewIds.cover_player_view).surfaceTexture))
            1 -> activity.getEditorPlayerController().setDisplay(null)
        }
        return true
    }
}
