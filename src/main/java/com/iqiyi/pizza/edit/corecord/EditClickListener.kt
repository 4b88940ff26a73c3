package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Handles cut event.
 */
class EditClickListener(private val activity: CoRecordPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only a non-negative index opens the cut page
        if (activity.viewModelController.selectedIndex >= 0) {
            // The report is sent only when the cut page actually opens.
            PingbackReporter.reportAddVideo("mvideo_opebloc", "edit_mvideo")
            activity.showCutFragment()
        }
    }

}
