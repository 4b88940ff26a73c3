/*
 * Update button handler that passes each click to the dialog's openMarketDetails.
 */
package com.iqiyi.pizza.app

import android.view.View

internal class UpdateClickListener(private val dialog: AppUpdateDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.openMarketDetails()
    }
}
