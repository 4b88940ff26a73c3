/*
 * Forwards the dialog's dismissal to its callback and does nothing when no callback is set.
 */
package com.iqiyi.pizza.camera.view

import android.content.DialogInterface

internal class MusicCutDismissListener(private val dialog: MusicCutSheetDialog) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        dialog.callback?.onDismiss()
    }
}
