/*
 * Turns a decoded video frame into the chosen cover and returns it to the caller of the cover
 * screen. The frame is scaled to half the screen's cover size and stored on the activity. The file
 * is then written through ImageFileHelper, and its path and the cover time go back as the activity
 * result.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.videoedit.FrameCallback

class CoverFrameCallback(val activity: CoverChooseActivity, val coverTime: Int) : FrameCallback {

    override fun onFrame(data: ByteArray, width: Int, height: Int, frameTimeMS: Long) {
        data ?: return
        // The target size is half of the activity's cover width and height, e.g. a 720×1280 cover
        // gives a 360×640 bitmap.
        val frameInBitMap = MediaFileUtils.createScaledBitmap(data, width, height,
                activity.coverWidth / 2, activity.coverHeight / 2)
        // The activity's fields, its result and finish are touched only inside this
        // main-dispatcher block.
        launchWithContext(mainDispatcher()) {
            activity.coverBitmap = frameInBitMap
            val result = Intent()
            val deferred = asyncWithContext {
                ImageFileHelper.saveBitmap(activity,
                        activity.coverBitmap!!)
            }
            // Waits for the saved file's path, which may be null.
            val coverPath = deferred.await()
            // The path is kept in preferences only when saving returned one.
            coverPath?.let {
                PrefSettings.PUBLISH_COVER_PATH = coverPath
                Logger2.debug(result.javaClass, "save cover path: $coverPath")
            }
            // The path extra is put even when it is null, so the caller must handle a missing
            // path.
            result.putExtra("choose_cover_path", coverPath)
            result.putExtra("choose_cover_time", coverTime)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }
}
