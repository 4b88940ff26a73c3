/*
 * Handles taps on a supported video's cover in two modes, chosen by the fragment's videoDebug
 * flag. Normally it sends a pingback and, if the file exists, opens a MediaPreviewDialog of type 0
 * with the video's width and height.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View
import com.iqiyi.pizza.app.view.UploadLocalMediaDialog
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.MediaFileUtils

internal class VideoItemClickListener(private val item: VideoEditModel,
                                      private val binder: MediaItemBinder,
                                      private val itemView: View,
                                      private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!binder.fragment.videoDebug) {
            PingbackReporter.reportUploadHp("video_item")
            if (MediaFileUtils.isFileExists(item.path))
                MediaPreviewDialog(binder.fragment.activity!!, 0, item.path!!, item.width, item.height).show()
        } else {
            // In debug mode no pingback is sent. An existing file goes straight to
            // UploadLocalMediaDialog as a one-item list, shown through launchOnMain.
            if (MediaFileUtils.isFileExists(item.path)) launchOnMain {
                UploadLocalMediaDialog(binder.fragment.context!!, mutableListOf(item.path!!)).show()
            }
        }
    }
}
