/*
 * Click listener that dismisses the tabbed bottom sheet dialog, then runs its cancel callback if
 * one is set.
 */
package com.iqiyi.pizza.app.view

import android.view.View

internal class DismissAndCallbackClickListener(private val dialog: TabbedBottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        dialog.cancelCallback?.invoke()
    }
}
