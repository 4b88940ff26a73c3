/*
 * Closes the preview on a tap. For type 0 it first stops the video if it is still playing, so
 * playback is released before the dialog goes.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View
import android.widget.VideoView
import com.iqiyi.pizza.ViewIds

internal class PreviewClickListener(private val dialog: MediaPreviewDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (dialog.mediaType == 0) {
            if (dialog.findViewById<VideoView>(ViewIds.vv_video)!!.isPlaying) {
                dialog.findViewById<VideoView>(ViewIds.vv_video)!!.stopPlayback()
            }
        }
        dialog.dismiss()
    }
}
