package com.iqiyi.pizza.edit.corecord

import android.view.View

/**
 * Return if return button is clicked.
 *
 * this would trigger the pressing back event.
 */
class BackClickListener(private val activity: CoRecordPreviewActivity) : View.OnClickListener {

    /**
     * This routes through onBackPressed so the button matches the system back handling.
     */
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }

}
