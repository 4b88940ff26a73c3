/*
 * Finishes a video export. It marks editing as done in VideoEditDraftManager and records the
 * activity's draftPath as the export path, both in the draft manager and in the activity's
 * localVideoUrl. It then hides the progress layout and asks the activity to prepare the cover.
 */
package com.iqiyi.pizza.publish

import android.widget.RelativeLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.setVisibleOrGone

internal fun finishExport(activity: FeedPublishActivity) {
    //视频编辑结束
    VideoEditDraftManager.getInstance().setEditFinished(activity, true)
    //保存上次编辑的结果至草稿箱
    VideoEditDraftManager.getInstance().setExportFilePath(activity, activity.draftPath)
    LogFacade.publishInfo("FeedPublishActivity", "export finish: ${activity.draftPath}")
    // localVideoUrl is set before the edit model is updated, so the model's exportFilePath gets
    // the same draftPath.
    activity.localVideoUrl = activity.draftPath
    // When getEditDataModel returns null, the model step is skipped and the rest still runs.
    VideoEditDraftManager.getInstance().getEditDataModel()?.let {
        it.exportFilePath = activity.localVideoUrl
        if (activity.sourceFrom == 2) {
        }
    }
    setVisibleOrGone(activity.findViewById<RelativeLayout>(R.id.rel_publish_process), false)
    // Cover preparation runs last, after the export path is stored and the progress layout is
    // hidden.
    activity.invokePrepareCover()
}
