/*
 * Fills the cover screen's time bar and break-point view from the activity's video list and the
 * shared edit data. It also moves the time bar back to the cover position last saved in
 * preferences.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.BreakPointView
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.editdata.EditDataCenter
import com.iqiyi.pizza.publish.view.cover.CoverTimeView

class CoverSetupRunnable(val activity: CoverChooseActivity) : Runnable {
    override fun run() {
        activity.findViewById<CoverTimeView>(ViewIds.cover_time_view).setVideoList(activity.videoModels.toMutableList())
        activity.findViewById<CoverTimeView>(ViewIds.cover_time_view).applyThumbnails(EditDataCenter.instance.editData.editData.editFrames)
        // Restores the position that VideoCoverSaveCoroutine stores when a cover is confirmed.
        activity.findViewById<CoverTimeView>(ViewIds.cover_time_view).progress = PrefSettings.PUBLISH_COVER_POSITION
        activity.findViewById<BreakPointView>(ViewIds.cover_break_point).setVideoList(activity.videoModels)
    }
}
