/*
 * Handles the multi-video cut dialog's actions for CutLocalVideoActivity, reaching the activity's
 * state only through its static accessors. Confirming checks free storage against the first
 * video's size before starting export. Tapping the player toggles playback and posts the new state
 * to MultiCutViewController.playingLiveData. Picking a single video resizes the preview, stores
 * the new video list, reloads the editor and switches to the single cut dialog. Every action
 * except onMultiCut also reports a pingback tagged with its name.
 */
package com.iqiyi.pizza.edit.videocut

import android.support.constraint.ConstraintLayout
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.videocut.dialog.MultiVideoCutDialog
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File

class MultiCutActionHandler(
        private val activity: CutLocalVideoActivity) : MultiVideoCutDialog.ActionListener {
    override fun onConfirm() {
        PingbackReporter.reportVideosTitle("next_step")
        // With no local videos the space check is skipped and export starts at once.
        if (CutLocalVideoActivity.getLocalVideos(activity).isNotEmpty()) {
            // Export needs at least 1.5 times the size of the first video as free space.
            val freeSpaceBytes = File(CutLocalVideoActivity.getLocalVideos(activity)[0].path)
                    .freeSpace.toDouble()
            val v = CutLocalVideoActivity.getLocalVideos(activity)[0].path
            // The space check compares the first video's size with the free bytes reported by
            // java.io.File.freeSpace for its path. A path that names no partition reports 0.
            val videoSizeBytes = MediaFileUtils.getFileSize(v ?: "")
            // Example: a 200 MB video needs 300 MB free, so 250 MB free shows the toast and
            // returns without exporting.
            if (freeSpaceBytes < videoSizeBytes * 1.5) {
                AndroidUtils.showToastWithGravity(activity,
                        activity.resources.getString(R.string.videoedit_space_insufficient))
                return
            }
        }
        CutLocalVideoActivity.callStartExport(activity)
    }

    /**
     * Only resets the export-finished flag; no pingback is sent here.
     */
    override fun onMultiCut() {
        CutLocalVideoActivity.setExportFinished(activity, false)
    }

    override fun onBack() {
        PingbackReporter.reportVideosTitle("back_btn")
        activity.onBackPressed()
    }

    override fun onClick() {
        PingbackReporter.reportVideosTitle("player")
        // A visible play button stands for paused playback. If it is hidden, the player is paused,
        // the button is shown and true is posted. Otherwise the player resumes, the button is
        // hidden and false is posted.
        if (activity.playBtn.visibility != View.VISIBLE) {
            CutLocalVideoActivity.getEditorPlayerController(activity).pause()
            activity.playBtn.setVisibleOrGone(true)
            CutLocalVideoActivity.getMultiCutViewController(activity).playingLiveData.postValue(true)
        } else {
            CutLocalVideoActivity.getEditorPlayerController(activity).resume()
            activity.playBtn.setVisibleOrGone(false)
            CutLocalVideoActivity.getMultiCutViewController(activity).playingLiveData.postValue(false)
        }
    }

    override fun onSingleVideoSelected(videoList: List<VideoEditModel>) {
        Logger2.info(MultiCutActionHandler::class.java, "onToSingle")
        // The cast throws ClassCastException unless playView sits in a ConstraintLayout.
        val params = activity.playView.layoutParams as ConstraintLayout.LayoutParams
        params.width = CutLocalVideoActivity.getPreviewWidth(activity)
        params.height = CutLocalVideoActivity.getPreviewHeight(activity)
        // In ConstraintLayout, 0 is PARENT_ID. Tying both top and bottom to the parent with no top
        // margin centres the preview vertically.
        params.topToTop = 0
        params.bottomToBottom = 0
        params.topMargin = 0
        // Reassigning layoutParams makes the view apply the changed values.
        activity.playView.layoutParams = params
        // The video list is stored before the editor reloads its videos. The single cut dialog
        // opens last, after any progress dialog is dismissed; a null progress dialog is skipped.
        CutLocalVideoActivity.setLocalVideos(activity, videoList.copyList())
        CutLocalVideoActivity.callLoadEditorVideos(activity)
        CutLocalVideoActivity.getProgressDialog(activity)?.dismiss()
        CutLocalVideoActivity.callShowSingleCutDialog(activity)
    }
}
