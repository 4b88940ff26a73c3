package com.iqiyi.pizza.effect

import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.R

/**
 * Handler callback for EffectActivity. Message 0 attaches a new Surface over the player
 * TextureView's texture, 1 detaches the video window, and 2 dismisses the loading dialog. Any
 * other or null message is ignored, and every message counts as handled.
 */
internal class MessageHandler(private val activity: EffectActivity) : Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        when(msg?.what) {
            0 -> activity.playerController.setVideoWindow(
                    Surface(activity.findViewById<TextureView>(R.id.effect_player_view).surfaceTexture))
            1 -> activity.playerController
                    .setVideoWindow(null)
            2 -> activity.loadingDialog?.dismiss()
            else -> {}
        }
        return true
    }
}
