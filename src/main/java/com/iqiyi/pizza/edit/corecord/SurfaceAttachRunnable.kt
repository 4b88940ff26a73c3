/*
 * Runnable that starts the player and then gives it a Surface built from the preview TextureView's
 * current surface texture.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

/**
 * Attach surface.
 */
class SurfaceAttachRunnable(private val activity: CoRecordPreviewActivity) : Runnable {

    override fun run() {
        activity.editorPlayer.start()
        activity.editorPlayer.setDisplay(
                Surface(activity.findViewById<TextureView>(ViewIds.co_record_player).surfaceTexture)
        )
    }

}
