package com.iqiyi.pizza.camera.view

import android.view.View

/**
 * Dismisses the dialog and tells the listener through [MusicCutCallback.onEndPositionChanged].
 */
internal class MusicCutConfirmListener(private val dialog: MusicCutSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // Passes the chosen clip start in milliseconds as the confirmed value.
        dialog.callback?.onEndPositionChanged(dialog.clipStartMs)
    }
}
