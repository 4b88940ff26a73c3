/*
 * Routes thumbnail load events into a VideoCutDialog. Each loaded bitmap is stored at its index in
 * the dialog's thumbnails, and that adapter item is refreshed. onLoadStart shows the frame_err
 * toast and dismisses the dialog, and failures are ignored.
 */
package com.iqiyi.pizza.app.view

import android.graphics.Bitmap
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.util.AndroidUtils

/**
 * Callback class for loading cut thumbnails with [VideoCutDialog].
 */
internal class CutThumbnailCallback(private val dialog: VideoCutDialog)
    : ImageLoadCallback {
    override fun onLoadStart() {
        AndroidUtils.showToastWithGravity(dialog.anchor.context, dialog.anchor.context.getString(R.string.frame_err))
        dialog.dismiss()
    }

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        dialog.thumbnails[index].thumb = bitmap
        dialog.thumbnailAdapter?.notifyItemChanged(index)
    }

    override fun onLoadFailed() {

    }
}
