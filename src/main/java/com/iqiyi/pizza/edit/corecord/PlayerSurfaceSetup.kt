package com.iqiyi.pizza.edit.corecord

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PlayerSurfaceSetup(
    private val activity: CoRecordEditActivity
) : Runnable {
    override fun run() {
        val p = activity.editorPlayerController
        val v = activity.findViewById<TextureView>(ViewIds.co_edit_player)
        // Null until the TextureView's surface is available, so this must run after that point.
        val s = v.surfaceTexture
        p.setDisplay(Surface(s))
    }
}
