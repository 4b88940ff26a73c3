/*
 * Main-thread handler callback that switches on msg.what. Code 0 builds a Surface from the player
 * TextureView and sets it as the controller display, then sets surfaceReady. Code 1 detaches the
 * display, and code 2 dismisses the progress dialog if there is one.
 */
package com.iqiyi.pizza.preview

import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PreviewHandlerCallback(private val activity: EditPreviewActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 绑定播放画面
            0 -> {
                val editorPlayerController = activity.editorPlayerController
                val view = activity.findViewById<TextureView>(ViewIds.player_view)
                editorPlayerController.setDisplay(Surface(view.surfaceTexture))
                activity.surfaceReady = true
            }

            // 解除播放画面
            1 -> {
                activity.editorPlayerController.setDisplay(null)
            }

            // 关闭进度对话框
            2 -> {
                activity.progressDialog?.dismiss()
            }
        }
        // Returning true for every message, unknown codes included, marks it handled, so the
        // Handler's own handleMessage never sees it.
        return true
    }
}
