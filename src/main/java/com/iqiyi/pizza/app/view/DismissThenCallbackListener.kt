package com.iqiyi.pizza.app.view

import android.view.View

/**
 * Dismisses the dialog, then invokes the callback.
 *
 * @param dialog Dialog to dismiss.
 * @param callback Callback to be executed.
 */
internal class DismissThenCallbackListener(private val dialog: VideoCutDialog,
                                  private val callback: (() -> Unit)?) : View.OnClickListener {
    /**
     * Dismisses first, so the callback runs after the dialog has begun closing.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
        callback?.invoke()
    }
}
