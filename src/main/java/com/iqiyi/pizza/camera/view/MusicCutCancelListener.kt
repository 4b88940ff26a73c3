package com.iqiyi.pizza.camera.view

import android.view.View

/**
 * Dismisses the dialog and tells the listener through [MusicCutCallback.onCancel].
 */
internal class MusicCutCancelListener(private val dialog: MusicCutSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Dismisses first, so the listener is told only after the dialog has closed.
        dialog.dismiss()
        dialog.callback?.onCancel()
    }
}
