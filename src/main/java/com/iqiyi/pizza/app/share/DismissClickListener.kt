/*
 * Closes the given share sheet whenever the view it is attached to is clicked.
 */
package com.iqiyi.pizza.app.share

import android.view.View

internal class DismissClickListener(private val dialog: ShareBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
