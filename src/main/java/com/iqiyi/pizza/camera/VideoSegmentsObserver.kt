/*
 * Switches the recording screen between its no-segment and has-segment layouts whenever the
 * segment list changes. With no segments, the delete and next-preview controls are hidden and the
 * upload entry is shown. With at least one segment, the upload entry and the co-shoot tabs are
 * hidden.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.Observer
import android.support.constraint.ConstraintLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoSegment
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Observer for listen on video segments changes.
 */
internal class VideoSegmentsObserver(private val cameraActivity: CameraActivity) : Observer<List<VideoSegment>> {

    override fun onChanged(videoSegments: List<VideoSegment>?) {
        LogFacade.cameraVerbose("CameraActivity", "observableVideoSegments, size: ${videoSegments?.size}")
        // A null list and an empty list are treated alike.
        if (videoSegments.isNullOrEmpty()) {
            cameraActivity.findViewById<ImageButton>(ViewIds.ib_delete_video_segment).setVisibleOrInvisible(false)
            cameraActivity.findViewById<TextView>(ViewIds.tv_delete_label).setVisibleOrInvisible(false)
            // The next-preview button and its label are set to gone rather than invisible, so they
            // give up their layout space; the delete controls keep theirs.
            cameraActivity.findViewById<ImageButton>(ViewIds.ib_next_preview).setVisibleOrGone(false)
            cameraActivity.findViewById<TextView>(ViewIds.tv_next_preview_label).setVisibleOrGone(false)
            cameraActivity.findViewById<TextView>(ViewIds.tv_upload_video).setVisibleOrInvisible(true)
            cameraActivity.findViewById<ImageView>(ViewIds.iv_upload_video).setVisibleOrInvisible(true)
            cameraActivity.findViewById<ImageView>(ViewIds.iv_upload_video_bg).setVisibleOrInvisible(true)
            cameraActivity.updateVideoProgressBar(true)
            cameraActivity.updateUploadVideoVisibility(true)
            // The co-shoot tabs reappear only when the record config marks co-shoot as current.
            cameraActivity.findViewById<ConstraintLayout>(ViewIds.cl_co_shoot_tabs).setVisibleOrInvisible(cameraActivity
                    .recordConfig.mCurrentCoShoot)
        } else {
            // This branch does not show the delete or next-preview controls. It only updates the
            // progress bar, the upload visibility and the tabs.
            cameraActivity.updateVideoProgressBar(false)
            cameraActivity.updateUploadVideoVisibility(false)
            cameraActivity.findViewById<ConstraintLayout>(ViewIds.cl_co_shoot_tabs).setVisibleOrInvisible(false)
        }
    }
}
