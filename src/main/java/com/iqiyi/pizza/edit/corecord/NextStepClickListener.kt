/*
 * Next-step handler that logs a click, then shows a toast and stops when there aren't multiple
 * items or the duration is too long. Otherwise it opens the edit page.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils

class NextStepClickListener(private val activity: CoRecordPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("mvideo_opebloc", "next_step")
        if (!activity.viewModelController.hasMultipleItems()) {
            AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.corecord_please_add))
        } else if (activity.editorPlayer.getDuration() > 60000) {
            AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.corecord_too_long))
        } else {
            activity.openEditPage()
        }
    }

}
