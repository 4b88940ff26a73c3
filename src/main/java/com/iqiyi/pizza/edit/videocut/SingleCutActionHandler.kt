/*
 * Handles the single video cut dialog's actions for CutLocalVideoActivity. It works like
 * MultiCutActionHandler but reports through reportVideoTitleEdit and posts play state to
 * SingleCutViewController.playingState. Confirming runs the same check, needing free space of 1.5
 * times the first video's size, before export starts; onCut only clears the export-finished flag.
 */
package com.iqiyi.pizza.edit.videocut

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.edit.videocut.dialog.SingleVideoCutDialog
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File

class SingleCutActionHandler(
        private val activity: CutLocalVideoActivity) : SingleVideoCutDialog.ActionListener {
    override fun onConfirm() {
        PingbackReporter.reportVideoTitleEdit("next_step")
        if (CutLocalVideoActivity.getLocalVideos(activity).isNotEmpty()) {
            // Export needs at least 1.5 times the size of the first video as free space.
            val freeSpaceBytes = File(CutLocalVideoActivity.getLocalVideos(activity)[0].path)
                    .freeSpace.toDouble()
            val v = CutLocalVideoActivity.getLocalVideos(activity)[0].path
            val videoSizeBytes = MediaFileUtils.getFileSize(v ?: "")
            // Example: a 100 MB video with 120 MB free fails, since 150 MB is needed.
            if (freeSpaceBytes < videoSizeBytes * 1.5) {
                AndroidUtils.showToastWithGravity(activity,
                        activity.resources.getString(R.string.videoedit_space_insufficient))
                return
            }
        }
        CutLocalVideoActivity.callStartExport(activity)
    }

    override fun onCut() {
        CutLocalVideoActivity.setExportFinished(activity, false)
    }

    override fun onBack() {
        PingbackReporter.reportVideoTitleEdit("back_btn")
        activity.onBackPressed()
    }

    override fun onClick() {
        PingbackReporter.reportVideoTitleEdit("player")
        // A visible play button means paused. Here the button changes before the player does, then
        // true is posted on pause and false on resume.
        if (activity.playBtn.visibility != View.VISIBLE) {
            activity.playBtn.setVisibleOrGone(true)
            CutLocalVideoActivity.getEditorPlayerController(activity).pause()
            CutLocalVideoActivity.getSingleCutViewController(activity).playingState.postValue(true)
        } else {
            activity.playBtn.setVisibleOrGone(false)
            CutLocalVideoActivity.getEditorPlayerController(activity).resume()
            CutLocalVideoActivity.getSingleCutViewController(activity).playingState.postValue(false)
        }
    }
}
