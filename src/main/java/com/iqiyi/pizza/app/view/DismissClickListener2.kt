/*
 * Click listener that only dismisses the given tabbed bottom sheet dialog.
 */
package com.iqiyi.pizza.app.view

import android.view.View

internal class DismissClickListener2(private val dialog: TabbedBottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
