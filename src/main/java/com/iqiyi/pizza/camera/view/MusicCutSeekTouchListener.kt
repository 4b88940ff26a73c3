/*
 * When the finger lifts, reports the dialog's clip start to the callback and seeks the media
 * player to it.
 */
package com.iqiyi.pizza.camera.view

import android.view.MotionEvent
import android.view.View

/**
 * Tell [MusicCutCallback.onStartPositionChanged] when dragging song stops.
 */
internal class MusicCutSeekTouchListener(private val dialog: MusicCutSheetDialog) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            dialog.callback?.onStartPositionChanged(dialog.clipStartMs)
            dialog.mediaPlayer?.seekTo(dialog.clipStartMs.toInt())
        }
        // Returning false never consumes the event, so the touched view still handles every touch.
        return false
    }
}
