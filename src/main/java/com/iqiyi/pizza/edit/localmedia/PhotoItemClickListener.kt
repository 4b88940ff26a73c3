/*
 * Opens a preview when a picture's cover is tapped. The tap is always reported as a photo_item
 * pingback. A MediaPreviewDialog of type 1, carrying the item's rotation, is shown only if the
 * file at item.path still exists.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.MediaFileUtils

internal class PhotoItemClickListener(private val item: VideoEditModel,
                                      private val binder: MediaItemBinder,
                                      private val itemView: View,
                                      private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportUploadHp("photo_item")
        if (MediaFileUtils.isFileExists(item.path))
            MediaPreviewDialog(binder.fragment.activity!!, 1, item.path!!, rotation = item.angel).show()
    }
}
