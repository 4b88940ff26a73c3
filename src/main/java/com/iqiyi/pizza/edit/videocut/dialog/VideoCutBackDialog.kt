/*
 * Dialog whose back key calls the single-video dialog's actionListenerRef instead of dismissing;
 * with no listener, nothing happens.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.app.Dialog
import android.content.Context

class VideoCutBackDialog(val videoCutDialog: SingleVideoCutDialog, context: Context, style: Int) : Dialog(context, style) {
    override fun onBackPressed() {
        videoCutDialog.actionListenerRef?.onBack()
    }
}
