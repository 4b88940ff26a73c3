/*
 * Collects extracted cover frames. On the main dispatcher, each completed frame is stored at its
 * index in activity.frameBitmaps, and the whole array is handed to the CoverTimeView again, so the
 * thumbnails fill in one by one. Start and failure callbacks do nothing.
 */
package com.iqiyi.pizza.publish

import android.graphics.Bitmap
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.publish.view.cover.CoverTimeView
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher

class ExtractFrameCallback(val activity: CoverChooseActivity) : ImageLoadCallback {
    override fun onLoadStart() {

    }

    override fun onLoadFailed() {

    }

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        launchWithContext(mainDispatcher()) {
            activity.frameBitmaps[index] = bitmap
            activity.findViewById<CoverTimeView>(ViewIds.cover_time_view).applyThumbnails(activity.frameBitmaps)
        }
    }
}
