/*
 * Click handler that logs an add-video pingback, then asks the preview activity to add another
 * video.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

class AddVideoClickListener(private val activity: CoRecordPreviewActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("mvideo_opebloc", "add_mvideo")
        activity.addVideo()
    }

}
